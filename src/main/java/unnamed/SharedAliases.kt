/*
 * Gives extra names to shared helper classes and to one keyboard listener interface. A typealias
 * makes no new type, so each name can be used in place of its target in signatures, casts and
 * member calls, and several names can point at one class.
 */
package unnamed

/**
 * Other names some files use for the classes below (see /work/wt/SHARED.md); each is the same
 * class, so calls written against the other name reach it unchanged.
 */
typealias LogUtil = Logger
typealias ProgressHelper = LoadingDialog
typealias LoadingDialogUtils = LoadingDialog
typealias ShareSdkHelper = ShareHelper
typealias ShareStatistics = ShareReporter
typealias FileHelper = FileUtils
typealias ScreenUtil = ScreenUtils
typealias ImageFileManager = ImageSaveHelper
typealias SvgaDownloadHelper = SVGAFileDownloadHelper
typealias WatermarkHelper = WatermarkUtils
typealias StatusBarUtil = StatusBarUtils
typealias StatusBarHelper = StatusBarUtils
/**
 * UIUtils, ResUtils, MainThreadRunner and ThreadUtil all name AppContext, so renaming or splitting
 * AppContext affects all four.
 */
typealias UIUtils = AppContext
typealias ResUtils = AppContext
typealias CountFormatter = DisplayFormatUtil
typealias SparseViewHolder = ViewCacheHolder
typealias KeyboardListener = com.cyvaza.common.widget.CustomKeyboardLayout.KeyboardListener
typealias UserManager = SessionManager
typealias MainThreadRunner = AppContext
typealias ThreadUtil = AppContext
