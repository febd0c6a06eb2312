/*
 * Shows a bottom sheet that lists match tasks loaded from MatchTaskApi, and styles each row's
 * action button from the task's claim flags. Construction sizes the window, wires the close icon,
 * builds the list adapter and then starts the first load. Tapping a claimable row sends a claim
 * request; on success it notifies resultCallback and reloads the list. Tapping a "go" row opens
 * the task's URL from the top activity and notifies completeCallback.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.aichat.data.bo.mars.MatchTaskBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.MatchTaskApi
import unnamed.MatchTaskEvents
import unnamed.ScreenUtils
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.setupSimpleAdapter
import unnamed.hide
import unnamed.onClick
import unnamed.requestApi
import unnamed.show
import unnamed.showToast

class AIMatchTaskDialog(context: Context): BaseBottomDialog(context){

    /**
     * Invoked with true after the "go" button routes to the task's URL, and only when a top
     * activity exists.
     */
    var completeCallback:((Boolean)->Unit)?=null
    /**
     * Invoked with true only after a claim request succeeds.
     */
    var resultCallback:((Boolean)->Unit)? = null

    init {
        window?.apply {
            // Full width and three quarters of the screen height, truncated; a 2000 px tall screen
            // gives a 1500 px sheet.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT,(ScreenUtils.getScreenHeight() * 0.75F).toInt())
        }

        //关闭按钮
        findViewById<ImageView>(ViewIds.closeBtnIv)!!.onClick {
            dismiss()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this adapter exists
     * before the later init block calls loadData, whose success handler fills it.
     */
    private val adapter = findViewById<RecyclerView>(ViewIds.taskRecyclerView).setupSimpleAdapter(
        R.layout.adapter_item_ai_match_task_layout,arrayListOf<MatchTaskBo>()
    ){
        setItemBindListener { helper, item ->
            helper.setText(R.id.taskInfoTv,item.num.toString())
            helper.setText(R.id.taskTitleTv,item.gettTaskTitleText())
            helper.setText(R.id.taskDesctv,item.desc)
            val operateBtn = helper.getView<TextView>(R.id.operateBtn)
            val btn = item.btn
            val text = btn?.text

            // Claimability is checked first, so a row whose isAllowGet is 1 shows the claim button
            // whatever its isGet value.
            if(item.isAllowGet == 1){
                setButtonState(operateBtn,text,R.color.white,R.drawable.shape_border_139dc7_5c3ff1_radius_4_yyyy,fun(_: View){
                    MatchTaskEvents.onClaimClick()
                    getMatchTask(item.mcgId)
                })
            }else{

                if(item.isGet == 1){//已领取
                    // Claimed rows get grey text, a transparent background and no click action.
                    setButtonState(operateBtn,text, R.color.color797988,null)
                }else{//未领取
                    if(TextUtils.isEmpty(text)){
                        // With no text the button falls back to transparent styling and is hidden.
                        setButtonState(operateBtn,text)
                    }else{
                        setButtonState(operateBtn,text, R.color.white,R.drawable.shape_border_6d76ff_radius_6_fill_313179,fun(_: View){
                            //前往
                            ActivityTracker.getTopActivity()?.apply {
                                MatchTaskEvents.onGoClick()
                                UrlRouter.navigateToUrl(this,item.btn?.toUrl)
                                completeCallback?.invoke(true)
                            }

                        })
                    }
                }
            }


        }
    }

    init {
        loadData()
    }

    /**
     * Every call resets text, colour, background, click handler and visibility, so a recycled row
     * view keeps nothing from the item it showed before.
     */
    fun setButtonState(targetView:TextView,text:String?, @ColorRes id: Int = R.color.transparent,@DrawableRes bgId:Int? = null,listener:((View)->Unit)?=null){
        targetView.text = text
        targetView.setTextColor(AppContext.getColor(id))
        if(bgId == null){
            targetView.setBackgroundColor(AppContext.getColor(R.color.transparent))
        }else{
            targetView.setBackgroundResource(bgId)
        }
        // The handler is replaced even when listener is null, which clears an earlier row's
        // action.
        targetView.onClick {
            listener?.invoke(it)
        }
        // TextUtils.isEmpty treats null as empty, so a missing btn also hides the view.
        if(TextUtils.isEmpty(text)){
            targetView.hide()
        }else{
            targetView.show()
        }
    }

    fun getMatchTask(mcgId: Long?){
        requestApi<HttpResult<Any>>({
            onRequest{
                MatchTaskApi.claimMatchTask(mcgId)
            }
            onSuccess {
                resultCallback?.invoke(true)
                context.showToast("领取成功")
                // Reloading replaces the adapter data, so the claimed task's button redraws from
                // the server's flags.
                loadData()
            }
            onError { code, msg ->
                if(msg != null){
                    context.showToast(msg)
                }
            }
        })

    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_ai_match_task_layout
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun loadData(){
        requestApi<HttpResult<HttpListBo<MatchTaskBo>>>({
            onRequest{
                MatchTaskApi.getMatchTaskList()
            }
            onSuccess {
                // If data or list is null, the current rows stay unchanged.
                it.data?.list?.let {
                    adapter.setNewData(it)
                }
            }
            onError { code , msg ->

            }
        })
    }


}
