/*
 * Base ViewModel that holds a nullable reference to its page's view between attachView and
 * detachView, and runs HTTP requests through httpRequest. Each request hook either calls the
 * caller's own callback or, when none is given, posts to startLiveData, errorLiveData or
 * completeLiveData, which BaseVMActivity observes. Success always goes to onSuccess with the
 * result's data. It is also a LifecycleObserver, so the owning Activity can register it.
 */
package com.cyvaza.common.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiException
import unnamed.BaseView
import kotlinx.coroutines.Job
import unnamed.PageParams
import unnamed.R
import unnamed.httpRequest
import unnamed.Logger

/**
 * 页面的ViewModel 统一处理请求，生命周期和其绑定
 */
abstract class BaseViewModel<MvpView : BaseView> : ViewModel(), LifecycleObserver {

    /**
     * The JvmName keeps this getter from clashing on the JVM with getView() below, which has the
     * same signature.
     */
    @get:JvmName("currentMvpView")
    val view: MvpView? get() = currentView

    /**
     * The same as view, for callers that ask by the getter's name.
     */
    fun getView(): MvpView? = currentView

    fun buildParams(vararg pairs: Pair<String, Any?>): PageParams {
        return PageParams.create(*pairs)
    }

    /**
     * MvpView 当前页面的UI 接口
     */
    protected var currentView: MvpView? = null

    /**
     * 添加MvpView
     */
    fun attachView(view: MvpView) {
        this.currentView = view
    }

    /**
     * 移除MvpView
     */
    fun detachView() {
        this.currentView = null
    }

    /**
     * 错误异常
     */
    val errorLiveData: MutableLiveData<ApiException> = MutableLiveData()
    /**
     * These are Unit-valued signals, where only the change notification matters to observers.
     */
    val startLiveData: MutableLiveData<Unit> = MutableLiveData()
    val completeLiveData: MutableLiveData<Unit> = MutableLiveData()
    val toastLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 通过此方法直接执行请求
     *
     * @param loader 请求数据的挂起函数
     * @param onSuccess 请求成功
     * @param onStart   请求开始
     * @param onError   请求失败
     * @param onFinish  请求结束
     */
    protected open fun <T> request(loader: suspend () -> HttpResult<T>,
                                   onSuccess: ((T?) -> Unit),
                                   onStart: (() -> Unit)? = null,
                                   onError: ((ApiException) -> Unit)? = null,
                                   onFinish: (() -> Unit)? = null,
                                   showErrorLoading: Boolean = false,
                                   errorRetryCount: Int = R.string.progress_loading,
                                   showErrorToast: Boolean = false): Job {
        return httpRequest<HttpResult<T>>({
            onStart {
                // A custom callback replaces the LiveData post, so the Activity's default hook
                // does not fire for this request.
                if (onStart != null) {
                    onStart.invoke()
                } else {
                    // Setting value is allowed only on the main thread, so this block must run
                    // there.
                    startLiveData.value = Unit
                }
            }
            setLoader { loader() }
            onSuccess {
                // Only the result's data field reaches the caller, and it may be null.
                onSuccess(it.data)
            }
            onError { code, message ->
                val api = ApiException(code, message)
                if (onError != null) {
                    onError(api)
                } else {
                    errorLiveData.value = api
                }
            }
            onFinish {
                if (onFinish != null) {
                    onFinish.invoke()
                } else {
                    completeLiveData.value = Unit
                }
            }
        }, showErrorLoading, errorRetryCount, showErrorToast)
    }

    fun isJobComplete(j: Job?): Boolean {
        // A null, cancelled or finished job counts as complete. A job still running without
        // cancellation gives false.
        val complete = j == null || j.isCancelled || j.isCompleted
        Logger.d("isJobComplete=${complete}")
        return complete
    }

    override fun onCleared() {
        super.onCleared()
    }
}
