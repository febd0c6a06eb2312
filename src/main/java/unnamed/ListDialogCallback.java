/*
 * Routes a list dialog's button clicks to two result listeners, using the result numbers stored in
 * ListDialogArgs.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Clicks of a ListDialogFragment's dialog: the left button reports its result number to the first
 * listener, the right button to the second. A tapped list line reports nothing.
 */
public class ListDialogCallback implements DialogInterface.OnClickListener {
    public final ListDialogFragment fragment;
    public final ListDialogArgs args;
    public final PermissionUtils.FirstListener firstListener;
    public final PermissionUtils.SecondListener secondListener;

    public ListDialogCallback(ListDialogFragment fragment, ListDialogArgs args, PermissionUtils.FirstListener firstListener,
                              PermissionUtils.SecondListener secondListener) {
        this.fragment = fragment;
        this.args = args;
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_NEGATIVE is the left button and BUTTON_POSITIVE the right one, as
        // ListDialogArgs.create sets them. A list index is 0 or more and matches neither branch,
        // and a null listener makes its button report nothing.
        if (which == DialogInterface.BUTTON_NEGATIVE && firstListener != null) {
            firstListener.onFirstResult(args.leftResult);
        } else if (which == DialogInterface.BUTTON_POSITIVE && secondListener != null) {
            secondListener.onSecondResult(args.rightResult);
        }
    }
}
