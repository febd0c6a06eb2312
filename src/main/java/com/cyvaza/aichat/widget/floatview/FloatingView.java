/*
 * A RelativeLayout that lives in its own WindowManager window. The user can drag it by touch; when
 * released, it glides to the nearest screen edge, and a plain tap opens the group chat of the
 * bound data. The constructor inflates the layout, builds the window params and reads the screen
 * size. addToWindow places the window at the last saved spot or near the bottom-right corner, then
 * snaps it once it is laid out. Drags and snap frames both write windowParams and push them
 * through updateWindowPosition, which records the result in the static savedX/savedY shared by all
 * instances.
 */
package com.cyvaza.aichat.widget.floatview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo;
import com.cyvaza.aichat.data.bo.group.JoinGroupBo;
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity;
import com.cyvaza.aichat.ui.activity.group.widget.FloatVoiceLiveView;
import com.wetoo.aichat.R;

import unnamed.ScreenUtils;
import unnamed.Logger;

/**
 * 悬浮窗View
 */
public class FloatingView extends RelativeLayout {
    private Context context;

    /**
     * Pixel screen size, read only in the constructor; snapToEdge and the drag guard in
     * onTouchEvent depend on it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 边距
     */
    private int edgeMargin;

    private int touchSlop;//轻微移动的距离
    /**
     * 180 dp, used only to place the first window that distance above the screen bottom.
     */
    private int snapThreshold;
    /**
     * The latest snap animation; it is cancelled on touch down and on detach so it never fights a
     * drag or updates a removed window.
     */
    private ValueAnimator animator;

    /**
     * The window follows the finger by adding the finger's offset from these raw down coordinates
     * to the window origin saved at down.
     */
    private int downRawX = 0;//点击屏幕时X的位置
    private int downRawY = 0;//点击屏幕时Y的位置

    private int downWinX = 0;//点击屏幕时View窗口X的位置
    private int downWinY = 0;//点击屏幕时View窗口Y的位置

    private int rawX = 0;//手指移动至屏幕时X的位置
    private int rawY = 0;//手指移动至屏幕时Y的位置

    /**
     * Once true, onTouchEvent consumes the rest of the gesture without the superclass, so no click
     * fires after a drag.
     */
    private boolean dragging;//正在被拖拽
    /**
     * Set by snapToEdge and read by its animator listener to choose which coordinate each frame
     * writes.
     */
    private boolean horizontal;//水平方向移动

    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    /**
     * Null until setData; the click listener does nothing while it is null.
     */
    private JoinGroupBo data = null;

