/*
 * Base Activity that creates its ViewModel through ViewModelProvider, registers it as a lifecycle
 * observer and attaches itself as the ViewModel's view. It then subscribes to the ViewModel's
 * start, error, complete and toast LiveData, so request events reach the overridable hooks and
 * showToast. Subclasses supply the ViewModel class through getViewModelClass(). onDestroy removes
 * the lifecycle registration and detaches the view before the superclass runs.
 */
package com.cyvaza.common.base

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import unnamed.ApiException
import unnamed.BaseView
import unnamed.Logger

/**
 * 绑定 ViewModel 并监听请求状态的 Activity 基类
 */
abstract class BaseVMActivity<MvpView : BaseView, VM : BaseViewModel<MvpView>> : BaseLayoutActivity() {

    /**
     * Created on first read by createViewModel(); later reads return the same instance.
     */
    open val viewModel: VM by lazy { createViewModel() }

    /**
     * infer the MVP View type
     * @Suppress 忽略强转警告
     */
    @Suppress("UNCHECKED_CAST")
    val mvpView: MvpView
        get() = this as MvpView

    /**
     * child must override this method and tell us what type of [VM] for mvp
     */
    protected abstract fun getViewModelClass(): Class<VM>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reading viewModel here creates it if nothing has yet. Each observer is tied to this
     * Activity, so events arrive only while it is started, and they stop after it is destroyed.
     */
    override fun initListeners() {
        //注册LiveData 数据，监听数据变化
        viewModel.run {
            observe(startLiveData) { onRequestStart() }
            observe(errorLiveData) { onRequestError(it) }
            observe(completeLiveData) { onRequestComplete() }
            observe(toastLiveData) { showToast(it) }
        }
    }

    private fun createViewModel(): VM {
        val clazz = getViewModelClass()
        val vm = clazz?.let {
            // ViewModelProvider keeps one instance per Activity scope, so after a configuration
            // change the old ViewModel comes back and attachView points it at the new Activity.
            ViewModelProvider(this).get(it).also {
                //这里添加lifecycle 观察者，页面销毁时移除
                lifecycle.addObserver(it)
                it.attachView(mvpView)
            }
        }
        // A null class from getViewModelClass() ends here with a NullPointerException.
        return vm ?: throw NullPointerException("ViewModel class 为空，请先使用 providerVMClass 返回 class ")
    }

    /**
     * 注册监听
     */
    fun <T> observe(data: LiveData<T>, onChanged: (T) -> Unit): Observer<T> {
        val callbackObserver = CallbackObserver(onChanged)
        data.observe(this, callbackObserver)
        return callbackObserver
    }

    /**
     * The other names screens register observers by; all go through observe.
     */
    fun <T> observeData(data: LiveData<T>, onChanged: (T) -> Unit): Observer<T> = observe(data, onChanged)

    fun <T> observeLiveData(data: LiveData<T>, onChanged: (T) -> Unit): Observer<T> = observe(data, onChanged)

    fun <T> observe2(data: LiveData<T>, onChanged: (T) -> Unit): Observer<T> = observe(data, onChanged)

    @JvmName("observe2Ext")
    fun <T> LiveData<T>.observe2(onChanged: (T) -> Unit): Observer<T> = observe(this, onChanged)

    //region LiveData 通用回调接口
    protected open fun onRequestStart() {
        Logger.e("onRequestStart")
    }

    protected open fun onRequestError(e: ApiException) {
        Logger.e("onRequestError=${e.message}")
    }

    protected open fun onRequestComplete() {
        Logger.e("onRequestComplete")
    }

    /**
     * LiveData 观察者
     */
    class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
        override fun onChanged(t: T) {
            callback(t)
        }
    }
    //endregion

    override fun onDestroy() {
        // Detaching clears the ViewModel's reference to this Activity, which a retained ViewModel
        // would otherwise keep after destruction.
        lifecycle.removeObserver(viewModel)
        viewModel.detachView()
        super.onDestroy()
    }
}
