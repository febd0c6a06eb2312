/*
 * Sets a task entry's button label and click action from the task's state. The state is read
 * twice: once when binding, to choose the label or hide the button, and again on each click, to
 * choose between claiming through the callback and opening the button's target.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBtnBo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The button of a smart-task entry. A claimable task claims at once: the callback gets its id and
 * false. Otherwise a button with a target opens it, and the callback gets null and true, so the
 * caller reloads when it is back. A claimed task without button text hides the button.
 */
public final class SmartTaskHelper {
    /**
     * Single shared instance; the class keeps no state, so one instance serves every caller.
     */
    public static final SmartTaskHelper INSTANCE = new SmartTaskHelper();

    private SmartTaskHelper() {
    }

    public final void bindButton(final Activity activity, TextView btnTextTv, final SmartTaskValueBo task,
                                 final Function2<Long, Boolean, Unit> callback) {
        // A missing view leaves nothing to bind, so the call does nothing.
        if (btnTextTv == null) {
            return;
        }
        final SmartTaskValueBtnBo btn = task.getBtn();
        // isAllowGet is compared to 1; any other value falls through to the button's own text.
        if (task.isAllowGet() == 1) {
            btnTextTv.setText("\u9886\u53d6");
        } else if (btn != null && !TextUtils.isEmpty(btn.getText())) {
            btnTextTv.setText(btn.getText());
        } else {
            // Clearing the text as well as hiding keeps a reused view from holding the previous
            // task's label.
            btnTextTv.setText("");
            ViewUtils.hide(btnTextTv);
            return;
        }
        // Shown every time, because a reused view may have been hidden by an earlier bind.
        ViewUtils.show(btnTextTv);
        ViewUtils.setClickListener(btnTextTv, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // Checked again at click time, so the task's current state decides the action, not
                // its state when bound.
                if (task.isAllowGet() == 1) {
                    callback.invoke(task.getEcgId(), false);
                } else {
                    UrlRouter.INSTANCE.navigateToUrl(activity, btn.getToUrl());
                    callback.invoke(null, true);
                }
                return Unit.INSTANCE;
            }
        });
    }
}
