/*
 * Click action for the level info area of HomeMarsLevelLayoutV2. invoke casts its argument to
 * LinearLayout, opens TaskLevelActivity with the captured context and returns Unit.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.cyvaza.aichat.ui.activity.mine.TaskLevelActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class HomeMarsLevelLayoutV2$LevelInfoClickHandler extends Lambda implements Function1 {
    /**
     * Context captured at construction and used to start the level screen.
     */
    public final Context $context;

    public HomeMarsLevelLayoutV2$LevelInfoClickHandler(Context context) {
        super(1);
        this.$context = context;
    }

    public final void onClick(LinearLayout layout) {
        TaskLevelActivity.companion.start(this.$context);
    }

    @Override
    public Object invoke(Object obj) {
        onClick((LinearLayout) obj);
        return Unit.INSTANCE;
    }
}
