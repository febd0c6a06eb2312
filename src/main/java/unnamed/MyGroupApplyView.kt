package unnamed

/**
 * The older my-group-applications screen (MyGroupApplyActivity): it hosts the list fragment
 * and takes no callbacks from its view model.
 */
interface MyGroupApplyView : BaseView
