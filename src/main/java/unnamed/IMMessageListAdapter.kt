/*
 * RecyclerView adapter that shows IMMessageBo items through many binders registered for that one
 * class. ItemTypeResolver.instance picks the binder class for each item from the sender side and
 * the message type. The viewType given to the constructor is passed to most binders, so one binder
 * set serves both the chat view and the separate history list.
 */
package unnamed

import com.drakeet.multitype.MultiTypeAdapter
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * [viewType] 0 is the group chat itself (avatars, names, gestures and reactions), 1 a list of
 * messages shown apart from it (the filtered history).
 */
class IMMessageListAdapter(viewType: Int = 1) : MultiTypeAdapter() {

    /**
     * Every class that ItemTypeResolver can return has to appear in this list, or the returned
     * class matches no registered binder. RevokeMessageAdapter, UnknownMessageLeftBinder and
     * SystemTipAdapter are built without the viewType.
     */
    init {
        register(IMMessageBo::class.java)
                .to(
                        DefaultVisibleViewBinder(viewType),
                        TextSelfItem(viewType),
                        SelectableItemA(viewType),
                        EmptyStateItem(viewType),
                        VideoMessageLeftBinder(viewType),
                        DefaultIndexFlag(viewType),
                        LoadingStateItem(viewType),
                        SelectableItemB(viewType),
                        RevokeMessageAdapter(),
                        UnknownMessageLeftBinder(),
                        DefaultCacheItem(viewType),
                        DefaultIndicatorOptions(viewType),
                        DefaultMessageItem(viewType),
                        DefaultOptions(viewType),
                        AlwaysTrueFlagItem(viewType),
                        RedPacketMessageBinder(viewType),
                        SystemMessageProvider(viewType),
                        DefaultFeatureState(viewType),
                        EmojiMessageLeftBinder(viewType),
                        EmojiMessageRightBinder(viewType),
                        SystemTipAdapter(),
                        SharedMessageLeftBinder(viewType),
                        DenyNestedItem(viewType),
                        IndicatorOptionsDefault(viewType),
                        GroupNoticeRightBinder(viewType),
                        AllowNestedItem(viewType),
                        SystemNoticeItem(viewType),
                )
                .withKotlinClassLinker(ItemTypeResolver.instance)
    }
}
