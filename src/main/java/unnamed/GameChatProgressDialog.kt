/*
 * Takes no arguments or data. Its only wired button dismisses the dialog and then finishes the
 * activity that hosts it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 闯关对话游戏: the play time is used up, so the level cannot go on; closing it leaves the play
 * screen.
 */
class GameChatProgressDialog : BaseDialogFragment() {

    companion object {
        fun newInstance() = GameChatProgressDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_chat_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvAction).setOnClickListener {
            dismiss()
            // requireActivity throws if the fragment has no activity at that moment.
            requireActivity().finish()
        }
    }
}
