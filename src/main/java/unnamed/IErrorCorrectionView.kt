package unnamed

/**
 * The error-correction screen's view; it needs nothing from its view model.
 */
interface IErrorCorrectionView : BaseView
