package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.NewUserGuidePageBo
import com.wetoo.aichat.R

class NewUserGuidePageAdapter : BaseRecyclerAdapter<NewUserGuidePageBo>() {
	override fun getLayoutId(viewType: Int): Int
	{
		return R.layout.list_item_new_user_guide_item;
	}

	/**
	 * Each view is cast directly. The layout must hold these four ids with these view types, or
	 * the cast throws.
	 */
	override fun bindViewHolder(holder: RecyclerViewHolder<NewUserGuidePageBo>, data: NewUserGuidePageBo, position: Int, viewType: Int)
	{
		val imageIconIv = holder.getView(R.id.imageIconIv) as ImageView;
		val titleTv = holder.getView(R.id.titleTv) as TextView;
		val text1Tv = holder.getView(R.id.text1Tv) as TextView;
		val text2Tv = holder.getView(R.id.text2Tv) as TextView;
		// imageIcon is used as a drawable resource id, and the three text fields go to setText as
		// given.
		imageIconIv.setImageResource(data.imageIcon);
		titleTv.setText(data.title);
		text1Tv.setText(data.text1);
		text2Tv.setText(data.text2);
	}

}
