/*
 * Bottom input panel that coordinates a voice panel, a message input area and the soft keyboard,
 * using the kpswitch panel layout and KPSwitchConflictUtil to switch between panel and keyboard.
 * setupInputViews must be called first to hand in the views, and every later method skips any of
 * them that is null. activeToggleView is the shared state: it holds the voice button while the
 * voice panel is open and is null otherwise, and both showing the keyboard and hiding the panel
 * clear it. Each show or hide of the content area is reported to the optional
 * OnMessageContentLayoutListener.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.wetoo.aichat.R;

import java.util.HashMap;
import java.util.Objects;

import unnamed.Logger;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import unnamed.ViewExtensions;

public final class MainBottomPanelLayout extends KPSwitchPanelFrameLayout {

    public EditText messageEditText;
    public View messageContainerView;
    public ImageView voiceButton;
    public View voicePanelView;
    public ImageView hideInputIconView;

    /**
     * Changed only through setKeyboardShow; nothing in this class detects the keyboard itself, so
     * the host must pass keyboard changes in.
     */
    public boolean keyboardShown;
    public ImageView activeToggleView;

    public MainBottomPanelLayout.OnMessageContentLayoutListener messageContentLayoutListener;

    public MainBottomPanelLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HashMap idViewCache;

    /**
     * Builds the map lazily and caches each lookup by id. A null result is stored too, but because
     * get then returns null again, that lookup is repeated on every call.
     */
    public View findViewCached(int id) {
        if (idViewCache == null) {
            idViewCache = new HashMap();
        }
        View findView = (View) idViewCache.get(id);
        if (findView == null) {
            findView = this.findViewById(id);
            idViewCache.put(id, findView);
        }
        return findView;
    }

    public final void setupInputViews(EditText edtMessageView,
                                      ImageView btnVoice,
                                      View voicePanel,
                                      View messageContainerLayout,
                                      ImageView hideInputIconIv) {
        this.messageEditText = edtMessageView;
        this.voiceButton = btnVoice;
        this.voicePanelView = voicePanel;
        this.messageContainerView = messageContainerLayout;
        this.hideInputIconView = hideInputIconIv;

        // voice button toggles the voice panel
        ViewExtensions.setOnSingleClick(btnVoice, new Function1() {
            @Override
            public Object invoke(Object it) {
                if (activeToggleView == null) {
                    activeToggleView = btnVoice;
                    if (activeToggleView != null) {
                        activeToggleView.setSelected(true);
                    }

                    showPanel();
                    showVoicePanel();
                } else {
                    if (activeToggleView != null) {
                        activeToggleView.setSelected(false);
                    }

                    activeToggleView = null;
                    hidePanel();
                }
                return Unit.INSTANCE;
            }
        });

        // hide-input icon closes the panel
        ViewExtensions.setOnSingleClick(hideInputIconIv, new Function1() {
            @Override
            public Object invoke(Object it) {
                hidePanel();
                return Unit.INSTANCE;
            }
        });

    }

    public final void showPanel() {
        KPSwitchConflictUtil.showPanel(this);
        notifyContentLayoutShown();
    }

    public final void showVoicePanel() {
        this.hideVoicePanel();
        if (this.voicePanelView != null) {
            ViewExtensions.visible(this.voicePanelView);
        }
    }

    /**
     * Full close: the voice view goes, the toggle is cleared, panel and keyboard are hidden, and
     * then the input area is reset and onContentLayoutHidden is sent.
     */
    public final void hidePanel() {
        this.hideVoicePanel();
        if (this.activeToggleView != null) {
            this.activeToggleView.setSelected(false);
        }

        this.activeToggleView = null;
        KPSwitchConflictUtil.hidePanelAndKeyboard(this);
        resetInputState();
    }

    public final boolean isKeyboardShow() {
        return this.keyboardShown;
    }

    public final void setKeyboardShow(boolean shown) {
        this.keyboardShown = shown;

        // When the keyboard is shown, it takes over from the voice panel: the toggle and voice
        // view are cleared and focus moves to the edit text before the content area is shown. When
        // the keyboard is hidden and this layout is not VISIBLE, nothing else is open, so the
        // input area is reset. If the layout is still visible, for example because the voice panel
        // replaced the keyboard, the content area stays shown.
        if (this.keyboardShown) {
            if (this.activeToggleView != null) {
                this.activeToggleView.setSelected(false);
                this.hideVoicePanel();
            }

            this.activeToggleView = null;
            if (this.messageEditText != null) {
                this.messageEditText.requestFocus();
            }
        } else if (this.getVisibility() != VISIBLE) {
            resetInputState();
            return;
        }

        this.notifyContentLayoutShown();
    }

    public final MainBottomPanelLayout.OnMessageContentLayoutListener getOnMessageContentLayoutListener() {
        return this.messageContentLayoutListener;
    }

    public final void setOnMessageContentLayoutListener(MainBottomPanelLayout.OnMessageContentLayoutListener messageContentLayoutListener) {
        this.messageContentLayoutListener = messageContentLayoutListener;
    }

    /**
     * Makes the message container and hide icon visible and fires onContentLayoutShown; repeated
     * calls fire the callback again each time.
     */
    public final void notifyContentLayoutShown() {
        if (this.messageContainerView != null) {
            ViewExtensions.visible(this.messageContainerView);
        }

        if (this.hideInputIconView != null) {
            ViewExtensions.visible(this.hideInputIconView);
        }

        if (this.messageContentLayoutListener != null) {
            this.messageContentLayoutListener.onContentLayoutShown();
        }

    }

    /**
     * The message container is made gone while the hide icon is only made invisible; the edit text
     * loses focus before onContentLayoutHidden fires.
     */
    public final void resetInputState() {
        if (this.messageContainerView != null) {
            ViewExtensions.gone(this.messageContainerView);
        }

        if (this.hideInputIconView != null) {
            ViewExtensions.invisible(this.hideInputIconView);
        }

        if (this.messageEditText != null) {
            this.messageEditText.clearFocus();
        }

        if (this.messageContentLayoutListener != null) {
            this.messageContentLayoutListener.onContentLayoutHidden();
        }

    }

    /**
     * Acts only when the keyboard is not shown, the voice button is the active toggle and the
     * voice view is VISIBLE; it then closes everything through hidePanel.
     */
    public final void checkVoicePanelVisibility() {
        Logger.d("isKeyboardShow: " + isKeyboardShow() + " " + findViewCached(R.id.ivMofabangView) + " " + activeToggleView);
        if (isKeyboardShow()) {
            return;
        }

        if (Objects.equals(activeToggleView, voiceButton) && voicePanelView != null && voicePanelView.getVisibility() == VISIBLE) {
            hidePanel();
        }
    }

    public final void hideVoicePanel() {
        if (this.voicePanelView != null) {
            ViewExtensions.gone(this.voicePanelView);
        }

    }

    /**
     * Fired by notifyContentLayoutShown for shown and by resetInputState for hidden.
     */
    public interface OnMessageContentLayoutListener {
        void onContentLayoutShown();
        void onContentLayoutHidden();
    }

}
