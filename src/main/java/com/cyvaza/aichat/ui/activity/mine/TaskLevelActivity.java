/*
 * Displays a task-level screen: a header with rank texts, a level progress bar, one highlighted
 * smart-task card and a skill list, above a three-column grid of task items. Loading runs as a
 * chain of ViewModel LiveData observers. getData fills the level info, whose observer asks for the
 * task exp list. The smart-task values observer then asks for the task wit list, and that result
 * fills the grid and shows the content state. An error at any step switches to the error state,
 * whose view reloads on tap. Claims show a loading dialog and call the ViewModel, and their result
 * observers hide it and then toast or reload. The needRefresh flag carries work to the next
 * onResume.
 */
package com.cyvaza.aichat.ui.activity.mine;

import unnamed.BaseView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo;
import com.cyvaza.aichat.data.bo.task.GetTaskRewardResultBo;
import com.cyvaza.aichat.data.bo.task.SkillBo;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBtnBo;
import com.cyvaza.aichat.data.bo.task.TaskLevelInfoBo;
import com.cyvaza.aichat.data.bo.task.TaskTipDataBo;
import com.cyvaza.aichat.data.bo.task.TaskWitBo;
import com.cyvaza.aichat.dialog.FriendGradeRankingDialog;
import com.cyvaza.aichat.dialog.ReceiveTaskRewardSuccessDialog;
import com.cyvaza.aichat.ui.activity.group.widget.GradeProgressBar;
import com.cyvaza.aichat.ui.activity.mine.adapter.GroupUpSkillAdapter;
import com.cyvaza.aichat.ui.activity.mine.adapter.TaskLevelAdapter;
import com.cyvaza.aichat.widget.LongPressRewardTipsView;
import com.cyvaza.aichat.widget.TaskLongPressImageView;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.base.BaseVMActivity;
import com.cyvaza.common.widget.MultiStateView;
import com.wetoo.aichat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.JsonUtils;
import unnamed.ImageLoaderUtils;
import unnamed.LoadingDialog;
import unnamed.ReceiveRewardSuccessEvent;
import unnamed.RefreshTaskDataEvent;
import unnamed.AppContext;
import unnamed.RewardDialog;
import unnamed.ShowObtainSkillManager;
import unnamed.SmartTaskHelper;
import unnamed.TaskTracker;
import unnamed.ViewIds;
import unnamed.ViewUtils;
import kotlin.collections.CollectionsKt;

/**
 * The header views live in an inflated header attached to the grid adapter, not in the activity
 * layout. So initView must create the adapter before initHeaderView, and all header-field access
 * is null-guarded until then.
 */
public final class TaskLevelActivity extends BaseVMActivity<BaseView, TaskLevelViewModel> {

    /**
     * The DefaultConstructorMarker overload only delegates to the no-argument constructor. It
     * exists so the static companion field can be built with a null marker.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The Intent carries no extras and no flags, so the screen needs nothing from the caller.
         * Callers should pass an Activity context, because a plain Context would need a new-task
         * flag to start an activity.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, TaskLevelActivity.class));
        }
    }

    /**
     * Lazily created id-to-view cache read only through _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public TaskLevelAdapter adapter;
    public TextView descTv;
    public LinearLayout everydayTaskLayout;
    public GradeProgressBar gradeProgressBar;
    public TextView levelNameNumTv;
    public ImageView leftIconIv;
    /**
     * Set by the smart-task button callback when the action should refresh later rather than claim
     * now. onResume consumes it and clears it back to false.
     */
    public boolean needRefresh;
    public TextView rankFriendTv;
    public TextView rankTotalRatioTv;
    public RecyclerView skillRecyclerView;
    public TextView skillTitleTv;
    public TextView titleTv;
    public TextView btnTextTv;
    /**
     * The last level info received. It is kept so showRankingDialog can hand it to the ranking
     * dialog, and it stays null until the first level-info result arrives.
     */
    public TaskLevelInfoBo taskLevelInfo;
    public static final Companion companion = new Companion(null);
    /**
     * The dialog is built on first use and then reused for every later tap on the friend-rank row.
     */
    public final Lazy rankingDialog$delegate = LazyKt.lazy(new Function0<FriendGradeRankingDialog>() {
        @Override
        public final FriendGradeRankingDialog invoke() {
            return new FriendGradeRankingDialog(TaskLevelActivity.this);
        }
    });
    /**
     * The dialog is built on first access, which can be onResume's needRefresh check, the
     * smart-task observer's setData or the see-all tap. Its claim callback is wired once here, so
     * every claim from the dialog goes through claimReward.
     */
    public final Lazy rewardDialog$delegate = LazyKt.lazy(new Function0<RewardDialog>() {
        @Override
        public final RewardDialog invoke() {
            RewardDialog rewardDialog = new RewardDialog(TaskLevelActivity.this);
            // The dialog reports the id of the task to claim. A null id is passed through
            // unchanged to claimReward and then to the ViewModel.
            rewardDialog.setCallback(new Function1<Long, Unit>() {
                @Override
                public Unit invoke(Long id) {
                    TaskLevelActivity.this.claimReward(id);
                    return Unit.INSTANCE;
                }
            });
            return rewardDialog;
        }
    });

