/*
 * Runs a four-step wizard for creating a Mars character: step 1 picks a gender, step 2 an
 * appearance from the system config, step 3 a birthday and step 4 a nickname. Every choice, and
 * the current step, is written to CreateMarsTempDataSp as soon as it is made. On the next launch,
 * initView reads these values back and restoreSavedState redraws them, so an unfinished wizard
 * resumes where it stopped. Picking a gender, appearance or birthday moves to the next step after
 * a short delay, while the buttons move one step at a time. The final submit calls the view
 * model's createMars, and the view model's result or error LiveData ends the flow.
 */
package com.cyvaza.aichat.ui.activity.account;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.SystemConf;
import com.cyvaza.aichat.data.bo.mars.MarsGenderBo;
import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;
import com.cyvaza.aichat.data.sp.AppSettingSp;
import com.cyvaza.aichat.data.sp.CreateMarsTempDataSp;
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity;
import com.cyvaza.aichat.widget.ChoiceGenderView;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.base.BaseVMActivity;
import com.cyvaza.common.base.adapter.SimpleAdapter;
import com.cyvaza.common.widget.CustomKeyboardLayout;
import com.wetoo.aichat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BirthdayChoiceDialog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.ImageLoaderUtils;
import kotlin.LazyKt;
import kotlin.Lazy;
import unnamed.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RecyclerViewAdaptersKt;
import unnamed.NickNameChecker;
import unnamed.EditTextWatcherBase;
import unnamed.AppContext;
import kotlin.Unit;
import unnamed.ViewExt;
import unnamed.ViewIds;
import unnamed.WriteRobotInfoView;

/**
 * Implements WriteRobotInfoView, so the four getters at the bottom expose the collected values
 * under that interface. Back navigation stays blocked until the view model reports a result.
 */
