/*
 * Frame layout that inflates an emotion panel and shows emotions in a four-column grid. Each bound
 * cell loads the item's image and name, then forwards taps and long presses to the two public
 * listener properties. Those listeners are read at click time, so they can be set or swapped after
 * construction. setNewData replaces the adapter's list, which starts empty.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.cyvaza.aichat.data.bo.im.EmotionInfoBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

class EmotionPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var onEmotionClickListener: OnEmotionClickListener? = null
    var onEmotionLongClickListener: OnEmotionLongClickListener? = null

    /**
     * Null only until init assigns it; setNewData silently does nothing while it is unset.
     */
    private var adapter: SimpleAdapter<EmotionInfoBo>? = null

    init {
        View.inflate(context, R.layout.chat_emotion_layout, this)
        // Four columns, so for example eight emotions fill two rows.
        findViewById<CustomRecyclerView>(R.id.emotionRecyclerView).layoutManager = GridLayoutManager(context, 4)
        adapter = findViewById<CustomRecyclerView>(R.id.emotionRecyclerView).setupSimpleAdapter<EmotionInfoBo>(
            R.layout.list_item_chat_emotion_item,
            arrayListOf()
        ) {
            itemBindListener = { helper, item ->
                helper.getView<View>(R.id.emotionIconLayout).apply {
                    val emotionIcon = helper.getView<ImageView>(R.id.emotionIcon)
                    val emotionName: TextView = helper.getView<TextView>(R.id.emotionName)
                    emotionIcon.loadImageSimple(item.image)
                    emotionName.text = item.name
                    // The listener is read when the click happens, so a null listener means the
                    // tap is ignored.
                    setOnQuickClickListener {
                        onEmotionClickListener?.onEmotionClick(item)
                    }
                    setOnLongClickListener {
                        onEmotionLongClickListener?.onEmotionLongClick(item, it)
                        // Returning true consumes the long press even when no listener is set.
                        true
                    }
                }
            }
        }
    }

    fun setNewData(list: List<EmotionInfoBo>?) {
        adapter?.setNewData(list)
    }

    interface OnEmotionClickListener {
        fun onEmotionClick(emotion: EmotionInfoBo)
    }

    interface OnEmotionLongClickListener {
        fun onEmotionLongClick(emotion: EmotionInfoBo, view: View)
    }
}