    /**
     * Shows the blocking loading dialog before the request so repeated taps are covered. The
     * skills and skill-error observers in initListeners hide it again and toast the outcome.
     */
    public final void claimReward(Long l) {
        LoadingDialog.INSTANCE.show("\u6b63\u5728\u9886\u53d6");
        getViewModel().getTaskExpData(l);
        TaskTracker.INSTANCE.trackClaimExp();
    }

    public final RewardDialog getRewardDialog() {
        return (RewardDialog) this.rewardDialog$delegate.getValue();
    }

    /**
     * Used for grid items, unlike claimReward which serves the header card and the reward dialog.
     * The loading dialog is hidden by the task-reward result or error observer, and a success
     * reloads the whole chain.
     */
    public final void claimSmartReward(Long l) {
        LoadingDialog.INSTANCE.show("\u6b63\u5728\u9886\u53d6");
        getViewModel().getTaskReward(l);
        TaskTracker.INSTANCE.trackClaimSmart();
    }

    public final FriendGradeRankingDialog getRankingDialog() {
        return (FriendGradeRankingDialog) this.rankingDialog$delegate.getValue();
    }

    /**
     * The content state is shown first, so the MultiStateView leaves the screen visible while the
     * chain runs until it ends in showContentView or showErrorView.
     */
    public final void reloadData() {
        showContentState();
        loadData();
    }

    /**
     * Starts the chain at its first step only; the later steps are requested by the observers in
     * initListeners. Unlike reloadData, it leaves the multi-state view as it is, so reward success
     * and the refresh bus event reload without flicker.
     */
    public final void loadData() {
        getViewModel().getData();
    }

    /**
     * Passes the latest level info before each show, so the dialog reflects the most recent load.
     * Before the first result arrives, that value is null.
     */
    public final void showRankingDialog() {
        getRankingDialog().setTaskLevelInfo(this.taskLevelInfo);
        getRankingDialog().show();
    }

    public final void showRewardDialog() {
        getRewardDialog().show();
    }

    /**
     * A fixed offset of zero, passed to the tips view when it positions the bubble next to the
     * pressed item.
     */
    public final int getTipsOffset() {
        return 0;
    }

    /**
     * A null tip payload hides any tip already shown instead of showing an empty bubble. So a long
     * press on an item without tip data clears the previous tip.
     */
    public final void showRewardTips(View view, TaskTipDataBo taskTipDataBo) {
        if (taskTipDataBo == null) {
            hideRewardTipsView();
            return;
        }
        LongPressRewardTipsView longPressRewardTipsView = (LongPressRewardTipsView) _$_findCachedViewById(R.id.longPressRewardTipsView);
        ViewUtils.show(longPressRewardTipsView);
        ((LongPressRewardTipsView) _$_findCachedViewById(R.id.longPressRewardTipsView)).setRewardTipsContent(view, taskTipDataBo, getTipsOffset());
    }

    public final void hideRewardTipsView() {
        LongPressRewardTipsView longPressRewardTipsView = (LongPressRewardTipsView) _$_findCachedViewById(R.id.longPressRewardTipsView);
        ViewUtils.hide(longPressRewardTipsView);
    }

