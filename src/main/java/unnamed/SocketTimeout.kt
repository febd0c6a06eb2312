/*
 * Ties an AsyncTimeout to a socket. When the timeout fires, the socket is closed so blocked I/O on
 * it fails, and timeout errors surface as SocketTimeoutException carrying the original cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketTimeout(private val socket: Socket) : AsyncTimeout() {

    override fun newTimeoutException(e:IOException?):IOException{
        val ioException = SocketTimeoutException("timeout")
        if (e != null) {
            ioException.initCause(e)
        }
        return ioException
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError()) {
                logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
