/*
 * Lists SmartTaskValueBo rows through a SimpleAdapter, binding each row's icon and texts here and
 * leaving the button's behaviour to SmartTaskHelper.bindButton. That helper answers with a task id
 * and a flag, which the dialog turns into either a callback call or a pending-refresh mark.
 * Callers set the callback and the data, show the dialog, and poll needRefresh afterwards.
 */
package unnamed;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.common.base.BaseBottomDialog;
import com.cyvaza.common.base.adapter.SimpleAdapter;
import com.wetoo.aichat.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * All smart tasks of the task-level screen, each with its button. A claim goes to the callback
 * with the task id; a button that opens a page marks the dialog so needRefresh answers true once.
 */
public final class RewardDialog extends BaseBottomDialog {
    private final Activity activity;
    private final SimpleAdapter<SmartTaskValueBo> adapter;
    private Function1<Long, Unit> callback;
    /**
     * Set from the bindButton answer, and cleared only by needRefresh.
     */
    private boolean refreshLater;

    public RewardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Starts empty; setData swaps in the real list.
        adapter = new SimpleAdapter<>(R.layout.adaptr_item_get_smart_task_value_layout, new ArrayList<SmartTaskValueBo>());
        adapter.setItemBindListener(new Function2<BaseViewHolder, SmartTaskValueBo, Unit>() {
            @Override
            public Unit invoke(BaseViewHolder holder, SmartTaskValueBo item) {
                bindItem(holder, item);
                return Unit.INSTANCE;
            }
        });
        // Looked up right after super(activity), so the dialog's layout must already be in place
        // by then, or this view is null.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rewardRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void bindItem(BaseViewHolder holder, SmartTaskValueBo item) {
        ImageLoaderUtils.loadImage((ImageView) holder.getView(R.id.leftIconIv), item.getImage(), 0);
        holder.setText(R.id.textTv, item.getNameText()).setText(R.id.descTv, item.getDescText());
        SmartTaskHelper.INSTANCE.bindButton(activity, (TextView) holder.getView(R.id.btnTextTv), item, new Function2<Long, Boolean, Unit>() {
            @Override
            public Unit invoke(Long id, Boolean later) {
                // A later flag only marks the refresh and skips the callback. Otherwise the
                // callback runs only when both the id and the callback are set, so a claim made
                // before setCallback is dropped.
                if (later) {
                    refreshLater = true;
                } else if (id != null && callback != null) {
                    callback.invoke(id);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void setCallback(Function1<Long, Unit> callback) {
        this.callback = callback;
    }

    public final void setData(List<SmartTaskValueBo> list) {
        adapter.setNewData(list);
    }

    /**
     * True once after a button opened a page; reading it clears it.
     */
    public final boolean needRefresh() {
        // Read-and-clear: two calls after one page open give true, then false.
        boolean result = refreshLater;
        refreshLater = false;
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward_layout;
    }
}
