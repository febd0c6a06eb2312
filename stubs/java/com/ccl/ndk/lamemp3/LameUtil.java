// Stand-in for the app's native LAME wrapper com.ccl.ndk.lamemp3.LameUtil (JNI library, not available). MP3 encoding
// needs the native encoder, which is not here: getVersion() says so and pcm2mp3() fails with an IOException
// without writing the MP3 file.
package com.ccl.ndk.lamemp3;

import java.io.File;
import java.io.IOException;

public class LameUtil {

    public static String getVersion() {
        return "none (native LAME encoder not available)";
    }

    public static void pcm2mp3(String pcmPath, boolean mono, String mp3Path) throws IOException {
        if (!new File(pcmPath).isFile()) {
            throw new IOException("no pcm file: " + pcmPath);
        }
        throw new IOException("native LAME encoder not available; " + mp3Path + " not written");
    }
}
