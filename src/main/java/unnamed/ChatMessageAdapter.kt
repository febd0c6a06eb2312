/*
 * Sets up a MultiTypeAdapter that renders IMMessageBo items with one of many binders.
 * ItemTypeSelector picks the binder class for each item from its message type and from whether the
 * current user sent it.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.drakeet.multitype.MultiTypeAdapter

class ChatMessageAdapter : MultiTypeAdapter() {

    init {
        // Every binder registered here is one that ItemTypeSelector can return, and every class it
        // returns appears here. A new message binder must be added in both places. TextSelfItem
        // and SystemNoticeItem are built with their default layoutRes of 0.
        register(IMMessageBo::class.java)
            .to(
                DefaultVisibleViewBinder(),
                TextSelfItem(),
                SelectableItemA(),
                EmptyStateItem(),
                VideoMessageLeftBinder(),
                DefaultIndexFlag(),
                LoadingStateItem(),
                SelectableItemB(),
                RevokeMessageAdapter(),
                UnknownMessageLeftBinder(),
                DefaultCacheItem(),
                DefaultIndicatorOptions(),
                DefaultMessageItem(),
                DefaultOptions(),
                AlwaysTrueFlagItem(),
                RedPacketMessageBinder(),
                SystemMessageProvider(),
                DefaultFeatureState(),
                EmojiMessageLeftBinder(),
                EmojiMessageRightBinder(),
                SystemTipAdapter(),
                SharedMessageLeftBinder(),
                DenyNestedItem(),
                IndicatorOptionsDefault(),
                GroupNoticeRightBinder(),
                AllowNestedItem(),
                SystemNoticeItem()
            )
            .withKotlinClassLinker(ItemTypeSelector)
    }
}
