/*
 * The view model pulls the label from the screen through this single getter.
 */
package unnamed

/**
 * View of CreateUserLabelViewModel: the label text the user proposes.
 */
interface CreateUserLabelView : BaseView {
    fun getLabelText(): String
}