    /**
     * Posts the receive-success bus event before showing the dialog, so other listeners learn of
     * the claim even while the dialog is open. A new dialog is built for each success.
     */
    public final void showRewardSuccess(GetTaskRewardResultBo getTaskRewardResultBo) {
        LiveEventBus.get("receive_task_reward_success", ReceiveRewardSuccessEvent.class).post(new ReceiveRewardSuccessEvent());
        ReceiveTaskRewardSuccessDialog receiveTaskRewardSuccessDialog = new ReceiveTaskRewardSuccessDialog(this);
        receiveTaskRewardSuccessDialog.setRewardResult(getTaskRewardResultBo);
        receiveTaskRewardSuccessDialog.show();
    }

    /**
     * The header fields stay null until initHeaderView runs, so each is null-checked. A null level
     * leaves the progress bar and the level text unset.
     */
    public final void updateLevelInfo(TaskLevelInfoBo taskLevelInfoBo) {
        MarsInfoLevelBo level;
        this.taskLevelInfo = taskLevelInfoBo;
        TextView textView = this.rankFriendTv;
        if (textView != null) {
            textView.setText(taskLevelInfoBo.getRankFriendNumText());
        }
        TextView textView2 = this.rankTotalRatioTv;
        if (textView2 != null) {
            textView2.setText(taskLevelInfoBo.getRankTotalRatioNumText());
        }
        GradeProgressBar gradeProgressBar = this.gradeProgressBar;
        // The progress bar gets the level's num value directly. With no level, the bar keeps
        // whatever progress it had before.
        if (gradeProgressBar != null && (level = taskLevelInfoBo.getLevel()) != null) {
            gradeProgressBar.setProgress(level.getNum());
        }
        TextView textView3 = this.levelNameNumTv;
        if (textView3 != null) {
            textView3.setText((taskLevelInfoBo == null || (level = taskLevelInfoBo.getLevel()) == null) ? null : level.getLevelNameNumText());
        }
    }

