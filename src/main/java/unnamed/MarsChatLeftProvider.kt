/*
 * Variant of CreateMarsChatAdapter that only swaps in the left-side item layout.
 */
package unnamed

import com.wetoo.aichat.R

class MarsChatLeftProvider : CreateMarsChatAdapter() {
    override fun getItemLayoutId(): Int = R.layout.list_item_create_mars_chat_left
}
