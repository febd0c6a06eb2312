/*
 * Runs a six-step signup guide on one screen: gender, kidney option, birthday, gift, nickname,
 * then a button that hands out food. The step counter decides which panel is visible and which tip
 * text shows. Each panel's listener records its answer in a field and calls advanceStep, which
 * redraws half a second later. The nickname step submits through the view model; the success
 * observer stores the result and moves to the last step, and the error observer only shows the
 * message. The food button posts the stored result's food list on an event bus and closes the
 * screen.
 */
package com.cyvaza.aichat.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.aichat.data.bo.SystemConf;
import com.cyvaza.aichat.data.bo.mars.CreateMarsResultDataBo;
import com.cyvaza.aichat.data.bo.mars.MarsGenderBo;
import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;
import com.cyvaza.aichat.data.sp.AppSettingSp;
import com.cyvaza.aichat.data.sp.InstallSp;
import com.cyvaza.aichat.widget.BirthdayChoiceBlackTextLayout;
import com.cyvaza.aichat.widget.ChoiceBirthdayGiftView;
import com.cyvaza.aichat.widget.ChoiceGenderView;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.base.BaseVMActivity;
import com.cyvaza.common.widget.CustomKeyboardLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import unnamed.CreateMarsFoodEvent;
import unnamed.LoginTracker;
import unnamed.EditTextWatcherBase;
import unnamed.LoadingDialog;
import unnamed.AppContext;
import unnamed.NickNameChecker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.RecyclerViewAdaptersKt;
import kotlin.Unit;
import unnamed.ViewExtensions;
import com.wetoo.aichat.R;

import unnamed.ViewIds;
import unnamed.WritePartInfoGuideContract;

/**
 * The contract's getters expose the answers gathered here, and getViewModelClass names the view
 * model that carries out the create call.
 */
public final class WritePartInfoGuideActivity extends BaseVMActivity<WritePartInfoGuideContract, WritePartInfoGuideViewModel> implements WritePartInfoGuideContract {

    public static final Companion Companion = new Companion(null);
    /**
     * Map from view id to view, filled on demand by findCachedView and created on first use.
     */
    public HashMap viewCache;

    /**
     * Current guide step, from 1 to 6. It starts at 1 and only advanceStep raises it.
     */
    public int step = 1;
    /**
     * Gender value picked in ChoiceGenderView; setupKidneyList shows only the options whose gender
     * equals it.
     */
    public int gender;
    /**
     * kytId of the chosen kidney option. It is set by KidneyClickHandler and reset to 0 when the
     * gender changes.
     */
    public long kidneyId;
    /**
     * Copy of the nickname field's text, rewritten after every edit by the watcher set up in
     * initView.
     */
    public String nickname;
    /**
     * Save-format birthday text from the picker; the display text is dropped.
     */
    public String birthday;
    public String giftName;
    /**
     * Result of the create call, set by the success observer. The food button reads it, and it
     * stays null until that observer runs.
     */
    public CreateMarsResultDataBo marsResult;
    /**
     * True while a step change waits to be drawn. The field is volatile so the delayed task's
     * reset is seen by the next call.
     */
    public volatile boolean nextStepPending;

