/*
 * Round avatar view for one user. The constructor inflates the avatar layout and makes the whole
 * view clickable. setMarsInfoData stores the user info and loads the picture. A click opens that
 * user's home page with the info last set, which is null until setMarsInfoData has run.
 */
package com.cyvaza.aichat.ui.activity.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo;
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.IdRes;
import unnamed.ImageLoaderUtils;
import unnamed.ViewExtKt;

public final class MarsAvatarLayout extends FrameLayout {
    /**
     * Last value passed to setMarsInfoData; it is read at click time, so a later call changes
     * which page a click opens.
     */
    public MarsInfoBo marsInfo;
    public HashMap viewCache;

    public MarsAvatarLayout(Context context) {
        this(context, null);
    }

    public MarsAvatarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MarsAvatarLayout(final Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        LayoutInflater.from(context).inflate(com.wetoo.aichat.R.layout.inflate_mars_avatar_layout, this);
        final class AvatarClickAction extends Lambda implements Function1 {
            public AvatarClickAction() {
                super(1);
            }

            public final void onClick(MarsAvatarLayout it) {
                // Fetches marsInfo when the click happens, not when the listener was created.
                UserHomePageActivity.Launcher.start(context, MarsAvatarLayout.getMarsInfo(MarsAvatarLayout.this));
            }

            @Override
            public Object invoke(Object o) {
                onClick((MarsAvatarLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick(this, new AvatarClickAction());
    }

    public static final MarsInfoBo getMarsInfo(MarsAvatarLayout layout) {
        return layout.marsInfo;
    }

    /**
     * First lookup of an id calls findViewById and stores the result; later lookups reuse the
     * stored view.
     */
    public View findViewCached(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    public final void setMarsInfoData(MarsInfoBo marsInfoBo) {
        this.marsInfo = marsInfoBo;
        CircleImageView circleImageView = (CircleImageView) findViewCached(IdRes.avatarIv);
        // The field is set before loading, so a click during the load already targets the new
        // user.
        ImageLoaderUtils.loadUserAvatar(circleImageView, marsInfoBo);
    }
}
