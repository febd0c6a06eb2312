/*
 * Picks the binder class for each chat message and serves as the class linker of
 * IMMessageListAdapter through the shared instance. It branches first on isSelf() and then on
 * msgType, mapping each listed type to a right-side or a left-side binder. Types 6, 7, 8 and 9 map
 * to the same binder on both sides. Unlisted types go to a per-side binder when the sender's uId
 * is positive, otherwise to SystemTipAdapter.
 */
package unnamed

import com.drakeet.multitype.ItemViewDelegate
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import kotlin.reflect.KClass

/**
 * Implementing Function2 lets the instance be passed where MultiType expects a function from
 * position and item to a class; invoke only delegates to resolveItemType.
 */
class ItemTypeResolver : Function2<Int, IMMessageBo, KClass<out ItemViewDelegate<IMMessageBo, *>>> {
    /**
     * position is not used; the choice depends only on the item.
     */
    fun resolveItemType(position: Int, item: IMMessageBo): KClass<out ItemViewDelegate<IMMessageBo, *>> {
        return if (item.isSelf()) {
            when (item.msgType) {
                1 -> TextSelfItem::class
                2 -> EmptyStateItem::class
                3 -> LoadingStateItem::class
                4 -> DefaultIndexFlag::class
                24 -> DefaultIndicatorOptions::class
                33 -> EmojiMessageRightBinder::class
                34 -> DenyNestedItem::class
                6, 7 -> SystemTipAdapter::class
                8 -> RevokeMessageAdapter::class
                9 -> UnknownMessageLeftBinder::class
                10 -> SystemMessageProvider::class
                29 -> DefaultOptions::class
                30 -> RedPacketMessageBinder::class
                31 -> SystemNoticeItem::class

                else -> if (item.sender.uId > 0) {
                    GroupNoticeRightBinder::class
                } else {
                    SystemTipAdapter::class
                }
            }
        } else {
            when (item.msgType) {
                1 -> DefaultVisibleViewBinder::class
                2 -> SelectableItemA::class
                3 -> SelectableItemB::class
                4 -> VideoMessageLeftBinder::class
                24 -> DefaultCacheItem::class
                33 -> EmojiMessageLeftBinder::class
                34 -> SharedMessageLeftBinder::class
                6, 7 -> SystemTipAdapter::class
                8 -> RevokeMessageAdapter::class
                9 -> UnknownMessageLeftBinder::class
                10 -> DefaultFeatureState::class
                29 -> DefaultMessageItem::class
                30 -> AlwaysTrueFlagItem::class
                31 -> AllowNestedItem::class

                else -> if (item.sender.uId > 0) {
                    IndicatorOptionsDefault::class
                } else {
                    SystemTipAdapter::class
                }
            }
        }
    }

    companion object {
        /**
         * One shared instance, which holds no state.
         */
        val instance: ItemTypeResolver = ItemTypeResolver()
    }

    override fun invoke(p1: Int, p2: IMMessageBo): KClass<out ItemViewDelegate<IMMessageBo, *>> {
        return resolveItemType(p1, p2)
    }
}
