/*
 * Implements the bottom input panel of a group chat screen on top of the keyboard-panel switching
 * library. The constructor inflates four sub-panels (emoji, media, effect face and voice record)
 * and wires their items to nullable callbacks the host sets. bindPanelViews then attaches click
 * handlers to the host's toolbar icons. Those handlers share `currentSelectedIcon`,
 * `textInputMode` and `keyboardShown` to decide between opening a panel, switching panels, or
 * dropping back to the soft keyboard. The host must call bindPanelViews before any toolbar
 * behaviour works, and should report keyboard changes through setKeyboardShow so the selection is
 * cleared when the keyboard appears.
 */
package com.cyvaza.aichat.ui.activity.group.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.cyvaza.aichat.data.bo.SVGAAnimBo;
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel;
import com.cyvaza.aichat.ui.activity.im.widget.ChatEmojiPanel;
import com.cyvaza.aichat.ui.activity.im.widget.ChatVoiceRecordPanel;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import kotlin.Unit;
import unnamed.ViewExt;
import unnamed.ViewIds;

/**
 * 底部切换面板组件
 */
public final class GroupSwitchPanelFrameLayout extends KPSwitchPanelFrameLayout {

    /**
     * Host-owned view set by bindPanelViews. It is collapsed with packUp when the panel opens,
     * expanded when it closes, and told of each keyboard change in setKeyboardShow.
     */
    public GroupVoiceLiveView groupVoiceLiveView;

    /**
     * 底部功能选项按钮
     */
    public ImageView voiceChoiceIcon;
    /**
     * These icon fields are null until bindPanelViews runs, so the methods below null-check them
     * before calling into them.
     */
    public ImageView mofabangIcon;
    public ImageView moreChoiceIcon;
    public ImageView emojiChoiceIcon;

    /**
     * The host's text box. It receives emoji text, focus in enterTextInputMode and showEmojiPanel,
     * and the keyboard when an icon is tapped a second time.
     */
    public EditText messageContent;

    /**
     * Shown in place of moreChoiceIcon when the text box has content, and hidden when it is empty;
     * see enterTextInputMode.
     */
    public View sendButton;

    /**
     * 是否是输入模式
     */
    public boolean textInputMode;

    /**
     * 是否显示着键盘
     */
    public boolean keyboardShown;

    /**
     * 当前被选中的图标
     */
    public ImageView currentSelectedIcon;

    /**
     * Receives the emoji icon's selected state after each tap on it: true when the emoji panel was
     * opened or switched to, false when it was closed back to the keyboard.
     */
    public Function1<? super Boolean, Unit> btnEmojiClickCallback;

    /**
     * Forwarded from the media panel's text buttons wired in the constructor. Each is optional,
     * because the listeners skip a null callback.
     */
    public Function1<? super View, Unit> choicePictureClickCallback;
    public Function1<? super View, Unit> takePictureClickCallback;
    public Function1<? super View, Unit> groupActClickCallback;

    /**
     * Forwarded from the emoji panel's send action.
     */
    public Function1<? super ImageView, Unit> emojiSendCallback;

    /**
     * Long-press and short-press callbacks from the effect face panel, each receiving the tapped
     * item's SVGAAnimBo.
     */
    public Function1<? super SVGAAnimBo, Unit> longItemEffectClickCallback;
    public Function1<? super SVGAAnimBo, Unit> itemEffectClickCallback;

    /**
     * Invoked before hideBottomPanel when the live voice entry is tapped.
     */
    public Function1<? super View, Unit> clickLiveVoiceCallback;

