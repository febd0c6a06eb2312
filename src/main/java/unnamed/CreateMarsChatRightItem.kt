/*
 * Supplies list_item_create_mars_chat_right as the item layout for CreateMarsChatAdapter.
 */
package unnamed

import com.wetoo.aichat.R

class CreateMarsChatRightItem : CreateMarsChatAdapter() {
    override fun getItemLayoutId(): Int {
        return R.layout.list_item_create_mars_chat_right
    }
}
