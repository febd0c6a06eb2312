/*
 * Maps each IMMessageBo to the binder class that MultiType uses to render it, choosing by msgType
 * and by whether isSelf() is true.
 */
package unnamed

import com.drakeet.multitype.ItemViewDelegate
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import kotlin.reflect.KClass

/**
 * Picks the binder for a message from its type and whether it was sent by the current user.
 */
object ItemTypeSelector : (Int, IMMessageBo) -> KClass<out ItemViewDelegate<IMMessageBo, *>> {

    /**
     * Function form used by withKotlinClassLinker; the index is passed through but never read.
     */
    override fun invoke(index: Int, bo: IMMessageBo): KClass<out ItemViewDelegate<IMMessageBo, *>> {
        return resolveBinder(index, bo)
    }

    /**
     * Both branches cover the same codes: 1 to 4, 6 to 10, 24, 29 to 31, 33 and 34. Codes 6 to 9
     * map to the same classes for both sides. Any other code goes to the sender binder for that
     * side when sender.uId is positive, otherwise to SystemTipAdapter. For example, msgType 5 sent
     * by self from uId 42 gives GroupNoticeRightBinder, and the same code from another user with
     * uId 0 gives SystemTipAdapter.
     */
    fun resolveBinder(index: Int, bo: IMMessageBo): KClass<out ItemViewDelegate<IMMessageBo, *>> {
        val msgType = bo.msgType
        return if (bo.isSelf()) {
            when (msgType) {
                1 -> TextSelfItem::class
                2 -> EmptyStateItem::class
                3 -> LoadingStateItem::class
                4 -> DefaultIndexFlag::class
                24 -> DefaultIndicatorOptions::class
                6,
                7 -> SystemTipAdapter::class
                34 -> DenyNestedItem::class
                33 -> EmojiMessageRightBinder::class
                30 -> RedPacketMessageBinder::class
                29 -> DefaultOptions::class
                31 -> SystemNoticeItem::class
                8 -> RevokeMessageAdapter::class
                9 -> UnknownMessageLeftBinder::class
                10 -> SystemMessageProvider::class
                else -> if (bo.sender.uId > 0) GroupNoticeRightBinder::class else SystemTipAdapter::class
            }
        } else {
            when (msgType) {
                1 -> DefaultVisibleViewBinder::class
                2 -> SelectableItemA::class
                3 -> SelectableItemB::class
                4 -> VideoMessageLeftBinder::class
                24 -> DefaultCacheItem::class
                6,
                7 -> SystemTipAdapter::class
                34 -> SharedMessageLeftBinder::class
                33 -> EmojiMessageLeftBinder::class
                30 -> AlwaysTrueFlagItem::class
                29 -> DefaultMessageItem::class
                31 -> AllowNestedItem::class
                8 -> RevokeMessageAdapter::class
                9 -> UnknownMessageLeftBinder::class
                10 -> DefaultFeatureState::class
                else -> if (bo.sender.uId > 0) IndicatorOptionsDefault::class else SystemTipAdapter::class
            }
        }
    }
}
