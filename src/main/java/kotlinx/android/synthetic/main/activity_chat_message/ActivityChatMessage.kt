// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_chat_message.
package kotlinx.android.synthetic.main.activity_chat_message

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.ui.activity.im.widget.ChatAddPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatEmojiPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatStickerPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatVoiceRecordPanel
import com.cyvaza.aichat.ui.activity.im.widget.IMChatGroupLayout
import com.cyvaza.aichat.ui.activity.im.widget.QuoteTipView
import com.cyvaza.aichat.ui.activity.im.widget.StickerPreviewView
import com.cyvaza.aichat.widget.ObserverFrameLayout
import com.cyvaza.aichat.widget.SmallGiftShowAnimLayout
import com.cyvaza.aichat.widget.UserDisableSendLayout
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R
import com.cyvaza.aichat.ui.activity.group.widget.GroupChatPanelEmojiEffectFaceLayout

/**
 * Every getter here repeats a findViewById walk of the activity's whole view tree on each read, so
 * code that touches a view many times in one pass may keep the result in a local. A missing id
 * throws NullPointerException through !!.
 */
val Activity.btnMatchToggle: ImageView get() = findViewById<ImageView>(R.id.btnMatchToggle)!!
val Activity.edtMessageView: EditText get() = findViewById<EditText>(R.id.edtMessageView)!!
/**
 * The panel getters (effect face, emoji, media, sticker, voice record) are typed to their widget
 * classes, so each id must be inflated as that class or a subclass.
 */
val Activity.effectFacePanel: ChatEffectFacePanel get() = findViewById<ChatEffectFacePanel>(R.id.effectFacePanel)!!
val Activity.emojiPanelLayout: ChatEmojiPanel get() = findViewById<ChatEmojiPanel>(R.id.emojiPanelLayout)!!
val Activity.fakeInputView: TextView get() = findViewById<TextView>(R.id.fakeInputView)!!
val Activity.helpTv: TextView get() = findViewById<TextView>(R.id.helpTv)!!
val Activity.imChatGroupLayout: IMChatGroupLayout get() = findViewById<IMChatGroupLayout>(R.id.imChatGroupLayout)!!
val Activity.ivAddView: ImageView get() = findViewById<ImageView>(R.id.ivAddView)!!
val Activity.ivEmojiView: ImageView get() = findViewById<ImageView>(R.id.ivEmojiView)!!
val Activity.ivGiveGiftView: ImageView get() = findViewById<ImageView>(R.id.ivGiveGiftView)!!
val Activity.ivVoiceView: ImageView get() = findViewById<ImageView>(R.id.ivVoiceView)!!
val Activity.mediaPanel: ChatAddPanel get() = findViewById<ChatAddPanel>(R.id.mediaPanel)!!
val Activity.messageContainerLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.messageContainerLayout)!!
/**
 * Typed to GroupChatPanelEmojiEffectFaceLayout from the group widget package. The view under this
 * id must be that class or a subclass.
 */
val Activity.panelEmojiEffectFaceLayout: GroupChatPanelEmojiEffectFaceLayout get() = findViewById<GroupChatPanelEmojiEffectFaceLayout>(R.id.panelEmojiEffectFaceLayout)!!
val Activity.quoteTipView: QuoteTipView get() = findViewById<QuoteTipView>(R.id.quoteTipView)!!
/**
 * Typed as the plain androidx RecyclerView, unlike the CustomRecyclerView accessors with the same
 * name in other packages. Importing two packages that both declare Activity.recyclerView makes the
 * name ambiguous.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.smallGiftShowAnimLayout: SmallGiftShowAnimLayout get() = findViewById<SmallGiftShowAnimLayout>(R.id.smallGiftShowAnimLayout)!!
val Activity.stickerPanelLayout: ChatStickerPanel get() = findViewById<ChatStickerPanel>(R.id.stickerPanelLayout)!!
val Activity.stickerPreviewView: StickerPreviewView get() = findViewById<StickerPreviewView>(R.id.stickerPreviewView)!!
/**
 * Returns the SVGAImageView from the SVGA player library. Like the rest, it is fetched fresh on
 * each read, so this accessor holds no player state.
 */
val Activity.svgaImageView: SVGAImageView get() = findViewById<SVGAImageView>(R.id.svgaImageView)!!
/**
 * topMatchInfoContainer is an ObserverFrameLayout, the same type used by dressUpContainer in the
 * dress-up layout.
 */
val Activity.topMatchInfoContainer: ObserverFrameLayout get() = findViewById<ObserverFrameLayout>(R.id.topMatchInfoContainer)!!
val Activity.tvSendView: TextView get() = findViewById<TextView>(R.id.tvSendView)!!
val Activity.userDisableSendLayout: UserDisableSendLayout get() = findViewById<UserDisableSendLayout>(R.id.userDisableSendLayout)!!
val Activity.voiceRecordPanel: ChatVoiceRecordPanel get() = findViewById<ChatVoiceRecordPanel>(R.id.voiceRecordPanel)!!
