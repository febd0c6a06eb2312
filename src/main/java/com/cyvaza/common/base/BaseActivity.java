/*
 * Gives every screen shared behaviour: it reports onStart and onResume to the lifecycle hook held
 * in GlobalState, wraps toasts and the LoadingDialog, caches findViewById results per id, and
 * forwards permission results to PermissionUtils. It also hides the soft keyboard when a down
 * touch lands outside the focused EditText. The keyboard logic runs in dispatchTouchEvent, which
 * asks shouldHandleTouch and then shouldHideKeyboard; both are open, so a screen can change which
 * touches count.
 */
package com.cyvaza.common.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import unnamed.ActivityLifecycleHook;
import unnamed.BaseView;
import unnamed.GlobalState;
import unnamed.LoadingDialog;
import unnamed.PermissionUtils;

/**
 * Base of every screen of the app.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * The group voice floating view the App shows over this screen, or null.
     */
    private Object floatingView;

    /**
     * Per-screen cache filled by findCachedViewById; it is never cleared, so a view found once is
     * still returned after setContentView replaces the layout.
     */
    private final HashMap<Integer, View> cachedViews = new HashMap<>();

    public Object getFloatingView() {
        return floatingView;
    }

    public void setFloatingView(Object floatingView) {
        this.floatingView = floatingView;
    }

    /**
     * Whether the screen may be closed by a swipe; the floating view is only shown on such
     * screens.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * The App's hook sees every screen start and resume (it moves the floating view).
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The hook is read from GlobalState on every call, so one installed later still sees the
        // next start; with none installed nothing happens.
        ActivityLifecycleHook hook = GlobalState.INSTANCE.getLifecycleHook();
        if (hook != null) {
            hook.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleHook hook = GlobalState.INSTANCE.getLifecycleHook();
        if (hook != null) {
            hook.onResume(this);
        }
    }

    /**
     * Transition hooks of a screen that sets its own: a screen calls them where it opens (after
     * super.onCreate) and closes (in finish).
     */
    public void applyEnterAnimation() {
    }

    public void applyExitAnimation() {
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    public void showLoadingDialog(String message) {
        LoadingDialog.INSTANCE.show(this, message);
    }

    public void dismissLoadingDialog() {
        LoadingDialog.INSTANCE.dismiss();
    }

    /**
     * findViewById that remembers each view it found.
     */
    public View findCachedViewById(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            // Only found views are stored, so a missing id is looked up again on each call rather
            // than cached as null.
            if (view != null) {
                cachedViews.put(id, view);
            }
        }
        return view;
    }

    /**
     * A grant of everything asked runs the method annotated @MethodKey(requestCode), see
     * PermissionUtils.requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the results go on; the permission names are not passed to
        // PermissionUtils.
        PermissionUtils.INSTANCE.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * A touch that goes down outside the focused text field hides the soft keyboard (see
     * shouldHideKeyboard).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shouldHandleTouch(ev)) {
            View focus = getCurrentFocus();
            if (focus != null && shouldHideKeyboard(focus, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        // Always dispatches, whether or not the keyboard was hidden, so the touched view still
        // receives the event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether this touch may hide the soft keyboard: a down, unless a subclass says otherwise.
     */
    public boolean shouldHandleTouch(MotionEvent ev) {
        return ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * True when [v] is a text field and the touch lies outside it.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent ev) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        // The field's box comes from getLocationInWindow, and its edges count as inside. Example:
        // a field at x 40 with width 300 keeps the keyboard for a down at x 340 and hides it for
        // one at x 341.
        return x < location[0] || x > location[0] + v.getWidth() || y < location[1] || y > location[1] + v.getHeight();
    }
}
