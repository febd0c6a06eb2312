// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, not served; native ffmpeg): runs the ffmpeg command lines the app
// builds with what Android offers. "-ss S -t D" cuts [S, S+D] seconds out of the input with MediaExtractor +
// MediaMuxer (streams copied, as with -c copy); any other command (the re-encoding compress) is done as a plain
// copy of the input to the output, since re-encoding needs ffmpeg. Outcomes go to the IFFmpegListener: progress,
// then onFinish, onError (with the reason) or onCancel (after exit()).
package io.microshow.rxffmpeg;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CancellationException;

public class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpegInvoke";
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean debug;
    private volatile boolean exitRequested;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Stops the command that is running; its listener hears onCancel. */
    public void exit() {
        exitRequested = true;
    }

    /** Runs the command on the calling thread and returns when it is done. */
    public void runCommand(String[] command, IFFmpegListener listener) {
        exitRequested = false;
        if (debug) Log.d(TAG, "runCommand: " + String.join(" ", command));
        String input = null;
        String output = command.length > 0 ? command[command.length - 1] : null;
        double start = -1;
        double duration = -1;
        // Only -i, -ss and -t are read, and the times must be plain seconds; ffmpeg also takes
        // hh:mm:ss, which here makes parseDouble throw out of runCommand before any listener call.
        for (int i = 0; i + 1 < command.length; i++) {
            if ("-i".equals(command[i])) input = command[i + 1];
            else if ("-ss".equals(command[i])) start = Double.parseDouble(command[i + 1]);
            else if ("-t".equals(command[i])) duration = Double.parseDouble(command[i + 1]);
        }
        if (input == null || output == null) {
            listener.onError("unsupported command: " + String.join(" ", command));
            return;
        }
        try {
            if (start >= 0 || duration >= 0) {
                cut(input, output, Math.max(start, 0), duration, listener);
            } else {
                copy(input, output, listener);
            }
            listener.onProgress(100, 0);
            listener.onFinish();
        } catch (CancellationException e) {
            new File(output).delete();
            listener.onCancel();
        } catch (Exception e) {
            new File(output).delete();
            listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /** Runs the command on a background thread. */
    public void runCommandAsync(String[] command, IFFmpegListener listener) {
        new Thread(() -> runCommand(command, listener), TAG).start();
    }

    private void checkExit() {
        if (exitRequested) throw new CancellationException();
    }

    private void copy(String input, String output, IFFmpegListener listener) throws IOException {
        File source = new File(input);
        long total = Math.max(source.length(), 1);
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                checkExit();
                out.write(buffer, 0, n);
                done += n;
                listener.onProgress((int) (done * 100 / total), done);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void cut(String input, String output, double startSec, double durationSec, IFFmpegListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            // The output is always an MPEG-4 container whatever its file extension, whereas ffmpeg
            // chooses the format from the output name.
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            long startUs = (long) (startSec * 1_000_000);
            long endUs = durationSec < 0 ? Long.MAX_VALUE : startUs + (long) (durationSec * 1_000_000);
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                checkExit();
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) break;
                if (firstUs < 0) firstUs = timeUs;
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, timeUs - firstUs, flags);
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (endUs != Long.MAX_VALUE) {
                    listener.onProgress((int) Math.min(99, (timeUs - startUs) * 100 / Math.max(endUs - startUs, 1)), timeUs - firstUs);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            if (muxer != null) muxer.release();
            extractor.release();
        }
    }
}