    /**
     * A null or empty list hides both the skill title and the skill list rather than showing an
     * empty section.
     */
    public final void updateSkills(List<SkillBo> list) {
        // A fresh adapter is built on every update, even for an empty list. The old one is
        // replaced rather than given new data.
        GroupUpSkillAdapter groupUpSkillAdapter = new GroupUpSkillAdapter(list, this.skillRecyclerView);
        RecyclerView recyclerView = this.skillRecyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(groupUpSkillAdapter);
        }
        if (JsonUtils.isNotEmpty(list)) {
            TextView textView = this.skillTitleTv;
            if (textView != null) {
                ViewUtils.show(textView);
            }
            RecyclerView recyclerView2 = this.skillRecyclerView;
            if (recyclerView2 != null) {
                ViewUtils.show(recyclerView2);
                return;
            }
            return;
        }
        TextView textView2 = this.skillTitleTv;
        if (textView2 != null) {
            ViewUtils.hide(textView2);
        }
        RecyclerView recyclerView3 = this.skillRecyclerView;
        if (recyclerView3 != null) {
            ViewUtils.hide(recyclerView3);
        }
    }

    /**
     * Picks one task for the header card in priority order: claimable first, then unclaimed with
     * button text, then waiting. For example, take A (isAllowGet 0, isGet 1, no button), B
     * (isAllowGet 0, isGet 0, button "Go") and C (isAllowGet 1). B lands in both waiting and
     * button lists, and C in the claimable list. C is shown.
     */
    public final void updateSmartTaskCard(List<SmartTaskValueBo> list) {
        List<SmartTaskValueBo> waitingTasks;
        List<SmartTaskValueBo> allowGetTasks;
        List<SmartTaskValueBo> buttonTasks;
        SmartTaskValueBo smartTask;
        // Tasks that can neither be claimed yet nor have been claimed
        if (list != null) {
            ArrayList<SmartTaskValueBo> arrayList = new ArrayList<>();
            Iterator<SmartTaskValueBo> it = list.iterator();
            while (true) {
                boolean z = false;
                if (!it.hasNext()) {
                    break;
                }
                SmartTaskValueBo smartTaskValueBo = it.next();
                if (smartTaskValueBo.isAllowGet() == 0 && smartTaskValueBo.isGet() == 0) {
                    z = true;
                }
                if (z) {
                    arrayList.add(smartTaskValueBo);
                }
            }
            waitingTasks = arrayList;
        } else {
            waitingTasks = null;
        }
        // Tasks whose reward can be claimed now
        if (list != null) {
            ArrayList<SmartTaskValueBo> arrayList2 = new ArrayList<>();
            Iterator<SmartTaskValueBo> it2 = list.iterator();
            while (it2.hasNext()) {
                SmartTaskValueBo smartTaskValueBo2 = it2.next();
                if (smartTaskValueBo2.isAllowGet() == 1) {
                    arrayList2.add(smartTaskValueBo2);
                }
            }
            allowGetTasks = arrayList2;
        } else {
            allowGetTasks = null;
        }
        // Unclaimed tasks that show a button text
        if (list != null) {
            ArrayList<SmartTaskValueBo> arrayList3 = new ArrayList<>();
            Iterator<SmartTaskValueBo> it3 = list.iterator();
            while (it3.hasNext()) {
                SmartTaskValueBo smartTaskValueBo3 = it3.next();
                boolean matches;
                if (smartTaskValueBo3.isGet() == 0) {
                    SmartTaskValueBtnBo btn = smartTaskValueBo3.getBtn();
                    matches = !TextUtils.isEmpty(btn != null ? btn.getText() : null);
                } else {
                    matches = false;
                }
                if (matches) {
                    arrayList3.add(smartTaskValueBo3);
                }
            }
            buttonTasks = arrayList3;
        } else {
            buttonTasks = null;
        }
        // Hides the card when nothing qualifies. With only task A from the example, or a null
        // list, all three filters come out empty and the card is hidden.
        if ((waitingTasks == null || waitingTasks.isEmpty()) && (allowGetTasks == null || allowGetTasks.isEmpty()) && (buttonTasks == null || buttonTasks.isEmpty())) {
            LinearLayout linearLayout = this.everydayTaskLayout;
            if (linearLayout != null) {
                ViewUtils.hide(linearLayout);
            }
            return;
        }
        // firstOrNull keeps the original list order, so among several claimable tasks the earliest
        // one in the server list wins.
        if (allowGetTasks != null) {
            smartTask = (SmartTaskValueBo) CollectionsKt.firstOrNull(allowGetTasks);
        } else {
            smartTask = null;
        }
        if (smartTask == null) {
            if (buttonTasks != null) {
                smartTask = (SmartTaskValueBo) CollectionsKt.firstOrNull(buttonTasks);
            } else {
                smartTask = null;
            }
        }
        if (smartTask == null) {
            smartTask = waitingTasks != null ? (SmartTaskValueBo) CollectionsKt.firstOrNull(waitingTasks) : null;
        }
        // Falls back to hiding the card whenever no task was picked by the three priority steps,
        // instead of binding a null task.
        if (smartTask == null) {
            LinearLayout linearLayout2 = this.everydayTaskLayout;
            if (linearLayout2 != null) {
                ViewUtils.hide(linearLayout2);
            }
            return;
        }
        LinearLayout linearLayout3 = this.everydayTaskLayout;
        if (linearLayout3 != null) {
            ViewUtils.show(linearLayout3);
        }
        ImageView imageView = this.leftIconIv;
        if (imageView != null) {
            ImageLoaderUtils.loadImage(imageView, smartTask.getImage(), 0);
        }
        TextView textView = this.titleTv;
        if (textView != null) {
            textView.setText(smartTask.getNameText());
        }
        TextView textView2 = this.descTv;
        if (textView2 != null) {
            textView2.setText(smartTask.getDescText());
        }
        // The helper decides how the button looks and acts for this task. It reports back either a
        // request to refresh on the next resume or a task id to claim.
        SmartTaskHelper.INSTANCE.bindButton(this, this.btnTextTv, smartTask, new Function2<Long, Boolean, Unit>() {
            @Override
            public Unit invoke(Long id, Boolean refreshLater) {
                // Deferred refresh: onResume re-requests the task list once the user comes back to
                // this screen.
                if (refreshLater) {
                    TaskLevelActivity.this.needRefresh = true;
                } else {
                    // Without an id there is nothing to claim, so the callback returns without
                    // calling the ViewModel.
                    if (id == null) {
                        return null;
                    }
                    long longValue = id.longValue();
                    TaskLevelActivity.this.claimReward(Long.valueOf(longValue));
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Inflates the header and caches its child views in fields. Only the header's own children are
     * looked up here, so it must run after the adapter exists for setHeaderView to take effect.
     */
    public final void initHeaderView() {
        // Inflating with a null parent means the layout params on the header's root XML element
        // are not applied by the inflater.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_task_level_layout, (ViewGroup) null);
        TaskLevelAdapter taskLevelAdapter = this.adapter;
        // If the adapter were still null, the header would be inflated and its fields filled but
        // never shown.
        if (taskLevelAdapter != null) {
            taskLevelAdapter.setHeaderView(headerView);
        }
        this.rankFriendTv = (TextView) headerView.findViewById(R.id.rankFriendTv);
        this.rankTotalRatioTv = (TextView) headerView.findViewById(R.id.rankTotalRatioTv);
        this.levelNameNumTv = (TextView) headerView.findViewById(R.id.levelNameNumTv);
        this.gradeProgressBar = (GradeProgressBar) headerView.findViewById(R.id.gradeProgressBar);
        this.everydayTaskLayout = (LinearLayout) headerView.findViewById(R.id.everydayTaskLayout);
        this.leftIconIv = (ImageView) headerView.findViewById(R.id.leftIconIv);
        this.titleTv = (TextView) headerView.findViewById(R.id.titleTv);
        this.descTv = (TextView) headerView.findViewById(R.id.descTv);
        this.btnTextTv = (TextView) headerView.findViewById(R.id.btnTextTv);
        // The see-all row opens the reward dialog, which holds the full smart-task list set by the
        // smart-task observer.
        FrameLayout frameLayout = (FrameLayout) headerView.findViewById(R.id.lookSeeAllTaskLayout);
        if (frameLayout != null) {
            ViewUtils.setClickListener(frameLayout, new Function1<FrameLayout, Unit>() {
                @Override
                public Unit invoke(FrameLayout frameLayout2) {
                    onClick(frameLayout2);
                    return Unit.INSTANCE;
                }

                public final void onClick(FrameLayout it) {
                    TaskTracker.INSTANCE.trackSeeAll();
                    TaskLevelActivity.this.showRewardDialog();
                }
            });
        }
        this.skillTitleTv = (TextView) headerView.findViewById(R.id.skillTitleTv);
        this.skillRecyclerView = (RecyclerView) headerView.findViewById(R.id.skillRecyclerView);
        LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.rankFriendLayout);
        ViewUtils.setClickListener(linearLayout, new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout2) {
                onClick(linearLayout2);
                return Unit.INSTANCE;
            }

            public final void onClick(LinearLayout it) {
                TaskLevelActivity.this.showRankingDialog();
            }
        });
        ImageView imageView = (ImageView) headerView.findViewById(R.id.shareBtnIv);
        ViewUtils.setClickListener(imageView, new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView imageView2) {
                onClick(imageView2);
                return Unit.INSTANCE;
            }

            public final void onClick(ImageView it) {
                ShareMarsToFriendActivity.Companion.start(TaskLevelActivity.this);
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_task_level_layout;
    }

    /**
     * Registers one observer per ViewModel LiveData. The success observers chain the next request,
     * so levelInfo leads to getTaskExpList, smartTaskValues to loadTaskWitList, and taskWitList to
     * the content state. The error observers all switch to the error state.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Updates the header first, then requests the next step. Each full load therefore
        // refreshes level info before the smart tasks.
        observe(getViewModel().getLevelInfo(), new Function1<TaskLevelInfoBo, Unit>() {
            @Override
            public Unit invoke(TaskLevelInfoBo taskLevelInfoBo) {
                onChanged(taskLevelInfoBo);
                return Unit.INSTANCE;
            }

            public final void onChanged(TaskLevelInfoBo it) {
                TaskLevelActivity taskLevelActivity = TaskLevelActivity.this;
                taskLevelActivity.updateLevelInfo(it);
                // This is the same request onResume makes for a deferred refresh.
                TaskLevelActivity.this.getViewModel().getTaskExpList();
            }
        });
        // The rank-info observer reacts to any emitted string by switching to the error state; the
        // string itself is not shown.
        observe(getViewModel().getRankInfo(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onChanged(str);
                return Unit.INSTANCE;
            }

            public final void onChanged(String str) {
                TaskLevelActivity.this.showErrorState();
            }
        });
        observe(getViewModel().getSkillListItems(), new Function1<List<? extends SkillBo>, Unit>() {
            @Override
            public Unit invoke(List<? extends SkillBo> list) {
                onChanged((List<SkillBo>) list);
                return Unit.INSTANCE;
            }

            public final void onChanged(List<SkillBo> list) {
                TaskLevelActivity.this.updateSkills(list);
            }
        });
        // A single smart-task result feeds the header card, the reward dialog and the next step of
        // the chain, in that order.
        observe(getViewModel().getSmartTaskValues(), new Function1<List<? extends SmartTaskValueBo>, Unit>() {
            @Override
            public Unit invoke(List<? extends SmartTaskValueBo> list) {
                onChanged((List<SmartTaskValueBo>) list);
                return Unit.INSTANCE;
            }

            public final void onChanged(List<SmartTaskValueBo> list) {
                TaskLevelActivity.this.updateSmartTaskCard(list);
                // Calling getRewardDialog here creates the dialog on the first result if it does
                // not exist yet. The dialog then holds the same unfiltered list the card was
                // picked from.
                TaskLevelActivity.this.getRewardDialog().setData(list);
                // The grid's task wit list is requested only after the smart tasks arrive. This is
                // what keeps the steps in order.
                TaskLevelActivity.this.getViewModel().loadTaskWitList();
            }
        });
        observe(getViewModel().getSmartTaskError(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onChanged(str);
                return Unit.INSTANCE;
            }

            public final void onChanged(String str) {
                TaskLevelActivity.this.showErrorState();
            }
        });
        // The last step of the load chain; this observer is what ends the content state that
        // reloadData set at the start.
        observe(getViewModel().getTaskWitList(), new Function1<List<? extends TaskWitBo>, Unit>() {
            @Override
            public Unit invoke(List<? extends TaskWitBo> list) {
                onChanged((List<TaskWitBo>) list);
                return Unit.INSTANCE;
            }

            public final void onChanged(List<TaskWitBo> list) {
                TaskLevelActivity.this.showContentState();
                // A null list keeps the grid's previous items, but the adapter is still notified
                // and the content state is still shown.
                if (list != null) {
                    TaskLevelActivity.this.getAdapter().setNewData(list);
                }
                TaskLevelActivity.this.getAdapter().notifyDataSetChanged();
            }
        });
        observe(getViewModel().getTaskWitError(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onChanged(str);
                return Unit.INSTANCE;
            }

            public final void onChanged(String str) {
                TaskLevelActivity.this.showErrorState();
            }
        });
        // Result value 1 means success: the success dialog is shown and the whole chain reloads.
        // Any other value only toasts the result's text. A null result just hides the loading
        // dialog.
        observe(getViewModel().getTaskRewardResult(), new Function1<GetTaskRewardResultBo, Unit>() {
            @Override
            public Unit invoke(GetTaskRewardResultBo getTaskRewardResultBo) {
                onChanged(getTaskRewardResultBo);
                return Unit.INSTANCE;
            }

            public final void onChanged(GetTaskRewardResultBo getTaskRewardResultBo) {
                LoadingDialog.INSTANCE.hide();
                if (getTaskRewardResultBo != null) {
                    // For example, a result of 0 carrying a message toasts that message and leaves
                    // the grid as it is until the next load.
                    if (getTaskRewardResultBo.getResult() == 1) {
                        TaskLevelActivity.this.showRewardSuccess(getTaskRewardResultBo);
                        TaskLevelActivity.this.loadData();
                        return;
                    }
                    TaskLevelActivity.this.showToast(String.valueOf(getTaskRewardResultBo.getText()));
                }
            }
        });
        // Error messages from a grid-item claim are shown as a toast; a null message only hides
        // the loading dialog.
        observe(getViewModel().getTaskRewardError(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onChanged(str);
                return Unit.INSTANCE;
            }

            public final void onChanged(String str) {
                LoadingDialog.INSTANCE.hide();
                if (str != null) {
                    TaskLevelActivity.this.showToast(str);
                }
            }
        });
        // Finishes a claim made through claimReward. The posted refresh event reaches the bus
        // observer in initView, which reloads, so this path needs no direct loadData call.
        observe(getViewModel().getSkills(), new Function1<List<? extends SkillBo>, Unit>() {
            @Override
            public Unit invoke(List<? extends SkillBo> list) {
                onChanged((List<SkillBo>) list);
                return Unit.INSTANCE;
            }

            public final void onChanged(List<SkillBo> list) {
                LoadingDialog.INSTANCE.hide();
                TaskLevelActivity.this.showToast("\u9886\u53d6\u6210\u529f");
                // The refresh is posted to the bus rather than calling loadData, so other screens
                // observing the same key refresh too.
                LiveEventBus.get("refresh_task_data", RefreshTaskDataEvent.class).post(new RefreshTaskDataEvent());
                if (JsonUtils.isNotEmpty(list)) {
                    ShowObtainSkillManager.Companion.getInstance().save(list);
                }
            }
        });
        observe(getViewModel().getSkillError(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onChanged(str);
                return Unit.INSTANCE;
            }

            public final void onChanged(String str) {
                LoadingDialog.INSTANCE.hide();
                if (str != null) {
                    TaskLevelActivity.this.showToast(str);
                }
            }
        });
    }

    @Override
    public Class<TaskLevelViewModel> getViewModelClass() {
        return TaskLevelViewModel.class;
    }

    @Override
    public void initData(Bundle bundle) {
        reloadData();
    }

    public final TaskLevelAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Builds the grid and its adapter, attaches the header, wires item clicks, long presses,
     * scrolling and error-view retry, and subscribes to the refresh bus.
     */
    @Override
    public void initView() {
        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.container_layout);
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(AppContext.getColor(R.color.colorF3F3F3));
        }
        // Three columns per row for the task items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with an empty list; the task wit observer later swaps in the real
        // data.
        this.adapter = new TaskLevelAdapter(new ArrayList(), (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        TaskLevelAdapter taskLevelAdapter = this.adapter;
        recyclerView2.setAdapter(taskLevelAdapter);
        // Must come after the adapter is created and assigned. initHeaderView reads this.adapter
        // to attach the header.
        initHeaderView();
        TaskLevelAdapter taskLevelAdapter2 = this.adapter;
        // Only the status button of an item claims, and only when the item reports it can be
        // claimed. Other child clicks are ignored.
        taskLevelAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Object obj = TaskLevelActivity.this.getAdapter().getData().get(i);
                TaskWitBo taskWitBo = (TaskWitBo) obj;
                if (view.getId() == R.id.btnStatusTv && taskWitBo.isCanGet()) {
                    TaskLevelActivity.this.claimSmartReward(Long.valueOf(taskWitBo.getWcgId()));
                }
            }
        });
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Any scroll movement hides the long-press tip, so the bubble never stays pinned while
            // the item it points at moves away.
            @Override
            public void onScrolled(RecyclerView recyclerView3, int i, int i2) {
                TaskLevelActivity.this.hideRewardTipsView();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView3, int i) {
            }
        });
        TaskLevelAdapter taskLevelAdapter3 = this.adapter;
        // A long press shows that item's tip data, and releasing it hides the tip again. Items
        // without tip data hide any open tip through showRewardTips.
        taskLevelAdapter3.setLongPressListener(new TaskLevelAdapter.ItemLongPressListener() {
            @Override
            public void onLongPress(TaskWitBo item, TaskLongPressImageView view) {
                TaskLevelActivity.this.showRewardTips(view, item.getTipData());
            }

            @Override
            public void onCancel() {
                TaskLevelActivity.this.hideRewardTipsView();
            }
        });
        // The error view reloads through reloadData, which shows the content state again before
        // restarting the chain.
        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                ViewUtils.setClickListener(errorView, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        onClick(view);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(View it) {
                        TaskLevelActivity.this.reloadData();
                    }
                });
            }
        }
        // Tied to this activity's lifecycle, so events are received only while it is active.
        // Events posted here or elsewhere trigger a full reload without reloadData's state switch.
        LiveEventBus.get("refresh_task_data", RefreshTaskDataEvent.class).observe(this, new Observer<RefreshTaskDataEvent>() {
            @Override
            public final void onChanged(RefreshTaskDataEvent it) {
                TaskLevelActivity.this.loadData();
            }
        });
    }

    /**
     * Handles refreshes deferred while the user was away, either from this activity's button
     * callback or from the reward dialog's own flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only this activity's flag is cleared here; the reward dialog's flag is left for the
        // dialog to manage. The refresh restarts at the step after level info.
        if (this.needRefresh || getRewardDialog().needRefresh()) {
            this.needRefresh = false;
            getViewModel().getTaskExpList();
        }
    }

    /**
     * Looks each id up once and caches the view. A null lookup is stored as null, so the next call
     * for that id simply looks it up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
