/*
 * Layout that follows a downward drag and reports whether it should close. When dragging is
 * enabled, onInterceptTouchEvent watches each gesture but always returns false, so children still
 * receive the events. Once a move qualifies as a drag, the layout translates and scales itself and
 * clears its background. handleRelease runs on up, cancel, outside or a non-final pointer lifting
 * during a drag, and either reports dismissal or animates back. onTouchEvent routes events that no
 * child consumed through the same logic.
 */
package com.cyvaza.aichat.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.wetoo.aichat.R;

import unnamed.AppContext;
import unnamed.ScreenUtils;

public class WTDragCloseLayout extends RelativeLayout {

    //屏幕高度的60%，拖动超过其三分之一时触发关闭
    public static final int dragThreshold = (int)(ScreenUtils.getScreenHeight() * 0.6f);

    //手指落下时的坐标
    public float touchDownX;
    public float touchDownY;
    //手指落下时布局的偏移值
    public float startTranslationY;
    public float startTranslationX;

    //是否是拖动中
    public boolean dragging;
    //是否拦截事件
    public boolean dragEnabled = true;

    public GestureListener gestureListener;
    public SwipeListener swipeListener;

    public View backgroundView;

    public WTDragCloseLayout(Context context) {
        this(context, null);
    }

    public WTDragCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WTDragCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setBackgroundViewAlpha(float alpha) {
        if (backgroundView != null) {
            backgroundView.setAlpha(alpha);
        }
    }

    /**
     * A release that never became a drag, such as a tap, still resets the view and calls
     * onSwipeCancel.
     */
    public void handleRelease() {
        boolean triggerDismiss = false;
        if (dragging) {
            dragging = false;
            // The translation includes any offset from before the drag, because moves add onto
            // startTranslationY.
            if (getTranslationY() > dragThreshold / 3) {
                triggerDismiss = true;
            }
        }

        if (!triggerDismiss) {
            //回到初始状态
            resetBackground();
            //取消回调
            if (swipeListener != null) {
                swipeListener.onSwipeCancel();
            }
        } else {
            //关闭回调
            if (swipeListener != null) {
                swipeListener.onSwipeDismiss();
            }
        }
    }

    public final void resetBackground() {
        animateReset();
        // The color is restored immediately, while translation, scale and alpha animate back over
        // 400 ms.
        setBackgroundColor(AppContext.getColor(R.color.color171616));
        setBackgroundViewAlpha(1f);
    }

    //重置内容view的透明度、缩放和位移属性
    public final void animateReset() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, "alpha",1f);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f);

        float curPosX = this.getTranslationX();
        float curPosY = this.getTranslationY();
        ObjectAnimator objectAnimX = ObjectAnimator.ofFloat(this, "translationX", curPosX, 0);
        ObjectAnimator objectAnimY = ObjectAnimator.ofFloat(this, "translationY", curPosY, 0);

        animatorSet.setDuration(400);
        animatorSet.playTogether(animAlpha, animScaleX, animScaleY, objectAnimX, objectAnimY);
        animatorSet.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lifting a non-final pointer ends the drag at once, and the event still goes on to the
        // children. Later moves can start a new drag measured from the first down point.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && dragging) {
            handleRelease();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates keep the measured offset unaffected by this layout's own
                // translation.
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offX = ev.getRawX() - touchDownX;
                float offY = ev.getRawY() - touchDownY;
                //判断当前是否可以拖动
                if (gestureListener != null) {
                    // The listener can veto each move; a vetoed move changes nothing.
                    if (!gestureListener.canDrag()) {
                        return false;
                    }
                }
                //竖直下滑拖动
                //或者已经在拖动，这种情况可以将触摸移动出可拖动的范围
                if (offY > 0 && Math.abs(offY) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2
                        && Math.abs(offX) < Math.abs(offY) / 2.0f|| dragging) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeProgress(offY);
                    }
                    setBackgroundColor(Color.TRANSPARENT);
                    //竖直方向准备关闭
                    dragging = true;
                    setTranslationY(startTranslationY + offY);
                    setTranslationX(startTranslationX + offX);
                    //根据拖动偏移量调整scale，最小为0.3
                    float scale = 1f - offY / dragThreshold;
                    if (scale < 0.3f) scale = 0.3f;
                    setScaleX(scale);
                    setScaleY(scale);
                }

                // Any move above the down point starts the reset animation and restores the
                // background, even while dragging stays true.
                if (offY < 0) {
                    resetBackground();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                handleRelease();
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With dragging disabled, both touch methods fall back to RelativeLayout.
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }
        // Consumes the event when no child took it, so the gesture stays with this layout.
        // Later events of such a gesture skip onInterceptTouchEvent, so they are handled here.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            onInterceptTouchEvent(ev);
        }
        return true;
    }

    public void setBackgroundView(View view) {
        backgroundView = view;
    }

    public void setDragEnable(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public interface GestureListener {
        boolean canDrag();
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public interface SwipeListener {
        void onSwipeProgress(float offset);

        void onSwipeCancel();

        void onSwipeDismiss();
    }
}
