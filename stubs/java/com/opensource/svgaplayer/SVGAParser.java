// Stand-in for SVGAPlayer-Android (not served): decodes an SVGA movie from assets, a stream or a URL on a
// background thread and reports to ParseCompletion on the main thread. It reads the zip form of the format
// (movie.spec JSON + PNG images); input it cannot read (the compressed protobuf form, a missing file, no network)
// is reported through onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.proto.FrameEntity;
import com.opensource.svgaplayer.proto.SpriteEntity;
import com.opensource.svgaplayer.utils.SVGARect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream input = context.getAssets().open(name)) {
                deliver(decode(readAll(input)), callback);
            } catch (Exception e) {
                deliver(null, callback);
            }
        });
    }

    /**
     * Each call downloads and decodes the movie again, with nothing kept between calls, whereas
     * the library keeps movies fetched from a URL in its cache and reuses them.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream input = url.openStream()) {
                deliver(decode(readAll(input)), callback);
            } catch (Exception e) {
                deliver(null, callback);
            }
        });
    }

    /** cacheKey names the movie for a cache; this stand-in decodes every time. */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try {
                entity = decode(readAll(inputStream));
            } catch (Exception ignored) {
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            deliver(entity, callback);
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The zip form: movie.spec (JSON) plus one PNG per image; anything else gives null. */
    private static SVGAVideoEntity decode(byte[] bytes) throws Exception {
        if (bytes.length < 4 || bytes[0] != 'P' || bytes[1] != 'K') return null;
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) entries.put(entry.getName(), readAll(zip));
            }
        }
        byte[] spec = entries.get("movie.spec");
        if (spec == null) return null;
        JSONObject json = new JSONObject(new String(spec, "UTF-8"));
        JSONObject movie = json.getJSONObject("movie");
        JSONObject viewBox = movie.getJSONObject("viewBox");
        SVGARect size = new SVGARect(viewBox.optDouble("width", 0), viewBox.optDouble("height", 0));

        Map<String, Bitmap> images = new HashMap<>();
        JSONObject imageNames = json.optJSONObject("images");
        if (imageNames != null) {
            for (Iterator<String> keys = imageNames.keys(); keys.hasNext(); ) {
                String key = keys.next();
                byte[] png = entries.get(imageNames.getString(key) + ".png");
                Bitmap bitmap = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
                if (bitmap != null) images.put(key, bitmap);
            }
        }

        List<SpriteEntity> sprites = new ArrayList<>();
        JSONArray spriteArray = json.optJSONArray("sprites");
        for (int i = 0; spriteArray != null && i < spriteArray.length(); i++) {
            JSONObject sprite = spriteArray.getJSONObject(i);
            List<FrameEntity> frames = new ArrayList<>();
            JSONArray frameArray = sprite.optJSONArray("frames");
            for (int j = 0; frameArray != null && j < frameArray.length(); j++) {
                frames.add(frame(frameArray.getJSONObject(j)));
            }
            sprites.add(new SpriteEntity(sprite.optString("imageKey", null), sprite.optString("matteKey", null), frames));
        }
        return new SVGAVideoEntity(size, movie.optInt("fps", 20), movie.optInt("frames", 0), images, sprites);
    }

    private static FrameEntity frame(JSONObject frame) {
        RectF layout = null;
        JSONObject box = frame.optJSONObject("layout");
        if (box != null) {
            float x = (float) box.optDouble("x", 0), y = (float) box.optDouble("y", 0);
            layout = new RectF(x, y, x + (float) box.optDouble("width", 0), y + (float) box.optDouble("height", 0));
        }
        Matrix transform = null;
        JSONObject t = frame.optJSONObject("transform");
        if (t != null) {
            transform = new Matrix();
            transform.setValues(new float[]{
                    (float) t.optDouble("a", 1), (float) t.optDouble("c", 0), (float) t.optDouble("tx", 0),
                    (float) t.optDouble("b", 0), (float) t.optDouble("d", 1), (float) t.optDouble("ty", 0),
                    0f, 0f, 1f});
        }
        return new FrameEntity((float) frame.optDouble("alpha", 0), layout, transform);
    }
}
