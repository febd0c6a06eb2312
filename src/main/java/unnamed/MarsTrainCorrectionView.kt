package unnamed

import android.content.Context

/**
 * Correcting the Mars: pick the right one among the question's options.
 */
class MarsTrainCorrectionView(context: Context) : MarsTrainConfirmView(context)
