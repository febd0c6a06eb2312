/*
 * Finds the row's views once per holder, then fills in the text and, when present, the icon from a
 * CreateMarsChatBo.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.account.CreateMarsChatBo
import com.wetoo.aichat.R

class MarsChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each lookup is asserted non-null, so a layout without the id fails when the holder is built.
     */
    val avatarView: ImageView = itemView.findViewById<ImageView>(R.id.avatar)!!
    val textView: TextView = itemView.findViewById<TextView>(R.id.text)!!
    val iconView: ImageView = itemView.findViewById<ImageView>(R.id.avatar)!!

    fun bind(data: CreateMarsChatBo) {
        textView.text = data.text
        if (data.icon > 0) {
            iconView.setImageResource(data.icon)
        }
    }

}
