package unnamed

/**
 * Features of the app that a screen's starter asks about before opening it.
 */
object AppFeature {

    /**
     * 装扮: the dress-up screen is part of this version, and no setting switches it off.
     */
    fun isDressUpEnabled(): Boolean = true
}
