/*
 * Banner adapter that returns the same item layout for every view type and fills each page from a
 * NewUserGuidePageBo. It sets imageIcon as an image resource and sets title, text1 and text2 as
 * text. Views are found by id on each bind, so the layout must hold those four ids with matching
 * view types.
 */
package unnamed

import android.widget.ImageView
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import android.widget.TextView
import com.cyvaza.aichat.data.bo.NewUserGuidePageBo
import com.wetoo.aichat.R

class NewUserGuidePageAdapter : BaseBannerAdapter<NewUserGuidePageBo>() {
	override fun getLayoutId(viewType: Int): Int
	{
		return R.layout.list_item_new_user_guide_item;
	}

	override fun bindData(holder: BaseViewHolder<NewUserGuidePageBo>, data: NewUserGuidePageBo, position: Int, pageSize: Int)
	{
		val imageIconIv = holder.findViewById<android.view.View>(R.id.imageIconIv) as ImageView;
		val titleTv = holder.findViewById<android.view.View>(R.id.titleTv) as TextView;
		val text1Tv = holder.findViewById<android.view.View>(R.id.text1Tv) as TextView;
		val text2Tv = holder.findViewById<android.view.View>(R.id.text2Tv) as TextView;
		imageIconIv.setImageResource(data.imageIcon);
		titleTv.setText(data.title);
		text1Tv.setText(data.text1);
		text2Tv.setText(data.text2);
	}

}