public final class WriteRobotInfoActivity
    extends BaseVMActivity<WriteRobotInfoView, WriteRobotInfoViewModel>
    implements WriteRobotInfoView {

    /**
     * Current wizard step, from 1 to 4. It is saved to CreateMarsTempDataSp on every
     * refreshStepLayout.
     */
    public int step = 1;
    /**
     * Selected gender value from MarsGenderBo; 0 means none chosen, and step 1 validation rejects
     * it.
     */
    public int gender;
    public long kytId;
    /**
     * Selected appearance id; 0 means none chosen. It is reset to 0 whenever a different gender is
     * picked.
     */
    public String nickname;
    /**
     * birthdayText holds the save form from the picker, and birthdayShowText holds the display
     * form shown in choiceBirthdayTv.
     */
    public String birthdayText;
    public String birthdayShowText;

    /**
     * Set only by the result observer. onBackPressed lets the activity close only once it is true.
     */
    public boolean finished;
    // 破蛋日选择框，首次使用时才创建
    public final Lazy birthdayPicker$delegate = LazyKt.lazy(new Function0<BirthdayChoiceDialog>() {
        @Override
        public final BirthdayChoiceDialog invoke() {
            // The picker is built once, so it receives whatever birthdayText holds on its first
            // show.
            BirthdayChoiceDialog picker = new BirthdayChoiceDialog(WriteRobotInfoActivity.this, birthdayText);
            picker.setListener(new BirthdayChoiceDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String showText, String saveText) {
                    Intrinsics.checkNotNullParameter(showText, "showText");
                    Intrinsics.checkNotNullParameter(saveText, "saveText");
                    // Both birthday forms are persisted, but only the save form is kept in a
                    // field, because that is the value validated and returned by getBirthdayText.
                    birthdayText = saveText;
                    TextView choiceBirthdayTv = (TextView) findView(R.id.choiceBirthdayTv);
                    Intrinsics.checkNotNullExpressionValue(choiceBirthdayTv, "choiceBirthdayTv");
                    choiceBirthdayTv.setText(showText);
                    CreateMarsTempDataSp.INSTANCE.setBirthdayText(saveText);
                    CreateMarsTempDataSp.INSTANCE.setBirthdayShowText(showText);
                    advanceStepDelayed();
                }
            });
            return picker;
        }
    });
    /**
     * Guards advanceStepDelayed while its delayed refresh is pending. It is set before posting and
     * cleared inside the posted runnable.
     */
    public volatile boolean advancing;
    // 已查找过的视图缓存
    public HashMap<Integer, View> viewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_write_robot_info_layout;
    }

    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Success path. finished is set before onBackPressed, because otherwise onBackPressed
        // would only show the "finish the flow" toast and the activity would stay open.
        observe(getViewModel().getResult(), new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object result) {
                finished = true;

                // 成功
                CreateMarsTempDataSp.INSTANCE.clearData();
                
                LoadingDialog.INSTANCE.dismiss();

                ShareMarsToFriendActivity.Companion.start(WriteRobotInfoActivity.this);

                onBackPressed();
                
                return Unit.INSTANCE;
            }
        });
        // On failure, only the loading dialog is dismissed and the message is shown; step and all
        // choices stay as they are, so the user can press finish again.
        observe(getViewModel().getErrorMessage(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                LoadingDialog.INSTANCE.dismiss();
                showToast(s);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public Class<WriteRobotInfoViewModel> getViewModelClass() {
        return WriteRobotInfoViewModel.class;
    }

    /**
     * Rebuilds the appearance grid for the current gender from the system config's kidney list. It
     * marks the entry whose id equals kytId and loads that entry's photo as the avatar. A null
     * config or null list gives an empty grid.
     */
    public final void renderKidneyList() {
        SystemConf systemConf = AppSettingSp.INSTANCE.getNewSystemConf();
        List<MarsKidneyBo> kidneyList = systemConf != null ? systemConf.getMarsKidneyList() : null;

        List<MarsKidneyBo> entityList = new ArrayList<>();
        if (kidneyList != null) {
            // 只保留当前性别的形象
            List<MarsKidneyBo> genderKidneyList = new ArrayList<>();
            for (MarsKidneyBo marsKidneyBo : kidneyList) {
                if (marsKidneyBo.getGender() == gender) {
                    genderKidneyList.add(marsKidneyBo);
                }
            }
            entityList.addAll(genderKidneyList);
        }
        // 初始化RecyclerView
        int size = entityList.size();
        // Span count is half the item count rounded up, so the grid lays out in two rows. For
        // example, 6 items give span 3 and 5 items also give span 3 (3 + 2). An empty list gives
        // span 0, and the guard changes it to 5 so GridLayoutManager gets a positive span.
        int layoutManagerSpan = size % 2 == 0 ? size / 2 : size / 2 + 1;
        if (layoutManagerSpan == 0) {
            layoutManagerSpan = 5;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, layoutManagerSpan);
        RecyclerView rvView = (RecyclerView) findView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(rvView, "choiceKidneyRecyclerView");
        rvView.setLayoutManager(layoutManager);
        // Selection flags are reset on every call, so when kytId is 0 (after a gender change)
        // nothing is marked.
        for (MarsKidneyBo bo : entityList) {
            bo.setSelected(kytId == bo.getKytId());
        }

        List<MarsKidneyBo> selectedList = new ArrayList<>();
        for (MarsKidneyBo marsKidneyBo : entityList) {
            if (marsKidneyBo.isSelected()) {
                selectedList.add(marsKidneyBo);
            }
        }
        // At most one item can match, because selection compares against a single kytId.
        // firstOrNull skips the avatar load when none matches.
        MarsKidneyBo selectedKidney = (MarsKidneyBo) CollectionsKt.firstOrNull(selectedList);
        if (selectedKidney != null) {
            loadAvatar(selectedKidney.getPhoto());
        }

        RecyclerView rvView2 = (RecyclerView) findView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(rvView2, "choiceKidneyRecyclerView");
        RecyclerViewAdaptersKt.setupSimpleAdapter(rvView2, R.layout.adapter_item_mars_choice_kidney_layout, entityList, new Function1<SimpleAdapter<MarsKidneyBo>, Unit>() {
            @Override
            public Unit invoke(SimpleAdapter<MarsKidneyBo> adapter) {
                Intrinsics.checkNotNullParameter(adapter, "$receiver");
                adapter.setItemBindListener(KidneyItemBinder.instance);
                // A tap clears every flag, selects the tapped item, persists its id and shows its
                // photo. notifyDataSetChanged then redraws all rows so the old highlight
                // disappears.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(BaseQuickAdapter baseAdapter, View itemView,
                                                  int position) {
                        Intrinsics.checkNotNullExpressionValue(adapter.getData(), "data");
                        for (MarsKidneyBo bo : adapter.getData()) {
                            bo.setSelected(false);
                        }
                        MarsKidneyBo selectedKidney = adapter.getData().get(position);
                        selectedKidney.setSelected(true);
                        kytId = selectedKidney.getKytId();
                        CreateMarsTempDataSp.INSTANCE.setKytId(kytId);
                        loadAvatar(selectedKidney.getPhoto());

                        adapter.notifyDataSetChanged();

                        advanceStepDelayed();
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Moves one step forward and redraws after 500 ms. It is synchronized, and together with the
     * advancing flag this makes repeated taps within that window count once.
     */
    public final synchronized void advanceStepDelayed() {
        // 避免单击多次然后又切换步骤
        if (advancing) {
            return;
        }

        Log.d("DellDell", "2 - mSeq = " + step);

        // The step is capped at 4. For example, 3 becomes 4, and a step of 4 or more is first set
        // to 3 and then incremented, which also gives 4. Steps below 3 simply add one.
        if (step <= 3) {
            // step changes immediately, but the layout only follows after the delay. A next-button
            // tap inside those 500 ms therefore validates and advances from the new step.
            step += 1;
        } else if (step > 3) {
            step = 3;
            step += 1;
        }
        Log.d("DellDell", "3 - mSeq = " + step);

        advancing = true;
        // The delay gives the user time to see the selection highlight before the page changes.
        AppContext.postDelayed(new Runnable() {
            @Override
            public final void run() {
                refreshStepLayout();
                refreshStepTips();
                advancing = false;
            }
        }, 500);
    }

    /**
     * The dialog is created on first access through the lazy delegate, and later calls return the
     * same instance.
     */
    public final BirthdayChoiceDialog getBirthdayPicker() {
        return (BirthdayChoiceDialog) birthdayPicker$delegate.getValue();
    }

    /**
     * Shows a loading dialog before createMars. One of the two observers in initListeners
     * dismisses it, depending on the outcome.
     */
    public final void submitRobotInfo() {
        boolean nicknameValid = isNicknameValid();
        if (nicknameValid) {
            LoadingDialog.INSTANCE.show("");
            getViewModel().createMars();
        }
    }

    /**
     * An empty nickname passes here. The next button reaches submit only after validateCurrentStep
     * has rejected an empty nickname at step 4, and other text must pass NickNameChecker.
     */
    public final boolean isNicknameValid() {
        if (TextUtils.isEmpty(nickname)) {
            return true;
        }

        if (isTextAllowed(nickname)) {
            return true;
        }

        return false;
    }

    public final boolean isTextAllowed(String value) {
        return NickNameChecker.INSTANCE.checkNickName(this, value);
    }

    /**
     * Checks only the field that belongs to the current step and shows a toast for the missing
     * value. Any step outside 1 to 4 passes.
     */
    public final boolean validateCurrentStep() {
        switch (step) {
            case 1:
                if (gender == 0) {
                    showToast("请先选择性别");
                    return false;
                }
                break;
            case 2:
                if (kytId == 0) {
                    showToast("请先选择个形象");
                    return false;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(birthdayText)) {
                    showToast("请先设置破蛋日");
                    return false;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请先设置昵称");
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Both gender and appearance selection route through here, so the large avatar shows the most
     * recent pick of either kind.
     */
    public final void loadAvatar(String photo) {
        ImageView imgView = (ImageView) findView(R.id.marsPhotoIv);
        Intrinsics.checkNotNullExpressionValue(imgView, "marsPhotoIv");
        ImageLoaderUtils.loadImageSimple(imgView, photo);
    }

    @Override
    public void initView() {
        // Restores the saved wizard state before any listener is attached, so the listeners and
        // restoreSavedState work with the resumed values.
        step = CreateMarsTempDataSp.INSTANCE.getStep();
        gender = CreateMarsTempDataSp.INSTANCE.getGender();
        kytId = CreateMarsTempDataSp.INSTANCE.getKytId();
        birthdayText = CreateMarsTempDataSp.INSTANCE.getBirthdayText();
        birthdayShowText = CreateMarsTempDataSp.INSTANCE.getBirthdayShowText();
        nickname = CreateMarsTempDataSp.INSTANCE.getNickname();

        Log.d("DellDell", "1 - mSeq = " + step);

        setupKidneyRecycler();

        ((CustomKeyboardLayout) findView(ViewIds.customKeyboardLayout)).setKeyboardListener(
                new CustomKeyboardLayout.KeyboardListener() {
                    @Override
                    public final void onKeyboardChange(boolean visible, int maxScrollHeight) {
                        // While the keyboard is up, the bottom button bar is hidden and the
                        // focused field is scrolled into view.
                        RelativeLayout operationLayut = (RelativeLayout) findView(R.id.operationLayut);
                        Intrinsics.checkNotNullExpressionValue(operationLayut, "operationLayut");
                        if (visible) {
                            ViewExt.hide(operationLayut);
                        } else {
                            ViewExt.show(operationLayut);
                        }
                        scrollForKeyboard(visible);
                    }
                });
        ((ChoiceGenderView) findView(R.id.choiceGenderView)).setOnChoiceGenderListener(new ChoiceGenderView.OnChoiceGenderListener() {
            @Override
            public void onGenderSelected(MarsGenderBo data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Changing gender invalidates the appearance choice, because appearances are
                // filtered by gender. The id is zeroed so step 2 demands a new pick. Picking the
                // same gender keeps it.
                if (gender != data.getValue()) {
                    // The field and the stored kytId are both reset here.
                    kytId = 0;
                    CreateMarsTempDataSp.INSTANCE.setKytId(kytId);
                }

                gender = data.getValue();
                CreateMarsTempDataSp.INSTANCE.setGender(gender);

                loadAvatar(data.getPhoto());

                // Regenerates the grid for the new gender before advancing, so step 2 opens with
                // the right items.
                renderKidneyList();

                advanceStepDelayed();
            }
        });

        ViewExt.setOnClick((RelativeLayout) findView(R.id.choiceBirthdayLayout), new Function1<RelativeLayout, Unit>() {
            @Override
            public Unit invoke(RelativeLayout relativeLayout) {
                showBirthdayPicker();
                return Unit.INSTANCE;
            }
        });

        ((EditText) findView(ViewIds.nicknameEt)).addTextChangedListener(new EditTextWatcherBase(((EditText) findView(ViewIds.nicknameEt)), " ") {

        });

        // This watcher mirrors every edit into the nickname field and the temp store. It also
        // fires when restoreSavedState calls setText, which writes back the same value.
        TextView nicknameEt = (EditText) findView(ViewIds.nicknameEt);
        Intrinsics.checkNotNullExpressionValue(nicknameEt, "nicknameEt");
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText editText = (EditText) findView(ViewIds.nicknameEt);
                nickname = editText != null && editText.getText() != null ? editText.getText().toString() : null;
                CreateMarsTempDataSp.INSTANCE.setNickname(nickname);
            }
        });

        ViewExt.setOnClick((TextView) findView(R.id.prevStepTv), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // Going back never drops below step 1. It skips validation, and the values already
                // chosen stay in place.
                if (step > 1) {
                    step -= 1;
                }

                refreshStepLayout();
                refreshStepTips();
                
                return Unit.INSTANCE;
            }
        });

        ViewExt.setOnClick((TextView) findView(R.id.nextStepTv), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // The next button must pass validation for the current step. At steps 1 to 3 it
                // adds one, and at step 4 it submits and leaves step at 4.
                boolean stepValid = validateCurrentStep();
                if (stepValid) {
                    if (step < 4) {
                        step += 1;
                    } else {
                        Logger.log("完成设置用户资料");

                        submitRobotInfo();
                    }
                    refreshStepLayout();
                    refreshStepTips();
                } else {
                    Logger.log("数据不合法");
                }
                return Unit.INSTANCE;
            }
        });

        // Runs last so the saved gender, appearance, birthday and nickname are shown only after
        // all listeners are in place.
        restoreSavedState();
    }

    public final void restoreSavedState() {
        // findGender returns null when the saved gender does not match any option, for example 0
        // on a fresh start. In that case neither the avatar nor the appearance grid is drawn here.
        MarsGenderBo selectedGender = ((ChoiceGenderView) findView(R.id.choiceGenderView)).findGender(gender);
        if (selectedGender != null) {
            loadAvatar(selectedGender.getPhoto());

            renderKidneyList();
        }

        if (!TextUtils.isEmpty(birthdayShowText)) {
            TextView choiceBirthdayTv = (TextView) findView(R.id.choiceBirthdayTv);
            Intrinsics.checkNotNullExpressionValue(choiceBirthdayTv, "choiceBirthdayTv");
            choiceBirthdayTv.setText(birthdayShowText);
        }

        ((EditText) findView(ViewIds.nicknameEt)).setText(nickname);
    }

    /**
     * Only adds 10-unit spacing between grid cells. The layout manager and adapter are set later
     * in renderKidneyList.
     */
    public final void setupKidneyRecycler() {
        RecyclerView kidneyRecycler = (RecyclerView) findView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(kidneyRecycler, "choiceKidneyRecyclerView");
        ViewExt.addGridSpacing(kidneyRecycler, R.dimen.spacing_10, R.dimen.spacing_10);
    }

    /**
     * Lazily caches findViewById results by id. A null lookup is stored too, but because get then
     * returns null, the next call searches again.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void refreshAll() {
        refreshStepLayout();
        refreshStepTips();
    }

    /**
     * Picks the prompt text for steps 1 to 4. Any other step leaves the prompt empty.
     */
    public final void refreshStepTips() {
        String tips = "";
        int i = step;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        tips = "给你的新形象设置一个昵称吧？";
                    }
                } else {
                    tips = "请问你的破蛋日？";
                }
            } else {
                tips = "在现实的世界里，你属于那种形象？";
            }
        } else {
            tips = "你是小哥哥还是小姐姐？";
        }
        TextView writeInfoTipTv = (TextView) findView(R.id.writeInfoTipsTv);
        Intrinsics.checkNotNullExpressionValue(writeInfoTipTv, "writeInfoTipsTv");
        writeInfoTipTv.setText(tips);
    }

    /**
     * Shows or hides the previous button, sets the next button's label to "finish" from step 4 on,
     * and persists the step. It then shows only the panel for the current step.
     */
    public final void refreshStepLayout() {
        if (step <= 1) {
            TextView prevStepTv = (TextView) findView(R.id.prevStepTv);
            Intrinsics.checkNotNullExpressionValue(prevStepTv, "prevStepTv");
            ViewExt.hide(prevStepTv);
        } else {
            TextView prevStepTv = (TextView) findView(R.id.prevStepTv);
            Intrinsics.checkNotNullExpressionValue(prevStepTv, "prevStepTv");
            ViewExt.show(prevStepTv);
        }

        TextView nextStepTv;
        String stepText;
        if (step >= 4) {
            nextStepTv = (TextView) findView(R.id.nextStepTv);
            Intrinsics.checkNotNullExpressionValue(nextStepTv, "nextStepTv");
            stepText = "完成";
        } else {
            nextStepTv = (TextView) findView(R.id.nextStepTv);
            Intrinsics.checkNotNullExpressionValue(nextStepTv, "nextStepTv");
            stepText = "下一步";
        }
        nextStepTv.setText(stepText);

        // Persisting here covers both the buttons and the delayed auto-advance, because both paths
        // redraw through this method.
        CreateMarsTempDataSp.INSTANCE.setStep(step);

        switch (step) {
            case 1:
                ChoiceGenderView choiceGenderView = (ChoiceGenderView) findView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView, "choiceGenderView");
                ViewExt.show(choiceGenderView);
                RelativeLayout choiceBirthdayLayout = (RelativeLayout) findView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout, "choiceBirthdayLayout");
                ViewExt.hide(choiceBirthdayLayout);
                FrameLayout choiceKidenyLayout = (FrameLayout) findView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidenyLayout, "choiceKidneyLayout");
                ViewExt.hide(choiceKidenyLayout);
                break;
            case 2:
                choiceGenderView = (ChoiceGenderView) findView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView, "choiceGenderView");
                ViewExt.hide(choiceGenderView);
                choiceBirthdayLayout = (RelativeLayout) findView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout, "choiceBirthdayLayout");
                ViewExt.hide(choiceBirthdayLayout);
                choiceKidenyLayout = (FrameLayout) findView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidenyLayout, "choiceKidneyLayout");
                ViewExt.show(choiceKidenyLayout);
                break;
            case 3:
                choiceGenderView = (ChoiceGenderView) findView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView, "choiceGenderView");
                ViewExt.hide(choiceGenderView);
                choiceBirthdayLayout = (RelativeLayout) findView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout, "choiceBirthdayLayout");
                ViewExt.show(choiceBirthdayLayout);
                choiceKidenyLayout = (FrameLayout) findView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidenyLayout, "choiceKidneyLayout");
                ViewExt.hide(choiceKidenyLayout);
                break;
            case 4:
                choiceGenderView = (ChoiceGenderView) findView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView, "choiceGenderView");
                ViewExt.hide(choiceGenderView);
                choiceBirthdayLayout = (RelativeLayout) findView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout, "choiceBirthdayLayout");
                ViewExt.hide(choiceBirthdayLayout);
                choiceKidenyLayout = (FrameLayout) findView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidenyLayout, "choiceKidneyLayout");
                ViewExt.hide(choiceKidenyLayout);
                RelativeLayout writeNickenameLayout = (RelativeLayout) findView(R.id.writeNickenameLayout);
                Intrinsics.checkNotNullExpressionValue(writeNickenameLayout, "writeNickenameLayout");
                ViewExt.show(writeNickenameLayout);
                // 修改光标位置
                EditText nicknameEt = (EditText) findView(ViewIds.nicknameEt);
                Intrinsics.checkNotNullExpressionValue(nicknameEt, "nicknameEt");
                Editable editable = nicknameEt.getText();
                // At step 4 the cursor is placed after any restored nickname. This case returns
                // early, so the nickname panel hiding below runs only for steps 1 to 3.
                if (editable != null) {
                    ((EditText) findView(ViewIds.nicknameEt)).setSelection(editable.length());
                }
                return;
            default:
                // For a step outside 1 to 4, the panel switch is skipped completely and the panels
                // keep their previous visibility.
                return;
        }
        RelativeLayout writeNickenameLayout = (RelativeLayout) findView(R.id.writeNickenameLayout);
        Intrinsics.checkNotNullExpressionValue(writeNickenameLayout, "writeNickenameLayout");
        ViewExt.hide(writeNickenameLayout);
    }

    /**
     * Scrolls so the bottom of the focused view sits just above the visible window area. For
     * example, a focus bottom of 1500 px with a visible frame ending at 1200 px and a 45 px margin
     * scrolls by 345 px. A negative value scrolls up. Hiding the keyboard returns to the top.
     */
    public final void scrollForKeyboard(boolean visible) {
        if (visible) {
            Window window = getWindow();
            View decorView = window != null ? window.getDecorView() : null;
            View currentFocus = decorView != null ? decorView.findFocus() : null;
            if (currentFocus != null) {
                Rect rect = new Rect();
                ((NestedScrollView) findView(ViewIds.scrollView)).getWindowVisibleDisplayFrame(rect);

                int[] location = new int[2];
                currentFocus.getLocationOnScreen(location);
                int currentFocusY = location[1] + currentFocus.getHeight();
                int scrollHeight = currentFocusY - rect.bottom + AppContext.getDimenPx(R.dimen.size_15);
                Logger.log("scrollHeight = " + scrollHeight);

                ((NestedScrollView) findView(ViewIds.scrollView)).smoothScrollBy(0, scrollHeight, 500);
            }
        } else {
            ((NestedScrollView) findView(ViewIds.scrollView)).smoothScrollTo(0, 0, 500);
        }
    }

    public final void showBirthdayPicker() {
        getBirthdayPicker().show();
    }

    /**
     * Blocks leaving the wizard until the result observer sets finished, and shows a toast
     * instead.
     */
    @Override
    public void onBackPressed() {
        if (finished) {
            super.onBackPressed();
        } else {
            showToast("请完成火星人创建流程");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Draws the panel and prompt that match the step read from the temp store.
        refreshAll();
    }

    /**
     * The long field is boxed into a Long for the interface, and it is 0 when nothing has been
     * selected.
     */
    @Override
    public Long getKytId() {
        return this.kytId;
    }

    @Override
    public Integer getGender() {
        return this.gender;
    }

    @Override
    public String getNickname() {
        return this.nickname;
    }

    @Override
    public String getBirthdayText() {
        return this.birthdayText;
    }

    /**
     * Holds no members. The static block only creates one instance and does not keep it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
