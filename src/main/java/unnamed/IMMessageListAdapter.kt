package unnamed

import com.drakeet.multitype.MultiTypeAdapter
import com.cyvaza.aichat.data.bo.im.IMMessageBo

class IMMessageListAdapter : MultiTypeAdapter() {

    init {
        // Every class ItemTypeResolver can return must be registered in this list, or that message
        // has no binder to draw it.
        register(IMMessageBo::class.java)
                .to(
                        DefaultVisibleViewBinder(1),
                        TextSelfItem(1),
                        SelectableItemA(1),
                        EmptyStateItem(1),
                        VideoMessageLeftBinder(1),
                        DefaultIndexFlag(1),
                        LoadingStateItem(1),
                        SelectableItemB(1),
                        RevokeMessageAdapter(),
                        UnknownMessageLeftBinder(),
                        DefaultCacheItem(1),
                        DefaultIndicatorOptions(1),
                        DefaultMessageItem(1),
                        DefaultOptions(1),
                        AlwaysTrueFlagItem(1),
                        RedPacketMessageBinder(1),
                        SystemMessageProvider(1),
                        DefaultFeatureState(1),
                        EmojiMessageLeftBinder(1),
                        EmojiMessageRightBinder(1),
                        SystemTipAdapter(),
                        SharedMessageLeftBinder(1),
                        DenyNestedItem(1),
                        IndicatorOptionsDefault(1),
                        GroupNoticeRightBinder(1),
                        AllowNestedItem(1),
                        SystemNoticeItem(1),
                )
                .withKotlinClassLinker(ItemTypeResolver.instance)
    }
}
