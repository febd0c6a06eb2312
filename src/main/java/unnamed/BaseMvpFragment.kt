/*
 * On first read, the view model is taken from ViewModelProvider(this), added as a lifecycle
 * observer and given this fragment as its view, and onDestroy undoes both steps. initListeners
 * reads it, so the view model exists once listeners are set, and its toast LiveData feeds
 * showToast.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvaza.common.base.BaseViewModel

/**
 * 绑定 ViewModel 的 Fragment 基类，首次可见时回调 onLazyLoad
 */
abstract class BaseMvpFragment<MvpView : BaseView, VM : BaseViewModel<MvpView>> : BaseToolbarFragment() {

    val viewModel: VM by lazy { createViewModel() }

    val lifecycleOwner: LifecycleOwner
        get() = this

    private var lazyLoaded = false

    protected abstract fun getViewModelClass(): Class<VM>

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getViewModelClass()).also {
            lifecycle.addObserver(it)
            // At run time the cast is checked only against BaseView, so a subclass must implement
            // its own MvpView type.
            it.attachView(this as MvpView)
        }
    }

    fun getHostActivity(): Activity = mActivity

    override fun initListeners() {
        super.initListeners()
        observe(viewModel.toastLiveData) { showToast(it) }
    }

    fun <T> observe(data: LiveData<T>, onChanged: (T) -> Unit) {
        data.observe(this, Observer { onChanged(it) })
    }

    fun showToast(msg: String?) {
        toast(msg)
    }

    open fun onLazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        // Runs once per fragment instance, on its first resume. Under BaseFragmentPagerAdapter
        // only the current page resumes, so a pager page loads when it is first shown.
        if (!lazyLoaded) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        viewModel.detachView()
        super.onDestroy()
    }
}
