/*
 * Builds message rows whose content holder is an EffectTextHolder, inflated from the left or right
 * layout that isLeft() picks. Each IMMessageBo is passed to the holder's bind. The viewType
 * argument is only passed on to ChatMessageAdapter2.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class ImMessageItemAdapter(viewType: Int) : ChatMessageAdapter2<EffectTextHolder>(viewType) {



  fun leftLayoutId(): Int { return R.layout.group_chat_effect_face_left }

  fun rightLayoutId(): Int {return R.layout.group_chat_effect_face_right}

  /**
   * Returns the parent's holder unchanged.
   */
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupMessageViewHolder {
    return super.onCreateViewHolder(inflater, parent)
  }

  /**
   * Side is decided by isLeft(), so both layouts must yield views EffectTextHolder accepts.
   */
  fun resolveItemLayoutId(): Int {
    return if (isLeft()) {
      leftLayoutId()
    } else {
      rightLayoutId()
    }
  }

  override fun bindContent(holder: EffectTextHolder, item: IMMessageBo) {
    holder.bind(item)
  }

  override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): EffectTextHolder {
    // The side is chosen when the content holder is created, and the view is not attached to
    // parent.
    val root: View = inflater.inflate(resolveItemLayoutId(), parent, false)
    return EffectTextHolder(root)
  }

}
