package unnamed

/**
 * The reset action an InputPanelHost hands out.
 */
interface ResetActionImpl
