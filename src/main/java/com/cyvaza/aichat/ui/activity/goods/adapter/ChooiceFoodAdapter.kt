/*
 * Binds each FoodDataBo row to its icon and count views: the icon is rotated, loaded with Glide
 * over a fallback image, and the count label is shown or hidden according to the item's flag.
 */
package com.cyvaza.aichat.ui.activity.goods.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.FoodDataBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setVisible
import unnamed.toFullImageUrl

class ChooiceFoodAdapter(data: List<FoodDataBo>?, recyclerView: RecyclerView?) : BaseSimpleAdapter<FoodDataBo>(R.layout.adapter_item_chooice_food_layout, data, recyclerView){
    override fun convert(helper: BaseViewHolder, item: FoodDataBo) {
        helper.run {
            item.let { foodDataBo->
                var foodIconIv = getView<ImageView>(R.id.foodIconIv)
                // View.rotation is in degrees, so foodInfo.angle is applied as a clockwise turn
                // around the view's centre.
                foodIconIv.rotation = foodDataBo.foodInfo.angle.toFloat()

                // Stone items fall back to the stone drawable and all other items to a transparent
                // colour; the same value serves as placeholder and error image, so a stone still
                // shows while loading and when the load fails.
                var defaultIcon:Int = R.color.transparent
                if (foodDataBo.isStone){
                    defaultIcon = R.drawable.stone
                }

                // The bitmap is decoded at 60dp square, not at the source image's full size.
                Glide.with(foodIconIv.context)
                    .asBitmap()
                    .load(foodDataBo.foodInfo.iconUrl.toFullImageUrl())
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .override(60.dpToPx())
                    .into(foodIconIv)

                var foodNumberTv = getView<TextView>(R.id.foodNumberTv)
                // The text is set even when the label is about to be hidden, so it is already
                // current if a later bind shows it.
                foodNumberTv.text = foodDataBo.foodNumText.toString()
                // Both branches set visibility because holders are recycled; setting it in only
                // one branch would leave a recycled row with the previous item's state.
                if (foodDataBo.isShowNumView){
                    foodNumberTv.setVisible()
                }else{
                    foodNumberTv.setGone()
                }
            }
        }
    }
}
