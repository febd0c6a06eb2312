// Stands in for the app's native GIF compressor (GIF decode/re-encode library, not served).
// No GIF encoder is available here, so the two compress calls close the streams and report
// failure; callers then take their own "could not compress" path.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class ImageCompressUtils {
    private ImageCompressUtils() {
    }

    /** True when the path or url names a .gif file (query part ignored). */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        int q = path.indexOf('?');
        String name = q >= 0 ? path.substring(0, q) : path;
        return name.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public static boolean compressGifToSize(InputStream in, OutputStream out, int ratio) {
        close(in, out);
        return false;
    }

    public static boolean compressGifScaled(InputStream in, OutputStream out, int scaleX, int scaleY) {
        close(in, out);
        return false;
    }

    private static void close(InputStream in, OutputStream out) {
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
        }
    }
}
