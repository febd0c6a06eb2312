/*
 * Base fragment that gives subclasses a main-thread coroutine scope, LiveData helpers tied to the
 * fragment's lifecycle, a toast shortcut and page-visibility reporting. Visibility reaches
 * reportPageVisibility by two paths: setUserVisibleHint while resumed, and onResume/onPause while
 * the user-visible hint is true. A page whose hint is false is therefore neither started nor ended
 * by resume or pause. Subclasses can turn reporting off through shouldReportPage.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * base fragment
 */
abstract class BaseFragment : Fragment(), CoroutineScope, BaseView {

    /**
     * Assigned in onAttach, so reading it before attach throws. A host that is not an
     * AppCompatActivity fails the cast there.
     */
    lateinit var mActivity: AppCompatActivity

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failing child does not
     * cancel its siblings. onDestroy cancels the whole scope.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     *
     * 当前Fragment是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before resume, a hint change is not reported here. onResume reports it instead if the
        // hint is still true.
        if (isResumed) {
            reportPageVisibility(isVisibleToUser, true)
        }
    }

    /**
     * Observes [data] for this fragment's lifecycle; null values are skipped.
     */
    fun <T> nonNullObserve(data: LiveData<T>, onChanged: (T) -> Unit) {
        data.observe(this) { if (it != null) onChanged(it) }
    }

    fun <T> observeLiveData(data: LiveData<T>, onChanged: (T) -> Unit) {
        // Unlike nonNullObserve, null values are passed through, so onChanged must accept them
        // when T is nullable.
        data.observe(this) { onChanged(it) }
    }

    open fun getContentView(): View? {
        return null
    }

    open fun shouldReportPage(): Boolean {
        return true
    }

    open fun reportPageVisibility(display: Boolean, setUserHint: Boolean) {
        if (!shouldReportPage()) {
            return
        }
        val clsName = this::class.java.simpleName
        if (display) {
            Analytics2.startFragmentPage(this, clsName)
            Logger.log("umengPageStart $clsName - display - ${if (setUserHint) "setUserVisibleHint" else "onResume"}")
        } else {
            Analytics2.endFragmentPage(this, clsName)
            Logger.log("umengPageEnd $clsName - hidden - ${if (setUserHint) "setUserVisibleHint" else "onPause"}")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("当前Fragment=(${javaClass.simpleName}.kt:1)")
        if (userVisibleHint) {
            reportPageVisibility(true, false)
        }
    }


    open fun getBackgroundDrawable(): Drawable? {
        return null
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            reportPageVisibility(false, false)
        }
    }

    fun toast(msg: String?, gravity: Int = 0) {
        val context = GlobalContext.getContext()
        ToastUtils.showToast(context, msg ?: "", gravity)
    }

}
