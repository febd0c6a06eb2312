package unnamed

/**
 * Text sent by the user.
 */
class UserTextBinder : MarsTrainMessageBinder(false)
