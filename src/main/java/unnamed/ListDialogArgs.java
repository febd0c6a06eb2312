/*
 * Moves a list dialog's settings between a Bundle and fields, and builds the AlertDialog from
 * them. toBundle and the Bundle constructor use the same keys, so a round trip restores every
 * field. create wires one listener to the list and to both buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * What a ListDialogFragment shows: the list lines, the left and right button texts and the result
 * number each button reports. Kept in the fragment's arguments bundle.
 */
public class ListDialogArgs {
    /**
     * These keys are shared by toBundle and the Bundle constructor. Renaming one stops bundles
     * written under the old key from being read back.
     */
    private static final String KEY_RIGHT = "right";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_LEFT = "left";
    private static final String KEY_LEFT_RESULT = "left_result";
    private static final String KEY_RIGHT_RESULT = "right_result";
    private static final String KEY_CONTENT = "content";

    public final String right;
    public final String cancelable;
    public final String left;
    public final int leftResult;
    public final int rightResult;
    public final String[] content;

    public ListDialogArgs(String right, String cancelable, String left, int leftResult, int rightResult, String[] content) {
        this.right = right;
        this.cancelable = cancelable;
        this.left = left;
        this.leftResult = leftResult;
        this.rightResult = rightResult;
        this.content = content;
    }

    public ListDialogArgs(Bundle bundle) {
        // A missing int key reads as 0, and a missing string or array as null.
        this(bundle.getString(KEY_RIGHT), bundle.getString(KEY_CANCELABLE), bundle.getString(KEY_LEFT),
                bundle.getInt(KEY_LEFT_RESULT), bundle.getInt(KEY_RIGHT_RESULT), bundle.getStringArray(KEY_CONTENT));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RIGHT, right);
        bundle.putString(KEY_CANCELABLE, cancelable);
        bundle.putString(KEY_LEFT, left);
        bundle.putInt(KEY_LEFT_RESULT, leftResult);
        bundle.putInt(KEY_RIGHT_RESULT, rightResult);
        bundle.putStringArray(KEY_CONTENT, content);
        return bundle;
    }

    /**
     * The left button is the dialog's negative (left-hand) button, the right one its positive button.
     */
    public Dialog create(Context context, DialogInterface.OnClickListener listener) {
        // List taps reach the listener with their index, 0 or more; buttons reach it with the
        // negative BUTTON_ constants, so the two never collide. A null button text leaves that
        // button out.
        return new AlertDialog.Builder(context)
                .setItems(content, listener)
                .setNegativeButton(left, listener)
                .setPositiveButton(right, listener)
                .create();
    }
}
