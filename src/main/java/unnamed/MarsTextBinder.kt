package unnamed

/**
 * Text sent by the Mars.
 */
class MarsTextBinder : MarsTrainMessageBinder(true)
