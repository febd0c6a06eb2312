/*
 * A multi-select card. bind copies the options and calls setData, which builds a CheckBox list and
 * an add-image row. Checking a box writes straight into that option's selected flag. An uploaded
 * image is appended as a selected option, and the list is redrawn. Use bind instead of the plain
 * setData, or the list starts empty.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.CorrectOptionBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * Options with images: pick some of the given options or add an image of one's own
 * (AddImageCallback); an uploaded image joins the list picked. The answer is the picked keys
 * joined by commas (an added image's key is its url).
 */
class MarsTrainOptionsInputView(context: Context) : MarsTrainDialogView(context), MarsTrainImageUploadReceiver {

    interface AddImageCallback {
        fun onAddImage()
    }

    private var addImageCallback: AddImageCallback? = null
    private lateinit var optionsLayout: LinearLayout
    private val options = mutableListOf<CorrectOptionBo>()

    fun setAddImageCallback(callback: AddImageCallback) {
        addImageCallback = callback
    }

    /**
     * The options are copied into this card's list before setData, because createContentView draws
     * from that list.
     */
    fun bind(bo: ErrorCorrectionBo, text: String, options: List<CorrectOptionBo>) {
        this.options.clear()
        this.options.addAll(options)
        setData(bo, text)
    }

    override fun createContentView(bo: ErrorCorrectionBo): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        optionsLayout = LinearLayout(context)
        optionsLayout.orientation = LinearLayout.VERTICAL
        root.addView(optionsLayout)
        refreshOptions()
        val add = TextView(context)
        add.text = "+ 添加图片"
        add.setPadding(0, 24, 0, 24)
        add.setOnClickListener { addImageCallback?.onAddImage() }
        root.addView(add)
        return root
    }

    private fun refreshOptions() {
        optionsLayout.removeAllViews()
        for (option in options) {
            val box = CheckBox(context)
            // An option that carries an image shows a placeholder label instead of its text.
            box.text = option.image?.let { "[图片]" } ?: option.v
            box.isChecked = option.selected
            // This changes the CorrectOptionBo objects passed to bind, so the caller's items see
            // the selection too.
            box.setOnCheckedChangeListener { _, checked -> option.selected = checked }
            optionsLayout.addView(box)
        }
    }

    override fun onImageUploaded(filePath: String, url: String) {
        // The url is also the key, so the answer includes it. Added options stay in the list until
        // the next bind.
        options.add(CorrectOptionBo(url, "[图片]", selected = true, isAddOption = true))
        refreshOptions()
    }

    override fun getContent(): String? {
        val selected = options.filter { it.selected }
        if (selected.isEmpty()) {
            toastTip("请选择答案")
            return null
        }
        // For example, picking key k1 and an uploaded url u gives k1,u.
        return selected.joinToString(",") { it.k }
    }
}
