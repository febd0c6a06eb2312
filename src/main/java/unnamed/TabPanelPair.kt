/*
 * Pairs one tab view with its panel view; toString prints the label EmojiPanelBo.
 */
package unnamed

import android.view.View

data class TabPanelPair(val tabView:View, val panelView:View) {
    override fun toString(): String = "EmojiPanelBo(tabView=$tabView, panelView=$panelView)"
}
