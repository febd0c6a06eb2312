/*
 * Four nullable values that the screen exposes for the view model to read.
 */
package unnamed

/**
 * 创建火星人引导页（六步）提交的资料
 */
interface WritePartInfoGuideContract : BaseView {
    val kidneyId: Long?
    val gender: Int?
    val nickname: String?
    val birthday: String?
}