    private FloatVoiceLiveView floatVoiceLiveView;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.view_floating_view_layout, FloatingView.this);
        floatVoiceLiveView = findViewById(R.id.floatVoiceLiveView);

        initWindowParams(this.context);
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);
        edgeMargin = (int) ScreenUtils.dp2px(this.context, 16);
        snapThreshold = (int) ScreenUtils.dp2px(this.context, 180);
        touchSlop = 3;
        Logger.d("mScreenWidth = " + screenWidth + ", mScreenHeight = " + screenHeight);

        // Opens the chat only when both data and its group chat info are present.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    GroupChatInfoBo groupChatInfoBo = data.getGroupChatInfo();
                    if (groupChatInfoBo != null) {
                        GroupChatActivity.Companion.start(context,groupChatInfoBo.getGId());
                    }
                }
            }
        });
    }

    /**
     * Gravity LEFT|TOP makes x and y offsets from the top-left corner, which the snap and drag
     * arithmetic assumes; the flags keep the window unfocusable and let touches outside it reach
     * windows behind.
     */
    public final void initWindowParams(Context context) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        windowParams.dimAmount = 0.2F;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.format = 1;
        windowParams.alpha = 1;
        windowParams.x = 0;
        windowParams.y = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Tracks only addToWindow/removeFromWindow calls, not the system's attach state.
     */
    private boolean attached;

    public boolean isAttached() {
        return attached;
    }

    public void addToWindow() {
        attached = true;
        // Reuses the position any earlier instance last saved; -1 marks that none was ever placed.
        if (savedX != -1 && savedY != -1) {
            windowParams.x = savedX;
            windowParams.y = savedY;
        } else {
            // First placement is near the bottom-right corner; snapToEdge, run once the view is laid
            // out, then moves it fully on screen.
            windowParams.x = screenWidth - edgeMargin;
            windowParams.y = screenHeight - snapThreshold;
            savedX = windowParams.x;
            savedY = windowParams.y;
        }
        windowManager.addView(this, windowParams);
        // Posted so snapToEdge runs after layout, when getWidth and getHeight are no longer zero.
        post(this::snapToEdge);
    }


    /**
     * Static, so the position outlives this view and is restored by the next instance.
     */
    private static int savedX = -1;
    private static int savedY = -1;


    public void removeFromWindow() {
        attached = false;
        windowManager.removeViewImmediate(this);
    }

    public FloatVoiceLiveView getFloatVoiceLiveView() {
        return floatVoiceLiveView;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name; result stays 0 when the resource id is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Stores the position only after the window manager accepts it; a failure, such as when the
     * view is not added, is printed and the saved spot is kept.
     */
    public void updateWindowPosition() {
        try {
            windowManager.updateViewLayout(this, windowParams);
            savedX = windowParams.x;
            savedY = windowParams.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 吸附到最近的边缘
     */
    public final void snapToEdge() {
        // With a 1080x1920 screen and a 200x200 view, x=500,y=100 lies in the top band (y<200,
        // 3≤x≤877), so y animates to 0 over 100 ms. x=900,y=1000 is in neither the top band nor
        // the bottom band (y>1520), so x goes to 880 since 900≥440.
        int x = windowParams.x;
        int y = windowParams.y;

        horizontal = false;

        if (windowParams.y < getHeight() && windowParams.x >= touchSlop && windowParams.x <= (screenWidth - getWidth() - touchSlop)) {
            y = 0;
        } else if (windowParams.y > (screenHeight - getHeight() * 2) && windowParams.x >= touchSlop && windowParams.x <= (screenWidth - getWidth() - touchSlop)) {
            y = screenHeight - getHeight();
        } else {
            horizontal = true;
            if (windowParams.x < (screenWidth / 2 - getWidth() / 2)) {
                x = 0;
            } else {
                x = screenWidth - getWidth();
            }
        }

        int distance = 0;

        if (horizontal) {
            animator = ValueAnimator.ofInt(windowParams.x, x);
            distance = Math.abs(x - windowParams.x);
        } else {
            animator = ValueAnimator.ofInt(windowParams.y, y);
            distance = Math.abs(y - windowParams.y);
        }

        // 动画时长与移动距离成正比
        animator.setDuration(distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (horizontal) {
                    windowParams.x = value;
                } else {
                    windowParams.y = value;
                }
                // Each frame also updates savedX/savedY.
                updateWindowPosition();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any snap so the saved window origin below is where the drag really starts.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                setPressed(true);
                dragging = false;

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                downWinX = windowParams.x;
                downWinY = windowParams.y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                }
                // Runs after every release, tap or drag, so the view always ends at an edge.
                snapToEdge();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                // Down at raw (300,400) with the window at (50,60), the finger at (320,395) gives
                // (70,55); a 20 px shift exceeds touchSlop, so the drag begins.
                int moveX = downWinX + rawX - downRawX;
                int moveY = downWinY + rawY - downRawY;

                // Without a known screen size, no drag is started.
                if (screenHeight <= 0 || screenWidth <= 0) {
                    dragging = false;
                    break;
                }

                // The window follows once X or Y has moved more than touchSlop (3 px) from the down
                // point, and keeps following for the rest of the drag.
                if (dragging || Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                    dragging = true;

                    windowParams.x = moveX;
                    windowParams.y = moveY;

                    updateWindowPosition();
                } else {
                    dragging = false;
                }
                break;
            default:
                break;
        }
        // During a drag, the superclass never sees the event, which suppresses the click.
        consume = dragging || super.onTouchEvent(event);
        return consume;
    }

    public void setData(JoinGroupBo data) {
        this.data = data;
        // The inner view gets the data and a reference back to this container.
        if (floatVoiceLiveView != null) {
            floatVoiceLiveView.setData(data);
            floatVoiceLiveView.setContainerView(this);
        }
    }
}
