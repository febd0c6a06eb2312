/*
 * Static entry points that forward each call unchanged to BufferKt or JvmStreams. They wrap files,
 * streams and sockets as sources or sinks, and wrap those again in buffered forms.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class OkioKt {
   public static final ByteSink buffer(ByteStringPrefix receiver) {
      return BufferKt.bufferedSink(receiver);
   }

   public static final BufferedSource buffer(Source receiver) {
      return BufferKt.bufferedSource(receiver);
   }

   public static final ByteStringPrefix sink(File receiver, boolean append) throws FileNotFoundException {
      return JvmStreams.sink(receiver, append);
   }

   /**
    * Passes the mask and marker straight through to JvmStreams.sink$default, which decides how
    * they affect append.
    */
   public static ByteStringPrefix sink$default(File receiver, boolean append, int mask, Object marker) throws FileNotFoundException {
      return JvmStreams.sink$default(receiver, append, mask, marker);
   }

   public static final ByteStringPrefix appendingSink(File receiver) throws FileNotFoundException {
      return JvmStreams.appendingSink(receiver);
   }

   /**
    * Returns a fresh object from BufferKt.createBuffer rather than a stream-backed sink.
    */
   public static final ByteStringPrefix blackhole() {
      return BufferKt.createBuffer();
   }

   public static final ByteStringPrefix sink(OutputStream receiver) {
      return JvmStreams.sink(receiver);
   }

   public static final ByteStringPrefix sink(Socket receiver) throws IOException {
      return JvmStreams.sink(receiver);
   }

   public static final Source source(File receiver) throws FileNotFoundException {
      return JvmStreams.source(receiver);
   }

   public static final Source source(InputStream receiver) {
      return JvmStreams.source(receiver);
   }

   public static final Source source(Socket receiver) throws IOException {
      return JvmStreams.source(receiver);
   }

   public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
      return JvmStreams.isAndroidGetsocknameError(receiver);
   }

   /**
    * Goes through sink$default with append false, mask 1 and a null marker, not through sink(File,
    * boolean).
    */
   public static final ByteStringPrefix sink(File receiver) throws FileNotFoundException {
      return sink$default(receiver, false, 1, null);
   }
}
