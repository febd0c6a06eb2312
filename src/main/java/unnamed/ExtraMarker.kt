package unnamed

/**
 * Declares no members of its own beyond those of MappedMarker.
 */
interface ExtraMarker : MappedMarker
