/*
 * Deletes the recognizer's output file; if the file is already missing, the ignored false result
 * leaves it that way.
 */
package unnamed

/**
 * The voice recorder's temporary output: cleared before each new recording.
 */
object VoiceTempFileManager {
    fun clearTempFile() {
        SpeechRecognizerManager.getOutputFile().delete()
    }
}
