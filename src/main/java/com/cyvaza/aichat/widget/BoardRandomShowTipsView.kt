/*
 * Shows one greeting text picked at random from a list fetched for a pair of ids, typed out by a
 * PrinterTextView. The view is hidden right after inflation. loadData starts the request, and both
 * the success path and the error path end in showTips, which keeps the view hidden for a null or
 * empty list and otherwise prints one random entry and makes the view visible.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.cyvaza.aichat.data.bo.mars.MarsGreetTextBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.wetoo.aichat.R
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.MarsRepository
import unnamed.invisible
import unnamed.requestWithoutOwner
import unnamed.visible

class BoardRandomShowTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_board_random_show_tips_layout, this)
        invisible()
        
    }
    
    
    /**
     * A null marsInfoBo still makes the request, with both ids passed as null.
     */
    fun loadDataFromBo(marsInfoBo: MarsInfoBo?) {
        loadData(marsInfoBo?.uId, marsInfoBo?.mruId)
    }
    
    fun loadData(uId: Long?, mruId: Long?) {
        
        requestWithoutOwner<HttpResult<HttpListBo<MarsGreetTextBo>>> {
            
            loader {
                MarsRepository.greetTextListSuspend(uId, mruId)
            }
            
            onSuccess {
                
                Logger.log("火星人招呼文本列表")
                showTips(it.data?.list)
                
            }
            
            onError { code, msg ->
                Logger.log("火星人招呼文本列表：$code $msg")
                // Passing null sends errors through the empty-list branch, so a failed load leaves
                // the view hidden and no stale text is shown.
                showTips(null)
            }
            
        }
        
    }
    
    private fun showTips(list: List<MarsGreetTextBo>?) {
        if (list.isNullOrEmpty()) {
            invisible()
        } else {
            // 随机取一条招呼文本
            val text = list.randomOrNull()?.text
            // The lookup is repeated on the next line rather than cached, because the layout is
            // inflated into this view and the id resolves to the same child each time.
            findViewById<PrinterTextView>(R.id.tipstv).printText(text, 150)
            findViewById<PrinterTextView>(R.id.tipstv).startPrint()
            visible()
            
        }
    }
    
    
}
