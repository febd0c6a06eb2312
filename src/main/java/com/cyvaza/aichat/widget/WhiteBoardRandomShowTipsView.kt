/*
 * Inflates a tip layout that starts hidden, requests greeting texts for a node and scene, and
 * shows one randomly chosen entry with a typing effect. It stays hidden when the request fails or
 * returns no entries.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.cyvaza.aichat.data.bo.mars.MarsGreetTextBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

import unnamed.Logger
import unnamed.MarsRepository
import unnamed.gone
import unnamed.httpRequest
import unnamed.visible

/**
 * description ： 随机展示一条火星人招呼文本
 */
class WhiteBoardRandomShowTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_white_board_random_show_tips_layout,this)
        // Hidden until showTips receives at least one entry.
        gone()
    }




    fun loadData(nodeId: Long?, sceneId: Long?) {
        httpRequest<HttpResult<HttpListBo<MarsGreetTextBo>>>({
            request {
                MarsRepository.getGreetTextList(nodeId, sceneId)
            }

            onSuccess {
                Logger.e("火星人招呼文本列表")
                showTips(it.data?.list)

            }
            onError { code, msg ->
                Logger.e("火星人招呼文本列表：$code $msg")
                // A failed request goes through the same path as an empty list, so the view is
                // hidden rather than left showing an earlier tip.
                showTips(null)
            }
        })
    }



    //没有数据时隐藏，否则以打字效果展示随机一条文本
    fun showTips(list : List<MarsGreetTextBo>?){
        if(list.isNullOrEmpty()){
            gone();
            return
        }
        // random() picks uniformly, so with three entries each has a one-in-three chance; the
        // chosen entry's text may still be null.
        val text =  list.random()?.text
        findViewById<PrinterTextView>(R.id.tipstv).printText(text, 150)
        // startPrint must come after printText, which supplies the text to type out.
        findViewById<PrinterTextView>(R.id.tipstv).startPrint()
        visible()
    }

}
