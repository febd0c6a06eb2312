/*
 * Shows a player info card with a pet image for a fixed time, then hides itself. Becoming visible
 * sets the pet drawable, fires the show callback and posts the delay action after
 * getAutoGoneDuration, which the constructor sets to 1200 ms. That action hides the view and fires
 * the hide callback. Any other visibility removes the pending action and clears the pet image,
 * while setUserInfo only fills the name, id and level texts.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import unnamed.IdRes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.ViewExtKt;

public final class GameChatPlayRecordStart2View extends GameChatBaseView {

    /**
     * Maps ids to views for _$_findCachedViewById; null until the first lookup.
     */
    public HashMap _$_findViewCache;

    public GameChatPlayRecordStart2View(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs defaults to null and defStyleAttr defaults to 0.
        this(context, null, 0, 6, null);
    }

    public GameChatPlayRecordStart2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        FrameLayout.inflate(context, R.layout.view_game_chat_play_record_start_2, this);
        ViewExtKt.gone(this);
        // This class keeps no duration field; the 1200 ms goes to the inherited setter and is read
        // back through getAutoGoneDuration when the view is shown.
        setAutoGoneDuration(1200);
        // This action is posted on each show: it hides the view, then calls the hide callback if
        // one is set.
        setDelayAction(new Runnable() {
            @Override
            public final void run() {
                ViewExtKt.gone(GameChatPlayRecordStart2View.this);
                Function0<Unit> onHideCallback = getOnHideCallback();
                if (onHideCallback != null) {
                    onHideCallback.invoke();
                }
            }
        });
    }

    // Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public GameChatPlayRecordStart2View(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setUserInfo(String name, String userIdNum, String levelNum) {
        // All three arguments are checked before any text changes, so a null throws and leaves the
        // card untouched.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(userIdNum, "userIdNum");
        Intrinsics.checkNotNullParameter(levelNum, "levelNum");
        TextView textView = (TextView) _$_findCachedViewById(IdRes.tvName);
        Intrinsics.checkNotNullExpressionValue(textView, "tvName");
        textView.setText(name);
        TextView textView2 = (TextView) _$_findCachedViewById(IdRes.tvId);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvId");
        // Example: userIdNum "1024" becomes "ID：1024", and levelNum "3" in the next text becomes
        // "（第3关）".
        textView2.setText("ID：" + userIdNum);
        TextView textView3 = (TextView) _$_findCachedViewById(IdRes.tvLevel);
        Intrinsics.checkNotNullExpressionValue(textView3, "tvLevel");
        textView3.setText("（第" + levelNum + "关）");
    }

    @Override
    public void setVisibility(int i) {
        // The guard keeps a second VISIBLE from posting a second auto-hide timer.
        if (i == getVisibility()) {
            return;
        }
        super.setVisibility(i);
        if (i == 0) {
            ImageView imageView = (ImageView) _$_findCachedViewById(IdRes.ivPet);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivPet");
            imageView.setImageResource(R.drawable.pet_naotou);
            Function0<Unit> onShowCallback = getOnShowCallback();
            if (onShowCallback != null) {
                onShowCallback.invoke();
            }
            // The delay is read after the show callback has run.
            postDelayed(getDelayAction(), getAutoGoneDuration());
        } else {
            // A hide from outside drops the pending auto-hide, so it cannot cut a later showing short.
            removeCallbacks(getDelayAction());
            ImageView imageView2 = (ImageView) _$_findCachedViewById(IdRes.ivPet);
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivPet");
            // Resource id 0 leaves the ImageView with no drawable, so the pet image is dropped
            // while the card is hidden.
            imageView2.setImageResource(0);
        }
    }


    /**
     * Returns the child with the given id and calls findViewById only on a cache miss; a stored
     * null is looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

};
