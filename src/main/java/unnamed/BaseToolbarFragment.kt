/*
 * Builds a fragment's view once and reuses it. onCreateView inflates a root layout, with or
 * without a toolbar, and nests the subclass layout inside its container_layout. It then detaches
 * the cached view from any old parent before handing it back. The first onViewCreated looks up the
 * toolbar, MultiStateView and container, then calls initView, initListeners and initData in that
 * order. The show* methods and setTitle go through null-safe calls, so they do nothing when the
 * layout lacks those views.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.cyvaza.common.widget.CustomToolbar
import com.cyvaza.common.widget.MultiStateView

abstract class BaseToolbarFragment : BaseFragment() {

    var toolbar: CustomToolbar? = null

    protected var multiStateView: MultiStateView? = null

    protected var containerLayout: FrameLayout? = null

    /**
     * Set after the first onViewCreated, so the init methods run once per fragment instance even
     * when the view is recreated.
     */
    private var viewCreated: Boolean = false

    /**
     * Set by the first onCreateView and never reset; reading it before then throws, as with any
     * unset lateinit.
     */
    @get:JvmName("rootContentView") @set:JvmName("rootContentView")
    protected lateinit var contentView: View

    @LayoutRes
    protected open fun getRootLayoutId(): Int {
        return if (hasToolbar()) {
            R.layout.base_toolbar_container
        } else {
            R.layout.base_container
        }
    }

    /**
     * A view of this fragment's layout, looked up from its root.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = contentView.findViewById(id)

    protected fun setTitle(title: CharSequence) {
        toolbar?.setTitle(title)
    }

    protected open fun showContent() {
        multiStateView?.showContent()
    }

    protected open fun showEmpty(emptyState: Int) {
        multiStateView?.showEmptyWithTip(emptyState, resources.getString(R.string.base_empty_text))
    }

    protected open fun showEmpty(emptyState: Int, emptyTipText: String) {
        multiStateView?.showEmptyWithTip(emptyState, emptyTipText)
    }

    protected open fun showError() {
        multiStateView?.showError()
    }

    protected open fun showLoading() {
        multiStateView?.showLoading()
    }

    protected open fun hasToolbar(): Boolean {
        return false
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!this::contentView.isInitialized) {
            contentView = inflater.inflate(getRootLayoutId(), container, false)
            val contentId = getLayoutId()
            // A zero or negative id skips the nested layout and leaves the root container empty.
            if (contentId > 0) {
                val containerLayout: FrameLayout = contentView.findViewById(R.id.container_layout)!!
                val subContentView: View = inflater.inflate(contentId, containerLayout, false)
                subContentView.background = getBackgroundDrawable()
                containerLayout.addView(subContentView)
            }
        }
        // A cached view may still sit in the container of an earlier view creation; a view can
        // have only one parent, so it is removed before being returned.
        val curParent = contentView.parent
        if (curParent is ViewGroup) {
            curParent.removeView(contentView)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewCreated) {
            toolbar = this.view?.findViewById<CustomToolbar>(R.id.toolbar)
            multiStateView = this.view?.findViewById<MultiStateView>(R.id.multi_state_view)
            containerLayout = this.view?.findViewById<FrameLayout>(R.id.container_layout)

            initView()
            initListeners()
            initData()

            this.viewCreated = true
        }
    }

    /**
     * 初始化控件
     */
    protected abstract fun initView()

    /**
     * 初始化监听事件
     */
    protected open fun initListeners() {
    }

    /**
     * 加载数据
     */
    protected abstract fun initData()

}
