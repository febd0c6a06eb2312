/*
 * Binds one person row in a find-friend list, along with that person's diary entries. Each call to
 * convert fills one recycled row from a FindFriendDiaryBo. It sets the avatar and nickname, then
 * fills a horizontal list of labels, which is hidden when there are none. It wires the message
 * icon to open a chat and the avatar to open the profile page. Last, it hands the diary list to
 * the timeline layout, which rebuilds its own child views.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo;
import com.cyvaza.aichat.data.bo.label.LabelBo;
import com.cyvaza.aichat.data.db.IMManager;
import com.cyvaza.aichat.ui.activity.mine.widget.FindFriendTimeLineLayout;
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity;
import com.cyvaza.aichat.widget.MarsAvatarView;
import com.cyvaza.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.common.base.adapter.SimpleAdapter;
import com.cyvaza.common.widget.CustomRecyclerView;
import com.wetoo.aichat.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import unnamed.ActivityTracker;
import unnamed.CommonExtensions;
import unnamed.RecyclerViewAdaptersKt;
import unnamed.ViewExtensions;

public final class FindFriendAdapter extends BaseSimpleAdapter<FindFriendDiaryBo> {

  public FindFriendAdapter() {
    // Only the row layout is given; no data list or other options are supplied here, so rows come
    // from whatever list is later set on the base adapter.
    super(R.layout.list_item_find_friend_user_info_item, null, null);
  }

  @Override
  public void convert(final BaseViewHolder baseViewHolder, final FindFriendDiaryBo findFriendDiaryBo) {
    final MarsAvatarView avatarIv = baseViewHolder.getView(R.id.avatarIv);
    final TextView nicknameTv = baseViewHolder.getView(R.id.nicknameTv);
    final CustomRecyclerView labelRecyclerView = baseViewHolder.getView(R.id.labelRecyclerView);
    final ImageView msgIcon = baseViewHolder.getView(R.id.msgIcon);
    final FindFriendTimeLineLayout diaryItemLayout = baseViewHolder.getView(R.id.diaryItemLayout);
    avatarIv.bindMarsInfo(findFriendDiaryBo.getMarsInfo(), true, true, null);
    nicknameTv.setText(findFriendDiaryBo.getMarsInfo().getNickName());
    final View view = baseViewHolder.itemView;
    final Context context = view.getContext();
    // A new horizontal LinearLayoutManager is attached on every bind, replacing the one left by
    // the row's previous item.
    labelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    // Rows are recycled, so without this check each rebind would add another 10dp spacing
    // decoration and the gaps between labels would keep growing.
    if (labelRecyclerView.getItemDecorationCount() <= 0) {
      ViewExtensions.addSpaceDecorationNoContext(labelRecyclerView, CommonExtensions.dp(10), 0, false, -1);
    }
    final List beLikeListShowLabel = findFriendDiaryBo.getMarsInfo().getBeLikeListShowLabel();
    // An empty or missing label list makes the label strip GONE, so it takes no space in the row.
    if (CommonExtensions.isNotEmpty(beLikeListShowLabel)) {
      ViewExtensions.visible(labelRecyclerView);
      // Each bind installs a fresh label adapter on the recycled strip, and each label shows only
      // its name text.
      RecyclerViewAdaptersKt.setupSimpleAdapter(labelRecyclerView, R.layout.list_item_find_friend_list_label, beLikeListShowLabel, new Function1<SimpleAdapter<LabelBo>, Unit>() {
        @Override
        public Unit invoke(final SimpleAdapter<LabelBo> setup) {
          setup.setItemBindListener(new Function2<BaseViewHolder, LabelBo, Unit>() {
            @Override
            public Unit invoke(final BaseViewHolder onBind, final LabelBo labelBo) {
              final TextView tvLabel = onBind.getView(R.id.labelTextTv);
              tvLabel.setText(labelBo.getName());
              return Unit.INSTANCE;
            }
          });
          return Unit.INSTANCE;
        }
      });
    } else {
      ViewExtensions.gone(labelRecyclerView);
    }
    // The click lambdas capture this bind's findFriendDiaryBo, so a recycled row always acts on
    // the item it currently shows.
    ViewExtensions.setOnClick(msgIcon, 0L, new Function1<ImageView, Unit>() {
      @Override
      public Unit invoke(final ImageView imageView) {
        onClick(imageView);
        return Unit.INSTANCE;
      }

      public final void onClick(final ImageView it) {
        // The chat is opened from the top tracked activity, not from the row's context; if no
        // activity is tracked, the tap does nothing.
        final Activity activity = ActivityTracker.Companion.getTopActivity();
        if (activity != null) {
          IMManager.INSTANCE.toUserChatByUid(activity, findFriendDiaryBo.getMarsInfo().getUId());
        }
      }
    });
    ViewExtensions.setOnClick(avatarIv, 0L, new Function1<MarsAvatarView, Unit>() {
      @Override
      public Unit invoke(final MarsAvatarView marsAvatarView) {
        onClick(marsAvatarView);
        return Unit.INSTANCE;
      }

      public final void onClick(final MarsAvatarView it) {
        final Context context = it.getContext();
        UserHomePageActivity.Launcher.start(context, findFriendDiaryBo.getMarsInfo());
      }
    });
    // Diary entries are rebuilt on every bind, since setDiaryList clears the previous row's
    // children first.
    diaryItemLayout.setDiaryList(findFriendDiaryBo.getDiaryList());
  }
}
