/*
 * Overlay that inflates the record-complete layout and starts hidden. When it becomes visible it
 * posts its own delayed hide (500 by default) and calls the show callback at once. The delayed
 * action hides the view and then calls the hide callback. Its duration field replaces the base one
 * through the overridden getter and setter, and showUserInfo fills a text view found through a
 * small id-to-view cache.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.IdRes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.ViewExtKt;

public final class GameChatPlayRecordCompleteView extends GameChatBaseView {
    /**
     * Replaces the base default of 2500; a value of 0 or less turns auto-hide off.
     */
    public long autoGoneDuration2 = 500;

    public GameChatPlayRecordCompleteView(Context context) {
        this(context, null, 0);
    }

    public GameChatPlayRecordCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_game_chat_play_record_complete, this);
        ViewExtKt.gone(this);
        // The hide callback is read when the action runs, so a callback set after construction is
        // still used.
        setDelayAction(() -> {
            ViewExtKt.gone(this);
            Function0<Unit> action = getOnHideCallback();
            if (action != null) action.invoke();
        });
    }

    /// Kotlin default-argument constructor.
    public GameChatPlayRecordCompleteView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void showUserInfo(String name, String userIdNum) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(userIdNum, "userIdNum");
        TextView tvNameId = (TextView) findCachedView(IdRes.tvNameId);
        Intrinsics.checkNotNullExpressionValue(tvNameId, "tvNameId");
        // Text is a fixed label followed by name and id in parentheses, for example name "A" and
        // id "12" gives the label plus "A(12)".
        tvNameId.setText("交友号：" + name + "(" + userIdNum + ")");
    }

    @Override
    public long getAutoGoneDuration() {
        return autoGoneDuration2;
    }

    @Override
    public void setAutoGoneDuration(long autoGoneDuration) {
        this.autoGoneDuration2 = autoGoneDuration;
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current value returns early, so re-showing a visible view neither posts a
        // second hide nor fires the show callback again.
        if (visibility == getVisibility()) return;
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // With the default 500 the view hides half a second after showing; with 0 it stays
            // until hidden by other code.
            if (getAutoGoneDuration() > 0) {
                postDelayed(getDelayAction(), getAutoGoneDuration());
            }
            Function0<Unit> action = getOnShowCallback();
            if (action != null) action.invoke();
        } else {
            // Any non-VISIBLE value cancels a pending hide, so the hide callback cannot fire later
            // for a view already hidden another way.
            removeCallbacks(getDelayAction());
        }
    }

    /**
     * Created lazily on first lookup, with boxed Integer ids as keys.
     */
    public HashMap viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View result = (View) viewCache.get(id);
        // A missing id stores null, and since get then returns null it is looked up again on every
        // call.
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }
}
