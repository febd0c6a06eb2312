package unnamed

/**
 * Sent on "save_dress_up_success" once a dress-up is saved; listeners reread the stored Mars info.
 */
class SaveDressUpEvent