    /**
     * Synchronized, so two listeners that fire together cannot both pass the pending check and
     * raise the step twice. The step field changes at once, but the panel and tip change only when
     * the delayed task runs.
     */
    public final synchronized void advanceStep() {
        if (nextStepPending) {
            return;
        }
        Log.d("DellDell", "2 - mSeq = " + step);
        // The cap comes before the increment, so the step never passes 6. From 5 it goes to 6. A
        // call at 6 first drops to 5 and then rises back to 6, so the last panel stays.
        if (step > 5) {
            step = 5;
        }
        step += 1;
        Log.d("DellDell", "3 - mSeq = " + step);
        nextStepPending = true;
        // The next step is shown after a short delay; further calls are ignored until then
        AppContext.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Panels switch before the tip text, in the same order as refreshGuideStep.
                updateStepVisibility();
                updateTipsText();
                // The flag is cleared only after the new step is drawn, which lets advanceStep
                // work again.
                nextStepPending = false;
            }
        }, 500L);
    }

    /**
     * Returns false with a toast when the nickname is missing. Otherwise the result is whatever
     * NickNameChecker decides, and this method adds no message of its own.
     */
    public final boolean validateNickname() {
        // TextUtils.isEmpty treats null like an empty string, so a field the user never touched
        // fails here.
        if (TextUtils.isEmpty(nickname)) {
            showToast("昵称不能为空");
            return false;
        }
        if (isNicknameAllowed(nickname)) {
            return true;
        }
        return false;
    }

    /**
     * The loading dialog shown here is closed by one of the two observers in initListeners, on
     * success or on error. A failed nickname check never opens it.
     */
    public final void submitForm() {
        if (validateNickname()) {
            LoadingDialog.INSTANCE.show("");
            getViewModel().createMars();
        }
    }

    /**
     * Picks the tip line for the current step, and any value outside 1 to 6 clears the tip. It
     * runs after updateStepVisibility whenever the step is drawn.
     */
    public final void updateTipsText() {
        String string;
        switch (step) {
            case 1: {
                string = "欢迎主人，%￥#@恩恩要%…先了解一下主人是小哥哥还是小姐姐呢？";
                break;
            }
            case 2: {
                string = "主人，我们继续哈￥#@@，选一个和你最接近的性格属性，我会努力模拟学习你的性格，生存在火星哦！";
                break;
            }
            case 3: {
                string = "收到，不过恩恩还需要更了解主人，主人说一下你的破壳期是什么呗！";
                break;
            }
            case 4: {
                string = "好哒，已经储存在恩恩大脑里面，主人生日那天我会准备礼物的~#￥%";
                break;
            }
            case 5: {
                string = "哈&*%反正会是个惊喜，主人签收就行，哦对了，恩恩还不知道主人的名字呢？";
                break;
            }
            case 6: {
                string = "%￥# ohh， 丢掉烦恼！丢掉书包！神马都丢掉跟恩恩去火星找快乐吧~";
                break;
            }
            default: {
                string = "";
                break;
            }
        }
        TextView writeInfoTipsTv = (TextView) findCachedView(R.id.writeInfoTipsTv);
        Intrinsics.checkNotNullExpressionValue(writeInfoTipsTv, "writeInfoTipsTv");
        writeInfoTipsTv.setText(string);
    }

    /**
     * Shows the panel that belongs to the current step and hides the others. Steps 1 to 4 switch
     * the four choice panels and then fall through to the shared tail below. Steps 5 and 6 return
     * early because they set the nickname layout and the food button themselves. A step outside 1
     * to 6 changes nothing.
     */
    public final void updateStepVisibility() {
        switch (step) {
            case 1: {
                ChoiceGenderView choiceGenderView = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView, "choiceGenderView");
                ViewExtensions.visible(choiceGenderView);
                LinearLayout choiceBirthdayLayout = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout, "choiceBirthdayLayout");
                ViewExtensions.gone(choiceBirthdayLayout);
                FrameLayout choiceKidneyLayout = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout, "choiceKidneyLayout");
                ViewExtensions.gone(choiceKidneyLayout);
                ChoiceBirthdayGiftView choiceGiftLayout = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout, "choiceGiftLayout");
                ViewExtensions.gone(choiceGiftLayout);
                break;
            }
            case 2: {
                ChoiceGenderView choiceGenderView2 = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView2, "choiceGenderView");
                ViewExtensions.gone(choiceGenderView2);
                LinearLayout choiceBirthdayLayout2 = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout2, "choiceBirthdayLayout");
                ViewExtensions.gone(choiceBirthdayLayout2);
                FrameLayout choiceKidneyLayout2 = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout2, "choiceKidneyLayout");
                ViewExtensions.visible(choiceKidneyLayout2);
                ChoiceBirthdayGiftView choiceGiftLayout2 = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout2, "choiceGiftLayout");
                ViewExtensions.gone(choiceGiftLayout2);
                break;
            }
            case 3: {
                ChoiceGenderView choiceGenderView3 = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView3, "choiceGenderView");
                ViewExtensions.gone(choiceGenderView3);
                LinearLayout choiceBirthdayLayout3 = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout3, "choiceBirthdayLayout");
                ViewExtensions.visible(choiceBirthdayLayout3);
                FrameLayout choiceKidneyLayout3 = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout3, "choiceKidneyLayout");
                ViewExtensions.gone(choiceKidneyLayout3);
                ChoiceBirthdayGiftView choiceGiftLayout3 = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout3, "choiceGiftLayout");
                ViewExtensions.gone(choiceGiftLayout3);
                break;
            }
            case 4: {
                ChoiceGenderView choiceGenderView4 = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView4, "choiceGenderView");
                ViewExtensions.gone(choiceGenderView4);
                LinearLayout choiceBirthdayLayout4 = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout4, "choiceBirthdayLayout");
                ViewExtensions.gone(choiceBirthdayLayout4);
                FrameLayout choiceKidneyLayout4 = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout4, "choiceKidneyLayout");
                ViewExtensions.gone(choiceKidneyLayout4);
                ChoiceBirthdayGiftView choiceGiftLayout4 = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout4, "choiceGiftLayout");
                ViewExtensions.visible(choiceGiftLayout4);
                break;
            }
            // Nickname step: the four choice panels are hidden and the name input appears, with
            // the food button still hidden.
            case 5: {
                ChoiceGenderView choiceGenderView5 = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView5, "choiceGenderView");
                ViewExtensions.gone(choiceGenderView5);
                LinearLayout choiceBirthdayLayout5 = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout5, "choiceBirthdayLayout");
                ViewExtensions.gone(choiceBirthdayLayout5);
                FrameLayout choiceKidneyLayout5 = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout5, "choiceKidneyLayout");
                ViewExtensions.gone(choiceKidneyLayout5);
                ChoiceBirthdayGiftView choiceGiftLayout5 = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout5, "choiceGiftLayout");
                ViewExtensions.gone(choiceGiftLayout5);
                LinearLayout writeNickenameLayout = (LinearLayout) findCachedView(R.id.writeNickenameLayout);
                Intrinsics.checkNotNullExpressionValue(writeNickenameLayout, "writeNickenameLayout");
                ViewExtensions.visible(writeNickenameLayout);
                TextView getFoodBtn = (TextView) findCachedView(R.id.getFoodBtn);
                Intrinsics.checkNotNullExpressionValue(getFoodBtn, "getFoodBtn");
                ViewExtensions.gone(getFoodBtn);
                EditText nicknameEt = (EditText) findCachedView(ViewIds.nicknameEt);
                Intrinsics.checkNotNullExpressionValue(nicknameEt, "nicknameEt");
                // Puts the cursor after any restored text so typing adds to it; a six-character
                // name puts the cursor at index 6.
                Editable selectText = nicknameEt.getText();
                if (selectText != null) {
                    ((EditText) findCachedView(ViewIds.nicknameEt)).setSelection(selectText.length());
                }
                return;
            }
            // Last step: every input panel is hidden and only the food button is left.
            case 6: {
                ChoiceGenderView choiceGenderView6 = (ChoiceGenderView) findCachedView(R.id.choiceGenderView);
                Intrinsics.checkNotNullExpressionValue(choiceGenderView6, "choiceGenderView");
                ViewExtensions.gone(choiceGenderView6);
                LinearLayout choiceBirthdayLayout6 = (LinearLayout) findCachedView(R.id.choiceBirthdayLayout);
                Intrinsics.checkNotNullExpressionValue(choiceBirthdayLayout6, "choiceBirthdayLayout");
                ViewExtensions.gone(choiceBirthdayLayout6);
                FrameLayout choiceKidneyLayout6 = (FrameLayout) findCachedView(R.id.choiceKidneyLayout);
                Intrinsics.checkNotNullExpressionValue(choiceKidneyLayout6, "choiceKidneyLayout");
                ViewExtensions.gone(choiceKidneyLayout6);
                ChoiceBirthdayGiftView choiceGiftLayout6 = (ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout);
                Intrinsics.checkNotNullExpressionValue(choiceGiftLayout6, "choiceGiftLayout");
                ViewExtensions.gone(choiceGiftLayout6);
                LinearLayout writeNickenameLayout2 = (LinearLayout) findCachedView(R.id.writeNickenameLayout);
                Intrinsics.checkNotNullExpressionValue(writeNickenameLayout2, "writeNickenameLayout");
                ViewExtensions.gone(writeNickenameLayout2);
                TextView getFoodBtn2 = (TextView) findCachedView(R.id.getFoodBtn);
                Intrinsics.checkNotNullExpressionValue(getFoodBtn2, "getFoodBtn");
                ViewExtensions.visible(getFoodBtn2);
                return;
            }
            default: {
                return;
            }
        }
        // Steps 1 to 4 hide the nickname input and the get-food button
        LinearLayout nicknameLayout = (LinearLayout) findCachedView(R.id.writeNickenameLayout);
        Intrinsics.checkNotNullExpressionValue(nicknameLayout, "writeNickenameLayout");
        ViewExtensions.gone(nicknameLayout);
        TextView foodBtn = (TextView) findCachedView(R.id.getFoodBtn);
        Intrinsics.checkNotNullExpressionValue(foodBtn, "getFoodBtn");
        ViewExtensions.gone(foodBtn);
    }

    /**
     * Passes this activity and the name to NickNameChecker and returns its verdict unchanged.
     */
    public final boolean isNicknameAllowed(String nickname) {
        return NickNameChecker.INSTANCE.checkNickName(this, nickname);
    }

    /**
     * Draws the panel and tip for the current step at once, without the delay that advanceStep
     * uses; initData calls it so step 1 appears when the screen opens.
     */
    public final void refreshGuideStep() {
        updateStepVisibility();
        updateTipsText();
    }

    /**
     * Puts the stored answers back into the widgets. It runs at the end of initView, after the
     * nickname watchers exist.
     */
    public final void restoreSelections() {
        // The kidney grid is rebuilt only when ChoiceGenderView returns a non-null match for the
        // stored gender.
        if (((ChoiceGenderView) findCachedView(R.id.choiceGenderView)).selectByValue(gender) != null) {
            setupKidneyList();
        }
        ((EditText) findCachedView(ViewIds.nicknameEt)).setText(nickname);
    }

    public final void setupKidneyList() {
        Iterable allKidneyList = null;
        // The options come from the system config saved in AppSettingSp, not from the view model.
        SystemConf systemConf = AppSettingSp.INSTANCE.getNewSystemConf();
        if (systemConf != null) {
            allKidneyList = systemConf.getMarsKidneyList();
        }
        // dataList stays empty when the config or its list is missing, which gives an empty grid.
        final ArrayList dataList = new ArrayList();
        if (allKidneyList != null) {
            Collection destination = new ArrayList();
            for (Object element : allKidneyList) {
                // This filter reads the gender field, so callers must update gender first.
                // Example: with options of gender 1, 2, 1, 2 and gender 1, the grid keeps the
                // first and third.
                if (((MarsKidneyBo) element).getGender() == gender) {
                    destination.add(element);
                }
            }
            dataList.addAll(destination);
        }
        // A new 3-column layout manager is set on every rebuild.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView choiceKidneyRecyclerView = (RecyclerView) findCachedView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(choiceKidneyRecyclerView, "choiceKidneyRecyclerView");
        choiceKidneyRecyclerView.setLayoutManager(gridLayoutManager);
        for (MarsKidneyBo data : (ArrayList<MarsKidneyBo>) dataList) {
            // Every flag is worked out again from kidneyId, so flags left over from earlier taps
            // on these objects are cleared and only the matching kytId stays marked.
            data.setSelected(kidneyId == data.getKytId());
        }
        ArrayList selectedList = new ArrayList();
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((MarsKidneyBo) element).isSelected()) {
                selectedList.add(element);
            }
        }
        final MarsKidneyBo selectedKidney = (MarsKidneyBo) CollectionsKt.firstOrNull(selectedList);
        RecyclerView choiceKidneyRecyclerView2 = (RecyclerView) findCachedView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(choiceKidneyRecyclerView2, "choiceKidneyRecyclerView");
        // KidneyListInit gets this activity so that a tap on a row can write kidneyId and advance
        // the step.
        RecyclerViewAdaptersKt.setupSimpleAdapter(choiceKidneyRecyclerView2, com.wetoo.aichat.R.layout.adapter_item_mars_choice_kidney_layout, dataList, new KidneyListInit(this));
    }

    /**
     * Shows the guide tip overlay and hides it again 1500 ms later. Each call schedules its own
     * hide.
     */
    public final void showGuideToast() {
        FrameLayout guideToastTipsLayout = (FrameLayout) findCachedView(R.id.guideToastTipsLayout);
        Intrinsics.checkNotNullExpressionValue(guideToastTipsLayout, "guideToastTipsLayout");
        ViewExtensions.visible(guideToastTipsLayout);
        AppContext.postDelayed(new Runnable() {
            @Override
            public final void run() {
                FrameLayout guideToastTipsLayout2 = (FrameLayout) findCachedView(R.id.guideToastTipsLayout);
                Intrinsics.checkNotNullExpressionValue(guideToastTipsLayout2, "guideToastTipsLayout");
                ViewExtensions.gone(guideToastTipsLayout2);
            }
        }, 1500L);
    }

    /**
     * Called once from initView, before any list is built. setupKidneyList does not touch this
     * spacing, so rebuilding the grid keeps it.
     */
    public final void initKidneyDecoration() {
        RecyclerView choiceKidneyRecyclerView = (RecyclerView) findCachedView(R.id.choiceKidneyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(choiceKidneyRecyclerView, "choiceKidneyRecyclerView");
        ViewExtensions.addGridSpacing(choiceKidneyRecyclerView, com.wetoo.aichat.R.dimen.spacing_10, com.wetoo.aichat.R.dimen.spacing_10, false, -1);
    }

    /**
     * Finds a view by id the first time and returns the cached one afterwards. A failed lookup is
     * stored as null and reads back as a miss, so an id that is not in the layout is searched
     * again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public boolean useDefaultStyle() {
        return false;
    }

    /**
     * Contract getters for the collected answers. Kidney id and gender come back boxed as 0 when
     * nothing was chosen, and nickname or birthday may be null.
     */
    @Override
    public Long getKidneyId() {
        return Long.valueOf(kidneyId);
    }

    @Override
    public Integer getGender() {
        return Integer.valueOf(gender);
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void initData(Bundle bundle) {
        refreshGuideStep();
    }

    /**
     * Subscribes to the view model's create result and error message. Both observers close the
     * loading dialog that submitForm opened.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        final class CreateResultObserver extends Lambda implements Function1 {
            public CreateResultObserver() {
                super(1);
            }

            /**
             * Stores the result first and only then advances, so the food button on the next step
             * can read marsResult. The three InstallSp flags are set before the step changes.
             */
            public final void onCreated(CreateMarsResultDataBo createMarsResultDataBo) {
                LoginTracker.INSTANCE.trackSignupRequestSuccess();
                marsResult = createMarsResultDataBo;
                LoadingDialog.INSTANCE.dismiss();
                InstallSp.INSTANCE.setGuideV3(true);
                InstallSp.INSTANCE.setShowCreateGuideHanded(true);
                InstallSp.INSTANCE.setShowCreateGuideToasted(true);
                // This moves the guide from the nickname step to the food step.
                advanceStep();
            }

            @Override
            public Object invoke(Object o) {
                onCreated((CreateMarsResultDataBo) o);
                return Unit.INSTANCE;
            }
        }
        observe(getViewModel().getMarsResult(), new CreateResultObserver());
        final class ErrorMessageObserver extends Lambda implements Function1 {
            public ErrorMessageObserver() {
                super(1);
            }

            /**
             * Closes the dialog and shows the message without changing the step, so the nickname
             * panel stays for another try.
             */
            public final void onError(String msg) {
                LoadingDialog.INSTANCE.dismiss();
                showToast(msg);
            }

            @Override
            public Object invoke(Object o) {
                onError((String) o);
                return Unit.INSTANCE;
            }
        }
        observe(getViewModel().getErrorMessage(), new ErrorMessageObserver());
    }

    @Override
    public int getContentLayoutId() {
        return com.wetoo.aichat.R.layout.activity_write_part_info_guide_layout;
    }

    /**
     * Wires every widget of the guide. Earlier answers are restored last, once the nickname
     * watchers are attached, so restored text also reaches the nickname field.
     */
    @Override
    public void initView() {
        LoginTracker.INSTANCE.trackSignup();
        initKidneyDecoration();
        ((CustomKeyboardLayout) findCachedView(ViewIds.customKeyboardLayout)).setKeyboardListener(new CustomKeyboardLayout.KeyboardListener() {
            @Override
            public final void onKeyboardChange(boolean shown, int height) {
                if (shown) {
                    TextView submitBtn = (TextView) findCachedView(ViewIds.submitBtn);
                    Intrinsics.checkNotNullExpressionValue(submitBtn, "submitBtn");
                    ViewExtensions.invisible(submitBtn);
                } else {
                    TextView submitBtn2 = (TextView) findCachedView(ViewIds.submitBtn);
                    Intrinsics.checkNotNullExpressionValue(submitBtn2, "submitBtn");
                    ViewExtensions.visible(submitBtn2);
                }
            }
        });
        final class BackClick extends Lambda implements Function1 {
            public BackClick() {
                super(1);
            }

            /**
             * Back simply finishes the activity.
             */
            public final void onClick(ImageView imageView) {
                finish();
            }

            @Override
            public Object invoke(Object o) {
                onClick((ImageView) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setOnClickThrottled((ImageView) findCachedView(ViewIds.backBtn), 300L, new BackClick());
        final class AnswerTipsClick extends Lambda implements Function1 {
            public AnswerTipsClick() {
                super(1);
            }

            /**
             * Dismisses the intro overlay, reveals the step area and briefly shows the guide tip.
             */
            public final void onClick(FrameLayout frameLayout) {
                FrameLayout answerTipsLayout = (FrameLayout) findCachedView(R.id.answerTipsLayout);
                Intrinsics.checkNotNullExpressionValue(answerTipsLayout, "answerTipsLayout");
                ViewExtensions.gone(answerTipsLayout);
                RelativeLayout stepContentLayout = (RelativeLayout) findCachedView(R.id.stepContentLayout);
                Intrinsics.checkNotNullExpressionValue(stepContentLayout, "stepContentLayout");
                ViewExtensions.visible(stepContentLayout);
                showGuideToast();
            }

            @Override
            public Object invoke(Object o) {
                onClick((FrameLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setOnClickThrottled((FrameLayout) findCachedView(R.id.answerTipsLayout), 300L, new AnswerTipsClick());
        ((ChoiceGenderView) findCachedView(R.id.choiceGenderView)).setOnChoiceGenderListener(new ChoiceGenderView.OnChoiceGenderListener() {
            @Override
            public void onGenderSelected(MarsGenderBo marsGenderBo) {
                Intrinsics.checkNotNullParameter(marsGenderBo, "data");
                // A different gender invalidates the chosen kidney
                if (gender != marsGenderBo.getValue()) {
                    kidneyId = 0;
                }
                gender = marsGenderBo.getValue();
                // The kidney list is rebuilt after gender is set because the filter reads that
                // field. advanceStep then moves on to the kidney step.
                setupKidneyList();
                advanceStep();
            }
        });
        ((ChoiceBirthdayGiftView) findCachedView(R.id.choiceGiftLayout)).setOnChoiceBirthdayGiftListener(new ChoiceBirthdayGiftView.OnChoiceBirthdayGiftListener() {
            @Override
            public void onChoiceGift(MarsGenderBo marsGenderBo) {
                Intrinsics.checkNotNullParameter(marsGenderBo, "data");
                // The gift name is kept on the activity, and the call moves from the gift step to
                // the nickname step.
                WritePartInfoGuideActivity.this.giftName = marsGenderBo.getName();
                advanceStep();
            }
        });
        ((BirthdayChoiceBlackTextLayout) findCachedView(ViewIds.birthdayChoiceLayout)).setOnChoiceBirthdayListener(new BirthdayChoiceBlackTextLayout.OnChoiceBirthdayListener() {
            @Override
            public void onBirthdayChosen(String showText, String saveText) {
                Intrinsics.checkNotNullParameter(showText, "showText");
                Intrinsics.checkNotNullParameter(saveText, "saveText");
                // The save-format text is what getBirthday returns; showText is not used.
                // Advancing moves from the birthday step to the gift step.
                birthday = saveText;
                advanceStep();
            }
        });
        final class BirthdayButtonClick extends Lambda implements Function1 {
            public BirthdayButtonClick() {
                super(1);
            }

            /**
             * Asks the birthday picker to emit its choice. Storing the choice and advancing happen
             * in the birthday listener above, not here.
             */
            public final void onClick(TextView textView) {
                ((BirthdayChoiceBlackTextLayout) findCachedView(ViewIds.birthdayChoiceLayout)).emitResult();
            }

            @Override
            public Object invoke(Object o) {
                onClick((TextView) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setOnClickThrottled((TextView) findCachedView(R.id.choiceBirthdayBtn), 300L, new BirthdayButtonClick());
        EditText nicknameEt = (EditText) findCachedView(ViewIds.nicknameEt);
        nicknameEt.addTextChangedListener(new EditTextWatcherBase((EditText) findCachedView(ViewIds.nicknameEt), " ") {
        });
        EditText nicknameEt2 = (EditText) findCachedView(ViewIds.nicknameEt);
        Intrinsics.checkNotNullExpressionValue(nicknameEt2, "nicknameEt");
        // Copies the field into nickname after every edit, or null if the field or its text is
        // missing. validateNickname reads this copy rather than the view.
        nicknameEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                EditText nicknameEt3 = (EditText) findCachedView(ViewIds.nicknameEt);
                Editable text;
                nickname = nicknameEt3 != null && (text = nicknameEt3.getText()) != null ? text.toString() : null;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        final class SubmitClick extends Lambda implements Function1 {
            public SubmitClick() {
                super(1);
            }

            /**
             * Submission is allowed only after validateNickname passes inside submitForm.
             */
            public final void onClick(TextView textView) {
                Logger.log("完成设置用户资料");
                submitForm();
            }

            @Override
            public Object invoke(Object o) {
                onClick((TextView) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setOnClickThrottled((TextView) findCachedView(ViewIds.submitBtn), 300L, new SubmitClick());
        final class GetFoodClick extends Lambda implements Function1 {
            public GetFoodClick() {
                super(1);
            }

            /**
             * Posts the food list from the create result under the "create_mars_get_food" key,
             * then closes. The list is null if no result was stored. Receivers must observe the
             * same key with CreateMarsFoodEvent.
             */
            public final void onClick(TextView textView) {
                CreateMarsFoodEvent bus = new CreateMarsFoodEvent("吃的拿到了，食物不能过夜，主人要赶紧喂给我吃哦!", marsResult != null ? marsResult.getGetFoodList() : null);
                LiveEventBus.get("create_mars_get_food", CreateMarsFoodEvent.class).post(bus);
                finish();
            }

            @Override
            public Object invoke(Object o) {
                onClick((TextView) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setOnClickThrottled((TextView) findCachedView(R.id.getFoodBtn), 300L, new GetFoodClick());
        // This runs after all listeners are attached, so the restored nickname goes through both
        // text watchers.
        restoreSelections();
    }

    /**
     * Entry point that starts the guide with a plain Intent carrying no extras. A new instance
     * always starts at step 1.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final void start(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            activity.startActivity(new Intent(activity, WritePartInfoGuideActivity.class));
        }
    }

    /**
     * Lets KidneyClickHandler run the same guarded advance that the listeners inside the activity
     * use.
     */
    public static final void access$advanceStep(WritePartInfoGuideActivity $this) {
        $this.advanceStep();
    }

    public static final void access$setGender$p(WritePartInfoGuideActivity $this, int x) {
        $this.gender = x;
    }

    /**
     * Lets KidneyClickHandler store the tapped option's kytId.
     */
    public static final void access$setKidneyId$p(WritePartInfoGuideActivity $this, long x) {
        $this.kidneyId = x;
    }

    public static final void access$setMarsResult$p(WritePartInfoGuideActivity $this, CreateMarsResultDataBo x) {
        $this.marsResult = x;
    }

    public static final void access$setBirthday$p(WritePartInfoGuideActivity $this, String x) {
        $this.birthday = x;
    }

    public static final void access$setNextStepPending$p(WritePartInfoGuideActivity $this, boolean x) {
        $this.nextStepPending = x;
    }

    public static final void access$submitForm(WritePartInfoGuideActivity $this) {
        $this.submitForm();
    }

    public static final void access$setGiftName$p(WritePartInfoGuideActivity $this, String x) {
        $this.giftName = x;
    }

    public static final CreateMarsResultDataBo access$getMarsResult$p(WritePartInfoGuideActivity $this) {
        return $this.marsResult;
    }

    public static final void access$setNickname$p(WritePartInfoGuideActivity $this, String x) {
        $this.nickname = x;
    }

    public static final int access$getGender$p(WritePartInfoGuideActivity $this) {
        return $this.gender;
    }

    public static final void access$setupKidneyList(WritePartInfoGuideActivity $this) {
        $this.setupKidneyList();
    }

    public static final void access$updateTipsText(WritePartInfoGuideActivity $this) {
        $this.updateTipsText();
    }

    public static final void access$showGuideToast(WritePartInfoGuideActivity $this) {
        $this.showGuideToast();
    }

    public static final void access$updateStepVisibility(WritePartInfoGuideActivity $this) {
        $this.updateStepVisibility();
    }

    /**
     * Names the view model class the base activity works with; createMars, getMarsResult and
     * getErrorMessage are called on it above.
     */
    @Override
    public Class<WritePartInfoGuideViewModel> getViewModelClass() {
        return WritePartInfoGuideViewModel.class;
    }

}
