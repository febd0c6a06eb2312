// Stand-in for PanelSwitchHelper's com.effective.android.panel.PanelSwitchHelper (library not served):
// watches the soft keyboard of a window (root view height against the visible frame) and tells the
// listeners, opens and closes the keyboard; a tap on a PanelView's trigger view opens that panel.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyvaza.common.widget.CustomKeyboardLayout;
import com.effective.android.panel.interfaces.ContentScrollMeasurer;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerListener;
import unnamed.ViewClickListener;

public class PanelSwitchHelper {

    private final View root;
    private final List<CustomKeyboardLayout.KeyboardListener> keyboardListeners;
    private final List<PlayerListener> panelListeners;
    private final List<OnKeyboardStateListener> keyboardStateListeners;
    private final List<OnPanelChangeListener> panelChangeListeners;
    private final List<PanelView> panels = new ArrayList<>();
    private boolean keyboardShowing;
    private int keyboardHeight;

    private PanelSwitchHelper(Builder builder, boolean showKeyboard) {
        this.root = builder.root;
        this.keyboardListeners = builder.keyboardListeners;
        this.panelListeners = builder.panelListeners;
        this.keyboardStateListeners = builder.keyboardStateListeners;
        this.panelChangeListeners = builder.panelChangeListeners;
        bindPanels(root.getRootView());
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight() - frame.bottom;
                boolean showing = height > root.getRootView().getHeight() / 5;
                if (showing != keyboardShowing || (showing && height != keyboardHeight)) {
                    keyboardShowing = showing;
                    keyboardHeight = showing ? height : 0;
                    for (CustomKeyboardLayout.KeyboardListener listener : keyboardListeners) {
                        listener.onKeyboardChange(keyboardShowing, keyboardHeight);
                    }
                    for (OnKeyboardStateListener listener : keyboardStateListeners) {
                        listener.onKeyboardChange(keyboardShowing, keyboardHeight);
                    }
                    for (PlayerListener listener : panelListeners) {
                        if (keyboardShowing) {
                            listener.startPlayback();
                        } else {
                            listener.stopPlayback();
                        }
                    }
                    for (OnPanelChangeListener listener : panelChangeListeners) {
                        if (keyboardShowing) {
                            listener.onKeyboard();
                        } else {
                            listener.onNone();
                        }
                    }
                }
            }
        });
    }

    /**
     * A tap on a panel's trigger view closes the keyboard and opens that panel alone.
     */
    private void bindPanels(View view) {
        if (view instanceof PanelView && ((PanelView) view).getBindingTriggerViewId() != View.NO_ID) {
            PanelView panel = (PanelView) view;
            View trigger = root.getRootView().findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                panels.add(panel);
                // A tap on the trigger of the panel already open keeps it open here, while the
                // library switches back to the keyboard; because hiding the keyboard only shows on
                // a later layout pass, listeners can also get onNone after this onPanel.
                trigger.setOnClickListener(v -> {
                    resetState();
                    for (PanelView other : panels) {
                        other.setVisibility(other == panel ? View.VISIBLE : View.GONE);
                    }
                    for (OnPanelChangeListener listener : panelChangeListeners) {
                        listener.onPanel(panel);
                    }
                });
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindPanels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public boolean isPanelShowing() {
        for (PanelView panel : panels) {
            if (panel.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowing() {
        return isPanelShowing();
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isPanelState() {
        return isPanelShowing();
    }

    public boolean isKeyboardState() {
        return keyboardShowing;
    }

    /**
     * Opens the keyboard for the focused text field of the window, if there is one.
     */
    public void toKeyboardState() {
        View focus = root.getRootView().findFocus();
        if (focus instanceof EditText) {
            InputMethodManager manager = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard.
     */
    public void resetState() {
        InputMethodManager manager = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    /**
     * True when an open panel was closed instead of the host; this stand-in leaves that to the host.
     */
    public boolean interceptDismiss() {
        return false;
    }

    public static class Builder {
        private final View root;
        private final List<CustomKeyboardLayout.KeyboardListener> keyboardListeners = new ArrayList<>();
        private final List<PlayerListener> panelListeners = new ArrayList<>();
        /**
         * These are stored but never called in this stub, while the library notifies them of taps
         * on trigger views.
         */
        private final List<ViewClickListener> viewClickListeners = new ArrayList<>();
        private final List<OnKeyboardStateListener> keyboardStateListeners = new ArrayList<>();
        private final List<OnPanelChangeListener> panelChangeListeners = new ArrayList<>();
        /**
         * Never read here, so content views do not move when the keyboard or a panel opens, unlike
         * the library, which scrolls them by the distances these measurers give.
         */
        private final List<ContentScrollMeasurer> contentScrollMeasurers = new ArrayList<>();
        private boolean interceptTouch = true;
        private boolean logTrack;

        public Builder(Window window, View root) {
            this.root = root != null ? root : window.getDecorView();
        }

        public Builder(Activity activity) {
            this(activity.getWindow(), activity.getWindow().getDecorView());
        }

        public Builder setKeyboardListener(CustomKeyboardLayout.KeyboardListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addKeyboardListener(CustomKeyboardLayout.KeyboardListener listener) {
            return setKeyboardListener(listener);
        }

        public Builder setPanelListener(PlayerListener listener) {
            panelListeners.add(listener);
            return this;
        }

        public Builder setPlayerListener(PlayerListener listener) {
            return setPanelListener(listener);
        }

        public Builder addPanelChangeListener(PlayerListener listener) {
            return setPanelListener(listener);
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            keyboardStateListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelChangeListeners.add(listener);
            return this;
        }

        public Builder addContentScrollMeasurer(ContentScrollMeasurer measurer) {
            contentScrollMeasurers.add(measurer);
            return this;
        }

        public Builder addViewClickListener(ViewClickListener listener) {
            viewClickListeners.add(listener);
            return this;
        }

        public Builder setInterceptTouch(boolean intercept) {
            interceptTouch = intercept;
            return this;
        }

        public Builder logTrack(boolean log) {
            logTrack = log;
            return this;
        }

        /**
         * showKeyboard is ignored here, while the library's build(true) opens the keyboard once
         * the helper is built.
         */
        public PanelSwitchHelper build(boolean showKeyboard) {
            return new PanelSwitchHelper(this, showKeyboard);
        }

        public PanelSwitchHelper build() {
            return build(false);
        }
    }
}
