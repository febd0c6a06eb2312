/*
 * A bottom dialog for writing a greeting, with a live N/36 counter, a confirm button and a list of
 * recommended greetings fetched through SelfApiRequest.getGreetTexts. loadGreetList either puts a
 * response into the adapter or, when the list already has items, queues it in greetQueue. Tapping
 * a suggestion copies it into the edit field, highlights it and removes it 300 ms later.
 * SayHelloItemAnimator then slides the row out and calls appendNextGreet, which moves one queued
 * greeting into the list. The loading and suggestionSelected flags stop overlapping requests and
 * taps.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.RecommendGreetTextBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import java.util.concurrent.LinkedBlockingDeque
import unnamed.AppContext
import unnamed.ListUtils
import unnamed.SelfApiRequest
import unnamed.ViewIds
import unnamed.requestWithoutOwner
import unnamed.setOnQuickClickListener

class WriteSayHelloDialog(context: Context, curHello: String?, helloList: List<RecommendGreetTextBo>?) : BaseBottomDialog(context) {

    /**
     * Called after the dialog is dismissed, with the edit field's current text.
     */
    var onConfirm: ((text: String?) -> Unit)? = null
    val adapter: RecommendSayHelloAdapter
    /**
     * Set on a suggestion tap and cleared when its removal animation ends or is cancelled, or when
     * the item is gone. Until then, further taps are ignored.
     */
    private var suggestionSelected = false
    private var loading = false
    /**
     * When true, the next successful response replaces the list instead of being queued. If a
     * request is already running, that response is the one that replaces.
     */
    private var replaceOnNextLoad = false
    private lateinit var greetQueue: LinkedBlockingDeque<RecommendGreetTextBo>

    init {
        if (curHello != null) {
            findViewById<EditText>(ViewIds.sayHelloEt)!!.setText(curHello)
            // Moves the cursor to the end of the prefilled text.
            findViewById<EditText>(ViewIds.sayHelloEt)!!.setSelection(findViewById<EditText>(ViewIds.sayHelloEt)!!.text.length)
            updateCounter(curHello)
        }
        findViewById<TextView>(ViewIds.confirmTv)!!.setOnQuickClickListener {
            dismiss()
            onConfirm?.invoke(findViewById<EditText>(ViewIds.sayHelloEt)?.text?.toString())
        }
        findViewById<EditText>(ViewIds.sayHelloEt)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                updateCounter(s?.toString())
            }
        })
        // Asks for a fresh batch that replaces the current suggestions.
        findViewById<TextView>(ViewIds.changeBtnTv)!!.setOnQuickClickListener {
            replaceOnNextLoad = true
            loadGreetList()
        }
        val itemAnimator = SayHelloItemAnimator()
        findViewById<RecyclerView>(ViewIds.sayHelloRecyclerView)!!.itemAnimator = itemAnimator
        adapter = RecommendSayHelloAdapter(mutableListOf())
        findViewById<RecyclerView>(ViewIds.sayHelloRecyclerView)!!.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (suggestionSelected) {
                return@setOnItemClickListener
            }
            suggestionSelected = true
            // Overwrites whatever the user typed with the suggestion. The TextWatcher then updates
            // the counter.
            findViewById<EditText>(ViewIds.sayHelloEt)!!.setText(adapter.data[position]?.text)
            findViewById<EditText>(ViewIds.sayHelloEt)!!.setSelection(findViewById<EditText>(ViewIds.sayHelloEt)!!.text.length)
            adapter.selectItem(position)
        }

        // A non-empty list passed in is shown at once. The fetch below still runs and, since the
        // list is now non-empty, its result goes to the queue.
        if (ListUtils.isNotEmpty(helloList)) {
            adapter.setNewData(helloList)
        }
        loadGreetList()
        greetQueue = LinkedBlockingDeque()
    }

    override fun getLayoutId() = R.layout.dialog_write_say_hello_layout

    private fun updateCounter(text: String?) {
        // For example, "hello" gives "5/36". The count is the String length in UTF-16 units, and
        // this code does not limit input.
        findViewById<TextView>(ViewIds.maxNuberTv)!!.text = "${text?.length ?: 0}/36"
    }

    private fun clearChangeIconAnimation() {
        findViewById<ImageView>(ViewIds.changeBtnIconIv)!!.clearAnimation()
    }

    private fun cacheGreets(list: List<RecommendGreetTextBo>) {
        if (ListUtils.isNotEmpty(list)) {
            greetQueue.addAll(list)
        }
    }

    private fun pollGreet(): RecommendGreetTextBo? = greetQueue.poll()

    private fun cachedCount(): Int = greetQueue.size

    /**
     * The loading guard drops calls while a request is in flight. resetChangeButton clears the
     * guard on both success and error.
     */
    fun loadGreetList() {
        if (loading) {
            return
        }
        loading = true
        findViewById<TextView>(ViewIds.changeBtnTv)!!.text = "加载中"
        requestWithoutOwner {
            loader = { SelfApiRequest.getGreetTexts() }
            // A response is used in one of three ways: it replaces the list after a change tap,
            // fills an empty list, or is queued for later appends. A null list leaves everything
            // unchanged.
            onSuccess = {
                it.data.list?.let { list ->
                    if (replaceOnNextLoad) {
                        replaceOnNextLoad = false
                        adapter.setNewData(list)
                    } else if (adapter.data.size > 0) {
                        cacheGreets(list)
                    } else {
                        adapter.setNewData(list)
                    }
                }
                resetChangeButton()
            }
            // On error only the button is reset, so a pending replaceOnNextLoad carries over to
            // the next successful load.
            onError = { _, _ ->
                resetChangeButton()
            }
        }
    }

    // Shows the next cached greeting and fetches more when the cache runs low
    private fun appendNextGreet() {
        if (cachedCount() > 0) {
            adapter.addData(pollGreet()!!)
        }
        // For example, if the queue held 2 and one was just polled, 1 remains, which is under 2,
        // so another batch is requested.
        if (cachedCount() < 2) {
            loadGreetList()
        }
    }

    private fun resetChangeButton() {
        findViewById<TextView>(ViewIds.changeBtnTv)!!.text = "换一批"
        loading = false
        clearChangeIconAnimation()
    }

    inner class RecommendSayHelloAdapter(helloList: MutableList<RecommendGreetTextBo>) : BaseSimpleAdapter<RecommendGreetTextBo>(R.layout.adapter_item_recommend_say_hello_layout, helloList) {
        override fun convert(helper: BaseViewHolder, item: RecommendGreetTextBo) {
            val text = helper.getView<TextView>(R.id.sayHelloTextTv)
            text.text = item.text
            if (item.isSelectedTmp) {
                text.setTextColor(AppContext.getColor(R.color.white))
                text.setBackgroundResource(R.drawable.shape_border_brand_blue_1_radius_100)
            } else {
                text.setTextColor(AppContext.getColor(R.color.color767676))
                text.setBackgroundResource(R.drawable.shape_f5f5f5_radius_15)
            }
        }

        /**
         * Clears every highlight, marks the tapped item and redraws the rows. The removal happens
         * after a 300 ms delay so the highlight can be seen first.
         */
        fun selectItem(position: Int) {
            data?.forEach { it.isSelectedTmp = false }
            data[position].isSelectedTmp = true
            notifyDataSetChanged()
            val item = data[position]
            AppContext.postDelayed({
                // The item is found by identity, not position, because the list may have been
                // replaced or shifted during the delay. If it is gone, no remove animation will
                // run, so the tap lock is released here.
                val index = data.indexOfFirst { it === item }
                if (index >= 0) {
                    data.removeAt(index)
                    notifyItemRemoved(index)
                } else {
                    suggestionSelected = false
                }
            }, 300)
        }
    }

    // Slides removed items out to the right
    private inner class SayHelloItemAnimator : DefaultItemAnimator() {
        init {
            // Remove animations last 240 ms.
            removeDuration = 240
        }

        /**
         * The slide starts immediately instead of being queued by DefaultItemAnimator.
         */
        override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
            animateRemoveImpl(holder)
            return true
        }

        @Suppress("DEPRECATION")
        private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
            val view = holder.itemView
            val animation = ViewCompat.animate(view)
            // Translating by the view's own width moves the row fully past the right edge.
            animation
                .setDuration(removeDuration)
                .translationX(view.width.toFloat())
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {
                        dispatchRemoveStarting(holder)
                    }

                    override fun onAnimationEnd(view: View) {
                        // The listener is detached and the translation reset because the same view
                        // may be reused for another item.
                        animation.setListener(null)
                        view.translationX = 0f
                        dispatchRemoveFinished(holder)
                        // Tells the RecyclerView that all animations are done once none are still
                        // running.
                        if (!isRunning) {
                            dispatchAnimationsFinished()
                        }
                        // The next greeting is appended only after the slide finishes, so the new
                        // row does not appear while the old one is still moving.
                        suggestionSelected = false
                        appendNextGreet()
                    }

                    override fun onAnimationCancel(view: View) {
                        // A cancelled slide still unlocks taps and brings in the next greeting.
                        suggestionSelected = false
                        appendNextGreet()
                    }
                })
                .start()
        }
    }
}
