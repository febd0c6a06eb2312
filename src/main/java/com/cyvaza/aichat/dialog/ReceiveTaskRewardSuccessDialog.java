/*
 * Shows the outcome of a claimed task reward; its only button follows the result's link and then
 * closes the dialog. setRewardResult fills the views and keeps the result that the click listener
 * reads later. Without a prior call to it, the button only dismisses.
 */
package com.cyvaza.aichat.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.task.GetTaskRewardResultBo;
import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.ImageLoaderUtils;
import unnamed.UrlRouter;
import unnamed.ViewUtils;

/**
 * Centered result of a claimed task reward: icon, title, message and one button, which opens the
 * result's link when it has one and closes the dialog.
 */
public final class ReceiveTaskRewardSuccessDialog extends BaseBottomDialog {
    private final Activity activity;
    private GetTaskRewardResultBo rewardResult;

    public ReceiveTaskRewardSuccessDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The listener is a Kotlin Function1 written in Java, which is why it returns
        // Unit.INSTANCE explicitly.
        ViewUtils.setClickListener((TextView) findViewById(R.id.rewardBtnTv), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // A missing result or an empty link skips navigation; the dialog closes either
                // way.
                if (rewardResult != null && !TextUtils.isEmpty(rewardResult.getToUrlText())) {
                    UrlRouter.INSTANCE.navigateToUrl(ReceiveTaskRewardSuccessDialog.this.activity, rewardResult.getToUrlText());
                }
                dismiss();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * result must not be null, because its getters are read at once. Each call replaces all four
     * views' content, and the last result given is the one the button uses.
     */
    public final void setRewardResult(GetTaskRewardResultBo result) {
        this.rewardResult = result;
        ImageLoaderUtils.loadImage((ImageView) findViewById(R.id.rewardIconIv), result.getIcon(), 0);
        ((TextView) findViewById(R.id.rewardTitleTv)).setText(result.getTitleText());
        ((TextView) findViewById(R.id.rewardSubTitleTv)).setText(result.getSubTitleText());
        ((TextView) findViewById(R.id.rewardBtnTv)).setText(result.getButtonText());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_receive_task_reward_success_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
