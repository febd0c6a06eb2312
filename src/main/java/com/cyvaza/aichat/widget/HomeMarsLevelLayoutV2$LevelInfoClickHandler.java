package com.cyvaza.aichat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.cyvaza.aichat.ui.activity.mine.TaskLevelActivity;

import unnamed.Function1;
import unnamed.LambdaBase;
import unnamed.Unit;

/**
 * Click handler that opens the task-level screen from the context the layout was built with.
 */
public final class HomeMarsLevelLayoutV2$LevelInfoClickHandler extends LambdaBase implements Function1 {
    public final Context $context;

    public HomeMarsLevelLayoutV2$LevelInfoClickHandler(Context context) {
        super(1);
        this.$context = context;
    }

    public final void onClick(LinearLayout layout) {
        TaskLevelActivity.Companion.start(this.$context);
    }

    @Override
    public Object invoke(Object obj) {
        onClick((LinearLayout) obj);
        return Unit.INSTANCE;
    }
}