    /**
     * Cache from view id to view for _$_findCachedViewById. It is created lazily on the first
     * lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Inflates the panel layout into this view and wires the inner panels. Toolbar icons are not
     * wired here, because they live outside this layout and arrive through bindPanelViews.
     */
    public GroupSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_group_switch_panel_layout, this);
        // Each media panel button gets a throttled click with 300 as its interval argument, so
        // rapid repeat taps are collapsed before reaching the host callbacks.
        ViewExt.setThrottleClick((TextView) _$_findCachedViewById(ViewIds.choicePictureTv), 300L, new ChoicePictureClickListener());
        ViewExt.setThrottleClick((TextView) _$_findCachedViewById(ViewIds.takePictureTv), 300L, new TakePictureClickListener());
        ViewExt.setThrottleClick((TextView) _$_findCachedViewById(ViewIds.activityTv), 300L, new GroupActClickListener());
        ViewExt.setThrottleClick((TextView) _$_findCachedViewById(ViewIds.liveVoiceTv), 300L, new LiveVoiceClickListener());
        ((ChatEmojiPanel)_$_findCachedViewById(ViewIds.emojiPanelLayout)).setOnEmojiSendCallback(new EmojiSendListener());
        ((ChatEffectFacePanel)_$_findCachedViewById(ViewIds.effectFacePanel)).setOnLongItemClick(new LongItemEffectListener());
        ((ChatEffectFacePanel)_$_findCachedViewById(ViewIds.effectFacePanel)).setOnItemClick(new ItemEffectListener());
        ((ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout)).setEmojiOperationLayoutStatus(true);
        // The emoji panel starts with delete and send disabled. The host is expected to enable
        // them through setEmojiDeleteEnabled and setEmojiSendEnabled.
        setEmojiDeleteEnabled(false);
        setEmojiSendEnabled(false);
        ((ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel)).initData();

        // Starts in text input mode, so the first icon tap does not re-run enterTextInputMode.
        textInputMode = true;
    }

    /**
     * Stores the host's toolbar views and attaches throttled click listeners to them. The listener
     * for the mofabang icon captures the passed icon and text box directly rather than reading the
     * fields. The emoji panel's selected text is routed into messageContentEd, read through the
     * field at the time of each selection.
     */
    public final void bindPanelViews(
            ImageView voiceChoiceIconIv,
            ImageView mofabangIconIv,
            ImageView moreChoiceIconIv,
            ImageView emojiChoiceIconIv,
            EditText messageContentEd,
            View sendBtnTv,
            AitGroupMemberListLayout aitGroupMemberListLayout,
            GroupVoiceLiveView groupVoiceLiveView
    ) {
        this.voiceChoiceIcon = voiceChoiceIconIv;
        this.mofabangIcon = mofabangIconIv;
        this.moreChoiceIcon = moreChoiceIconIv;
        this.emojiChoiceIcon = emojiChoiceIconIv;
        this.messageContent = messageContentEd;
        this.sendButton = sendBtnTv;
        this.groupVoiceLiveView = groupVoiceLiveView;

        // Voice, emoji and more icons are optional: a null argument simply leaves that icon
        // without a handler.
        ImageView it = this.voiceChoiceIcon;
        if (it != null) {
            ViewExt.setThrottleClick(it, 300L, new VoiceChoiceClickListener());
        }
        ImageView view = emojiChoiceIcon;
        if (view != null) {
            ViewExt.setThrottleClick(view, 300L, new EmojiChoiceClickListener(aitGroupMemberListLayout));
        }
        // The mofabang icon is bound without a null check, unlike the other three icons.
        ViewExt.setThrottleClick(mofabangIconIv, 300L, new MofabangClickListener(aitGroupMemberListLayout, mofabangIconIv, messageContentEd));
        ImageView imageView = moreChoiceIcon;
        if (imageView != null) {
            ViewExt.setThrottleClick(imageView, 300L, new MoreChoiceClickListener(aitGroupMemberListLayout));
        }
        ((ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout)).setEmojiInputListener(new ChatEmojiPanel.EmojiInputListener() {
            @Override
            public void onEmojiSelected(String emojiIcon) {
                Intrinsics.checkNotNullParameter(emojiIcon, "emojiIcon");
                EditText editText = GroupSwitchPanelFrameLayout.this.messageContent;
                if (editText != null) {
                    // 光标在文本中间时插入到光标处，否则追加到末尾
                    int cursor = editText.getSelectionStart();
                    // getSelectionStart returns -1 when there is no selection, which falls into
                    // the append branch. With "hello" and the cursor at 2, the emoji is inserted
                    // as "he" + emoji + "llo". With the cursor at 0 or 5, it is appended at the
                    // end, so a cursor at the very start also appends.
                    if (cursor <= 0 || cursor >= editText.getText().toString().length()) {
                        editText.append(emojiIcon);
                    } else {
                        editText.getText().insert(cursor, emojiIcon);
                    }
                }
            }
        });
    }

    /**
     * Looks a view up in this layout once and then serves it from the cache. A missing id stores
     * null, and since a null hit falls through to findViewById again, missing views are looked up
     * on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Mirrors the last value passed to setKeyboardShow. It is false until the host reports the
     * keyboard.
     */
    public final boolean isKeyboardShown() {
        return this.keyboardShown;
    }
    public final boolean isTextInputMode() {
        return this.textInputMode;
    }
    /**
     * Only calls enterTextInputMode when the flag is false, so focus and button visibility are not
     * re-applied when already in text mode.
     */
    public final void ensureTextInputMode() {
        if (this.textInputMode) {
            return;
        }
        enterTextInputMode();
    }
    /**
     * Checks the media, emoji, effect face and voice record panels in that order and returns true
     * at the first visible one. It returns false only when all four are hidden.
     */
    public final boolean isAnyPanelVisible() {
        LinearLayout mediaPanelLayout = (LinearLayout) _$_findCachedViewById(ViewIds.mediaPanelLayout);
        Intrinsics.checkNotNullExpressionValue(mediaPanelLayout, "mediaPanelLayout");
        if (ViewExt.isVisible(mediaPanelLayout)) {
            return true;
        } else {
            ChatEmojiPanel emojiPanelLayout = (ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout);
            Intrinsics.checkNotNullExpressionValue(emojiPanelLayout, "emojiPanelLayout");
            if (ViewExt.isVisible(emojiPanelLayout)) {
                return true;
            }
            ChatEffectFacePanel effectFacePanel = (ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel);
            Intrinsics.checkNotNullExpressionValue(effectFacePanel, "effectFacePanel");
            if (ViewExt.isVisible(effectFacePanel)) {
                return true;
            }
            ChatVoiceRecordPanel voiceRecordPanel = (ChatVoiceRecordPanel) _$_findCachedViewById(ViewIds.voiceRecordPanel);
            Intrinsics.checkNotNullExpressionValue(voiceRecordPanel, "voiceRecordPanel");
            if (ViewExt.isVisible(voiceRecordPanel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the icon highlight and the selection, but leaves the panels as they are;
     * hideBottomPanel does both.
     */
    public final void resetCurrentViewSelectedStatus() {
        Logger.log("resetCurrentViewSelectedStatus");
        ImageView imageView = this.currentSelectedIcon;
        if (imageView != null) {
            imageView.setSelected(false);
        }
        this.currentSelectedIcon = null;
    }

    /**
     * Sets the flag and restores the text row: the voice icon is unselected, the text box and
     * emoji icon are shown, and the text box takes focus. The send button and more icon are
     * swapped on text content. For example, "hi" shows send and hides more, while an empty box
     * hides send and shows more.
     */
    public final void enterTextInputMode() {
        Logger.log("setTextInputMode");
        this.textInputMode = true;
        ImageView imageView = this.voiceChoiceIcon;
        if (imageView != null) {
            imageView.setSelected(false);
        }
        EditText editText = this.messageContent;
        if (editText != null) {
            ViewExt.visible(editText);
        }
        ImageView imageView2 = this.emojiChoiceIcon;
        if (imageView2 != null) {
            ViewExt.visible(imageView2);
        }
        EditText editText2 = this.messageContent;
        if (editText2 != null) {
            editText2.requestFocus();
        }
        EditText editText3 = this.messageContent;
        if (TextUtils.isEmpty(editText3 != null ? editText3.getText() : null)) {
            View view = this.sendButton;
            if (view != null) {
                ViewExt.invisible(view);
            }
            ImageView imageView3 = this.moreChoiceIcon;
            if (imageView3 != null) {
                ViewExt.visible(imageView3);
            }
        } else {
            View view2 = this.sendButton;
            if (view2 != null) {
                ViewExt.visible(view2);
            }
            ImageView imageView4 = this.moreChoiceIcon;
            if (imageView4 != null) {
                ViewExt.invisible(imageView4);
            }
        }
    }


    /**
     * Sets each panel to gone. The show* methods call this first, so at most one panel is visible
     * after any of them.
     */
    public final void goneAllPanels() {
        Logger.log("goneAllPanels");
        ChatEmojiPanel emojiPanelLayout = (ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout);
        Intrinsics.checkNotNullExpressionValue(emojiPanelLayout, "emojiPanelLayout");
        ViewExt.gone(emojiPanelLayout);

        LinearLayout mediaPanelLayout = (LinearLayout) _$_findCachedViewById(ViewIds.mediaPanelLayout);
        Intrinsics.checkNotNullExpressionValue(mediaPanelLayout, "mediaPanelLayout");
        ViewExt.gone(mediaPanelLayout);

        ChatEffectFacePanel effectFacePanel = (ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel);
        Intrinsics.checkNotNullExpressionValue(effectFacePanel, "effectFacePanel");
        ViewExt.gone(effectFacePanel);

        ChatVoiceRecordPanel voiceRecordPanel = (ChatVoiceRecordPanel) _$_findCachedViewById(ViewIds.voiceRecordPanel);
        Intrinsics.checkNotNullExpressionValue(voiceRecordPanel, "voiceRecordPanel");
        ViewExt.gone(voiceRecordPanel);
    }

    /**
     * Called by the host when the keyboard appears or disappears. Showing the keyboard means no
     * panel icon can stay selected, so the selection is cleared and, if an icon was selected, all
     * panels are hidden. Hiding the keyboard keeps the current selection.
     */
    public final void setKeyboardShow(boolean z) {
        this.keyboardShown = z;
        if (z) {
            ImageView imageView = this.currentSelectedIcon;
            if (imageView != null) {
                imageView.setSelected(false);
                goneAllPanels();
            }
            this.currentSelectedIcon = null;
        }
        // The live voice view is informed for both true and false.
        GroupVoiceLiveView groupVoiceLiveView = this.groupVoiceLiveView;
        if (groupVoiceLiveView != null) {
            groupVoiceLiveView.setKeyboardShow(z);
        }
    }

    /**
     * Asks the switching library to show this panel area, then collapses the live voice view. It
     * does not choose a sub-panel, so callers pair it with a show* method.
     */
    public final void showBottomPanel() {
        Logger.log("showBottomPanel");
        KPSwitchConflictUtil.showPanel(this);
        GroupVoiceLiveView groupVoiceLiveView = this.groupVoiceLiveView;
        if (groupVoiceLiveView != null) {
            groupVoiceLiveView.packUp();
        }
    }

    /**
     * Clears the panels and the selection before asking the library to hide both panel and
     * keyboard. The live voice view is then expanded, reversing showBottomPanel.
     */
    public final void hideBottomPanel() {
        Logger.log("hideBottomPanel");
        goneAllPanels();
        ImageView imageView = this.currentSelectedIcon;
        if (imageView != null) {
            imageView.setSelected(false);
        }
        this.currentSelectedIcon = null;
        KPSwitchConflictUtil.hidePanelAndKeyboard(this);
        GroupVoiceLiveView groupVoiceLiveView = this.groupVoiceLiveView;
        if (groupVoiceLiveView != null) {
            groupVoiceLiveView.expand();
        }
    }

    /**
     * Closes the panel only when the keyboard is not up and the selected icon's own sub-panel is
     * visible. A selected icon whose panel is hidden leaves everything unchanged.
     */
    public final void hideBottomPanelIfNeeded() {
        Logger.log("hideBottomPanelIfNeed: " + this.keyboardShown);
        if (this.keyboardShown) {
            return;
        }

        // Each branch pairs an icon with the panel it opens: emoji with the emoji panel, more with
        // media, mofabang with effect face and voice with voice record. The first matching visible
        // pair closes the panel and returns.
        if (Intrinsics.areEqual(this.currentSelectedIcon, this.emojiChoiceIcon)) {
            FrameLayout emojiPanelLayout = (ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout);
            Intrinsics.checkNotNullExpressionValue(emojiPanelLayout, "emojiPanelLayout");
            if (emojiPanelLayout.getVisibility() == View.VISIBLE) {
                Logger.log("hideBottomPanelIfNeed 11111");
                hideBottomPanel();
                return;
            }
        }
        if (Intrinsics.areEqual(this.currentSelectedIcon, this.moreChoiceIcon)) {
            LinearLayout mediaPanelLayout = (LinearLayout) _$_findCachedViewById(ViewIds.mediaPanelLayout);
            Intrinsics.checkNotNullExpressionValue(mediaPanelLayout, "mediaPanelLayout");
            if (mediaPanelLayout.getVisibility() == View.VISIBLE) {
                Logger.log("hideBottomPanelIfNeed 22222");
                hideBottomPanel();
                return;
            }
        }
        if (Intrinsics.areEqual(this.currentSelectedIcon, this.mofabangIcon)) {
            FrameLayout effectFacePanel = (ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel);
            Intrinsics.checkNotNullExpressionValue(effectFacePanel, "effectFacePanel");
            if (effectFacePanel.getVisibility() == View.VISIBLE) {
                Logger.log("hideBottomPanelIfNeed 3333");
                hideBottomPanel();
                return;
            }
        }
        if (Intrinsics.areEqual(this.currentSelectedIcon, this.voiceChoiceIcon)) {
            ChatVoiceRecordPanel voiceRecordPanel = (ChatVoiceRecordPanel) _$_findCachedViewById(ViewIds.voiceRecordPanel);
            Intrinsics.checkNotNullExpressionValue(voiceRecordPanel, "voiceRecordPanel");
            if (ViewExt.isVisible(voiceRecordPanel)) {
                hideBottomPanel();
            }
        }
    }

    /**
     * Unlike the other show* methods, this one keeps focus on the text box, so emoji chosen from
     * the panel land in it.
     */
    public final void showEmojiPanel() {
        Logger.log("showEmojiPanel");
        goneAllPanels();
        ChatEmojiPanel emojiPanelLayout = (ChatEmojiPanel) _$_findCachedViewById(ViewIds.emojiPanelLayout);
        Intrinsics.checkNotNullExpressionValue(emojiPanelLayout, "emojiPanelLayout");
        ViewExt.visible(emojiPanelLayout);
        EditText editText = this.messageContent;
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * 显示动效表情面板
     */
    public final void showEffectFacePanel() {
        // Only makes the panel visible. Its onPanelShow refresh is called by the mofabang
        // listener, and only when opening from no selection.
        Logger.log("showEffectFacePanel");
        goneAllPanels();
        ChatEffectFacePanel emojiPanelLayout = (ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel);
        Intrinsics.checkNotNullExpressionValue(emojiPanelLayout, "effectFacePanel");
        ViewExt.visible(emojiPanelLayout);
    }

    /**
     * Hides every sub-panel, then shows the media panel with the picture, camera, activity and
     * live voice buttons.
     */
    public final void showMediaPanel() {
        Logger.log("showMediaPanel");
        goneAllPanels();
        LinearLayout mediaPanelLayout = (LinearLayout) _$_findCachedViewById(ViewIds.mediaPanelLayout);
        Intrinsics.checkNotNullExpressionValue(mediaPanelLayout, "mediaPanelLayout");
        ViewExt.visible(mediaPanelLayout);
    }

    /**
     * Same pattern as the other show* methods, without a log line.
     */
    public final void showVoiceRecordPanel() {
        goneAllPanels();
        ChatVoiceRecordPanel voiceRecordPanel = (ChatVoiceRecordPanel) _$_findCachedViewById(ViewIds.voiceRecordPanel);
        Intrinsics.checkNotNullExpressionValue(voiceRecordPanel, "voiceRecordPanel");
        ViewExt.visible(voiceRecordPanel);
    }

    /**
     * 语音图标点击监听
    */
    private final class VoiceChoiceClickListener extends Lambda<Unit> implements Function1<ImageView, Unit> {
        /**
         * The arity of 1 passed to Lambda matches the single ImageView argument of invoke.
         */
        public VoiceChoiceClickListener() {
            super(1);
        }
        @Override
        public Unit invoke(ImageView imageView) {
            onVoiceChoiceClicked(imageView);
            return Unit.INSTANCE;
        }
        /**
         * Toggles the voice record panel. With no selection it selects voice, opens the panel area
         * and falls through to showVoiceRecordPanel. Tapping voice again clears the selection and
         * returns to the keyboard. Tapping it while another icon is selected moves the highlight
         * and falls through without reopening the panel area, since it is already open.
         */
        private final void onVoiceChoiceClicked(ImageView it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Text mode is restored first, so the voice icon itself is unselected by
            // enterTextInputMode before the selection logic below re-marks it.
            if (!GroupSwitchPanelFrameLayout.this.isTextInputMode()) {
                GroupSwitchPanelFrameLayout.this.enterTextInputMode();
            }
            if (GroupSwitchPanelFrameLayout.this.currentSelectedIcon == null) {
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = voiceChoiceIcon;
                ImageView imageView = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView != null) {
                    imageView.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showBottomPanel();
            } else if (Intrinsics.areEqual(GroupSwitchPanelFrameLayout.this.currentSelectedIcon, voiceChoiceIcon)) {
                ImageView imageView2 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView2 != null) {
                    imageView2.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = null;
                GroupSwitchPanelFrameLayout.this.goneAllPanels();
                KeyboardUtil.showKeyboard(messageContent);
                return;
            } else {
                ImageView imageView3 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView3 != null) {
                    imageView3.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = voiceChoiceIcon;
                ImageView imageView4 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView4 != null) {
                    imageView4.setSelected(true);
                }
            }
            GroupSwitchPanelFrameLayout.this.showVoiceRecordPanel();
        }
    }
    /**
     * Same three-way toggle as the voice listener, but it first hides the member list layout and
     * shows the emoji panel explicitly in each opening branch.
     */
    private final class EmojiChoiceClickListener extends Lambda<Unit> implements Function1<ImageView, Unit> {
        private final AitGroupMemberListLayout aitGroupMemberListLayout;

        public EmojiChoiceClickListener(AitGroupMemberListLayout aitGroupMemberListLayout) {
            super(1);
            this.aitGroupMemberListLayout = aitGroupMemberListLayout;
        }
        @Override
        public Unit invoke(ImageView imageView) {
            onEmojiChoiceClicked(imageView);
            return Unit.INSTANCE;
        }
        /**
         * The emoji panel is shown after showBottomPanel, because showBottomPanel only opens the
         * area and does not pick a sub-panel.
         */
        private final void onEmojiChoiceClicked(ImageView it) {
            Intrinsics.checkNotNullParameter(it, "it");
            aitGroupMemberListLayout.hideWithAnimation();
            if (!GroupSwitchPanelFrameLayout.this.isTextInputMode()) {
                GroupSwitchPanelFrameLayout.this.enterTextInputMode();
            }
            if (GroupSwitchPanelFrameLayout.this.currentSelectedIcon == null) {
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = GroupSwitchPanelFrameLayout.this.emojiChoiceIcon;
                ImageView imageView = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView != null) {
                    imageView.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showBottomPanel();
                GroupSwitchPanelFrameLayout.this.showEmojiPanel();
            } else if (Intrinsics.areEqual(GroupSwitchPanelFrameLayout.this.currentSelectedIcon, GroupSwitchPanelFrameLayout.this.emojiChoiceIcon)) {
                ImageView imageView2 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView2 != null) {
                    imageView2.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = null;
                GroupSwitchPanelFrameLayout.this.goneAllPanels();
                KeyboardUtil.showKeyboard(messageContent);
            } else {
                ImageView imageView3 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView3 != null) {
                    imageView3.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = emojiChoiceIcon;
                ImageView imageView4 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView4 != null) {
                    imageView4.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showEmojiPanel();
            }
            // it.isSelected() is read after the branches above, so it reports the new state: true
            // after opening or switching, false after closing.
            if (btnEmojiClickCallback != null) {
                btnEmojiClickCallback.invoke(it.isSelected());
            }
        }
    }
    /**
     * Captures the icon and text box passed to bindPanelViews and compares the selection against
     * these captured references rather than the fields.
     */
    private final class MofabangClickListener extends Lambda<Unit> implements Function1<ImageView, Unit> {
        private final AitGroupMemberListLayout aitGroupMemberListLayout;
        private final ImageView mofabangIconIv;
        private final EditText messageContentEd;

        public MofabangClickListener(AitGroupMemberListLayout aitGroupMemberListLayout, ImageView mofabangIconIv, EditText messageContentEd) {
            super(1);
            this.aitGroupMemberListLayout = aitGroupMemberListLayout;
            this.mofabangIconIv = mofabangIconIv;
            this.messageContentEd = messageContentEd;
        }
        @Override
        public Unit invoke(ImageView imageView) {
            onMofabangClicked(imageView);
            return Unit.INSTANCE;
        }
        private final void onMofabangClicked(ImageView it) {
            Intrinsics.checkNotNullParameter(it, "it");
            aitGroupMemberListLayout.hideWithAnimation();
            if (!GroupSwitchPanelFrameLayout.this.isTextInputMode()) {
                GroupSwitchPanelFrameLayout.this.enterTextInputMode();
            }
            // Only this first-open branch calls onPanelShow on the effect face panel. Switching to
            // it from another icon shows the panel without that call.
            if (GroupSwitchPanelFrameLayout.this.currentSelectedIcon == null) {
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = mofabangIconIv;
                ImageView imageView = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView != null) {
                    imageView.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showBottomPanel();
                GroupSwitchPanelFrameLayout.this.showEffectFacePanel();
                ((ChatEffectFacePanel) _$_findCachedViewById(ViewIds.effectFacePanel)).onPanelShow();
            } else if (Intrinsics.areEqual(GroupSwitchPanelFrameLayout.this.currentSelectedIcon, mofabangIconIv)) {
                ImageView imageView2 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView2 != null) {
                    imageView2.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = null;
                GroupSwitchPanelFrameLayout.this.goneAllPanels();
                // Uses the captured text box for the keyboard, where the other listeners read
                // messageContent.
                KeyboardUtil.showKeyboard(messageContentEd);
            } else {
                ImageView imageView3 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView3 != null) {
                    imageView3.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = mofabangIconIv;
                ImageView imageView4 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView4 != null) {
                    imageView4.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showEffectFacePanel();
            }
        }
    }
    /**
     * Unlike the other icon listeners, this one does not call enterTextInputMode first. The
     * outcome of a second tap therefore depends on the current mode.
     */
    private final class MoreChoiceClickListener extends Lambda<Unit> implements Function1<ImageView, Unit> {
        private final AitGroupMemberListLayout aitGroupMemberListLayout;

        public MoreChoiceClickListener(AitGroupMemberListLayout aitGroupMemberListLayout) {
            super(1);
            this.aitGroupMemberListLayout = aitGroupMemberListLayout;
        }
        @Override
        public Unit invoke(ImageView imageView) {
            onMoreChoiceClicked(imageView);
            return Unit.INSTANCE;
        }
        private final void onMoreChoiceClicked(ImageView it) {
            Intrinsics.checkNotNullParameter(it, "it");
            aitGroupMemberListLayout.hideWithAnimation();
            if (GroupSwitchPanelFrameLayout.this.currentSelectedIcon == null) {
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = GroupSwitchPanelFrameLayout.this.moreChoiceIcon;
                ImageView imageView = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView != null) {
                    imageView.setSelected(true);
                }
                GroupSwitchPanelFrameLayout.this.showBottomPanel();
            } else if (Intrinsics.areEqual(GroupSwitchPanelFrameLayout.this.currentSelectedIcon, GroupSwitchPanelFrameLayout.this.moreChoiceIcon)) {
                // In text mode, a second tap returns to the keyboard. Otherwise the whole panel
                // and keyboard are closed through hideBottomPanel.
                if (GroupSwitchPanelFrameLayout.this.isTextInputMode()) {
                    ImageView imageView2 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                    if (imageView2 != null) {
                        imageView2.setSelected(false);
                    }
                    GroupSwitchPanelFrameLayout.this.currentSelectedIcon = null;
                    GroupSwitchPanelFrameLayout.this.goneAllPanels();
                    KeyboardUtil.showKeyboard(messageContent);
                    return;
                }
                // Both return paths skip showMediaPanel at the end. Only the first-open and switch
                // branches reach it.
                GroupSwitchPanelFrameLayout.this.hideBottomPanel();
                return;
            } else {
                ImageView imageView3 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView3 != null) {
                    imageView3.setSelected(false);
                }
                GroupSwitchPanelFrameLayout.this.currentSelectedIcon = moreChoiceIcon;
                ImageView imageView4 = GroupSwitchPanelFrameLayout.this.currentSelectedIcon;
                if (imageView4 != null) {
                    imageView4.setSelected(true);
                }
            }
            GroupSwitchPanelFrameLayout.this.showMediaPanel();
        }
    }

    /**
     * Forwards picture selection taps to the host callback, if one is set.
     */
    private final class ChoicePictureClickListener extends Lambda<Unit> implements Function1<TextView, Unit> {
        public ChoicePictureClickListener() {
            super(1);
        }
        @Override
        public Unit invoke(TextView textView) {
            onChoicePictureClicked(textView);
            return Unit.INSTANCE;
        }
        private final void onChoicePictureClicked(TextView it) {
            if (GroupSwitchPanelFrameLayout.this.choicePictureClickCallback != null) {
                GroupSwitchPanelFrameLayout.this.choicePictureClickCallback.invoke(it);
            }
        }
    }

    /**
     * Forwards camera taps to the host callback, if one is set.
     */
    private final class TakePictureClickListener extends Lambda<Unit> implements Function1<TextView, Unit> {
        public TakePictureClickListener() {
            super(1);
        }
        @Override
        public Unit invoke(TextView textView) {
            onTakePictureClicked(textView);
            return Unit.INSTANCE;
        }
        private final void onTakePictureClicked(TextView it) {
            if (GroupSwitchPanelFrameLayout.this.takePictureClickCallback != null) {
                GroupSwitchPanelFrameLayout.this.takePictureClickCallback.invoke(it);
            }
        }
    }

    /**
     * Forwards activity taps to the host callback, if one is set.
     */
    private final class GroupActClickListener extends Lambda<Unit> implements Function1<TextView, Unit> {
        public GroupActClickListener() {
            super(1);
        }
        @Override
        public Unit invoke(TextView textView) {
            onGroupActClicked(textView);
            return Unit.INSTANCE;
        }
        private final void onGroupActClicked(TextView it) {
            if (GroupSwitchPanelFrameLayout.this.groupActClickCallback != null) {
                GroupSwitchPanelFrameLayout.this.groupActClickCallback.invoke(it);
            }
        }
    }

    /**
     * Unlike the other media buttons, this one also closes the panel.
     */
    private final class LiveVoiceClickListener extends Lambda<Unit> implements Function1<TextView, Unit> {
        public LiveVoiceClickListener() {
            super(1);
        }
        @Override
        public Unit invoke(TextView textView) {
            onLiveVoiceClicked(textView);
            return Unit.INSTANCE;
        }
        private final void onLiveVoiceClicked(TextView it) {
            if (GroupSwitchPanelFrameLayout.this.clickLiveVoiceCallback != null) {
                GroupSwitchPanelFrameLayout.this.clickLiveVoiceCallback.invoke(it);
            }
            // Runs even when no callback is set, so the tap always closes the panel and clears the
            // selection.
            hideBottomPanel();
        }
    }

    /**
     * Bridges the emoji panel's send action to emojiSendCallback. Nothing happens when the
     * callback is null.
     */
    private final class EmojiSendListener extends Lambda<Unit> implements Function1<ImageView, Unit> {
        public EmojiSendListener() {
            super(1);
        }
        @Override
        public Unit invoke(ImageView imageView) {
            onEmojiSent(imageView);
            return Unit.INSTANCE;
        }
        private final void onEmojiSent(ImageView it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (GroupSwitchPanelFrameLayout.this.emojiSendCallback != null) {
                GroupSwitchPanelFrameLayout.this.emojiSendCallback.invoke(it);
            }
        }
    }

    /**
     * Bridges a short press on an effect face item to itemEffectClickCallback.
     */
    private final class ItemEffectListener extends Lambda<Unit> implements Function1<SVGAAnimBo, Unit> {
        public ItemEffectListener() {
            super(1);
        }
        @Override
        public Unit invoke(SVGAAnimBo sVGAAnimBoBean) {
            onItemEffectClicked(sVGAAnimBoBean);
            return Unit.INSTANCE;
        }
        private final void onItemEffectClicked(SVGAAnimBo it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (GroupSwitchPanelFrameLayout.this.itemEffectClickCallback != null) {
                GroupSwitchPanelFrameLayout.this.itemEffectClickCallback.invoke(it);
            }
        }
    }
    /**
     * Bridges a long press on an effect face item to longItemEffectClickCallback.
     */
    private final class LongItemEffectListener extends Lambda<Unit> implements Function1<SVGAAnimBo, Unit> {
        public LongItemEffectListener() {
            super(1);
        }

        @Override
        public Unit invoke(SVGAAnimBo it) {
            onLongItemEffectClicked(it);
            return Unit.INSTANCE;
        }
        private final void onLongItemEffectClicked(SVGAAnimBo it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (GroupSwitchPanelFrameLayout.this.longItemEffectClickCallback != null) {
                GroupSwitchPanelFrameLayout.this.longItemEffectClickCallback.invoke((SVGAAnimBo) it);
            }
        }
    }

    /**
     * Role 2 or 3 shows the live voice button in the media panel. Any other value hides it, so the
     * button state follows the last call.
     */
    public final void setRole(int role) {
        if (role == 2 || role == 3) {
            TextView view2 = (TextView) _$_findCachedViewById(ViewIds.liveVoiceTv);
            Intrinsics.checkNotNullExpressionValue(view2, "liveVoiceTv");
            ViewExt.visible(view2);
        } else {
            TextView view2 = (TextView) _$_findCachedViewById(ViewIds.liveVoiceTv);
            Intrinsics.checkNotNullExpressionValue(view2, "liveVoiceTv");
            ViewExt.gone(view2);
        }
    }

    /**
     * Each getter casts the stored wildcard-typed callback to the concrete function type it
     * returns. It may return null when no callback has been set.
     */
    public final Function1<View, Unit> getOnClickLiveVoiceCallback() {
        return (Function1<View, Unit>) this.clickLiveVoiceCallback;
    }
    /**
     * 语音连麦点击
     */
    public final void setOnClickLiveVoiceCallback(Function1<? super View, Unit> clickLiveVoiceCallback) {
        this.clickLiveVoiceCallback = clickLiveVoiceCallback;
    }
    public final Function1<ImageView, Unit> getOnEmojiSendCallback() {
        return (Function1<ImageView, Unit>) this.emojiSendCallback;
    }
    /**
     * 发送表情时触发回调
     */
    public final void setOnEmojiSendCallback(Function1<? super ImageView, Unit> callback) {
        this.emojiSendCallback = callback;
    }
    public final Function1<SVGAAnimBo, Unit> getOnLongItemEffectFaceClick() {
        return (Function1<SVGAAnimBo, Unit>) this.longItemEffectClickCallback;
    }
    /**
     * 设置长按动画表情点击监听器
     */
    public final void setOnLongItemEffectFaceClick(Function1<? super SVGAAnimBo, Unit> callback) {
        this.longItemEffectClickCallback = callback;
    }
    public final Function1<SVGAAnimBo, Unit> getOnItemEffectFaceClick() {
        return (Function1<SVGAAnimBo, Unit>) this.itemEffectClickCallback;
    }
    /**
     * 设置短按动画表情点击监听器
     */
    public final void setOnItemEffectFaceClick(Function1<? super SVGAAnimBo, Unit> callback) {
        this.itemEffectClickCallback = callback;
    }
    public final Function1<View, Unit> getOnTakePictureClick() {
        return (Function1<View, Unit>) this.takePictureClickCallback;
    }
    public final void setOnTakePictureClick(Function1<? super View, Unit> callback) {
        this.takePictureClickCallback = callback;
    }
     public final Function1<View, Unit> getOnChoicePictureClick() {
        return (Function1<View, Unit>) this.choicePictureClickCallback;
    }
    public final void setOnChoicePictureClick(Function1<? super View, Unit> callback) {
        this.choicePictureClickCallback = callback;
    }
    public final Function1<View, Unit> getOnGroupActClick() {
        return (Function1<View, Unit>) this.groupActClickCallback;
    }
    /**
     * 设置群活动ICON点击事件
     */
    public final void setOnGroupActClick(Function1<? super View, Unit> callback) {
        this.groupActClickCallback = callback;
    }

    public final Function1<Boolean, Unit> getOnBtnEmojiClick() {
        return (Function1<Boolean, Unit>) this.btnEmojiClickCallback;
    }
    /**
     * 设置表情选择图标点击事件
     */
    public final void setOnBtnEmojiClick(Function1<? super Boolean, Unit> callback) {
        this.btnEmojiClickCallback = callback;
    }

    public final void setEmojiDeleteEnabled(boolean enabled) {
        ((ChatEmojiPanel)_$_findCachedViewById(ViewIds.emojiPanelLayout)).setEmojiDeleteEnabled(enabled);
    }
    public final void setEmojiSendEnabled(boolean enabled) {
        ((ChatEmojiPanel)_$_findCachedViewById(ViewIds.emojiPanelLayout)).setEmojiSendEnabled(enabled);
    }

    /**
     * Only sets the flag, without the focus and visibility changes of enterTextInputMode. A later
     * ensureTextInputMode call after setting false re-applies them.
     */
    public final void setTextInputMode(boolean z) {
        this.textInputMode = z;
    }
}
