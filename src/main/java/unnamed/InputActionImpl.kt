package unnamed

/**
 * The input action an InputPanelHost hands out.
 */
interface InputActionImpl
