/*
 * Non-cancelable dialog fragment that takes its button texts, result codes and list content from
 * arguments, and passes button presses to listeners found on its parent fragment or host context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class ListDialogFragment extends BaseDialogFragment {
    public PermissionUtils.FirstListener firstListener;
    public PermissionUtils.SecondListener secondListener;
    /**
     * Packs the values into fragment arguments through ListDialogArgs, whose constructor takes
     * right before cancelable and left.
     */
    public static ListDialogFragment newInstance(String left, String right, String cancelable, int leftResult, int rightResult, String[] content) {
        ListDialogFragment dialogFragment = new ListDialogFragment();
        dialogFragment.setArguments(new ListDialogArgs(right, cancelable, left, leftResult, rightResult, content).toBundle());
        return dialogFragment;
    }

    /**
     * Skips showing once the manager has saved its state, because committing the show transaction
     * at that point would throw IllegalStateException.
     */
    public void showIfNotStateSaved(FragmentManager fm, String tag) {
        if (fm.isStateSaved()) {
            return;
        }
        this.show(fm, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked first and the host context second, so when both implement
        // a listener the context's listener wins.
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof PermissionUtils.FirstListener) {
                firstListener = (PermissionUtils.FirstListener) getParentFragment();
            }
            if (getParentFragment() instanceof PermissionUtils.SecondListener) {
                secondListener = (PermissionUtils.SecondListener) getParentFragment();
            }
        }

        if (context instanceof PermissionUtils.FirstListener) {
            firstListener = (PermissionUtils.FirstListener) context;
        }

        if (context instanceof PermissionUtils.SecondListener) {
            secondListener = (PermissionUtils.SecondListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Makes the fragment non-cancelable before the dialog is built, whatever the cancelable
        // argument holds.
        this.setCancelable(false);
        ListDialogArgs dialogArgs = new ListDialogArgs(getArguments());
        ListDialogCallback listDialogCallback = new ListDialogCallback(this, dialogArgs, firstListener, secondListener);
        return dialogArgs.create(getContext(), listDialogCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener references so the detached fragment no longer points at its host.
        firstListener = null;
        secondListener = null;
    }
}
