/*
 * Reads a color as four numbers (red, green, blue, alpha), either bare or wrapped in a JSON array,
 * and packs them into an ARGB int through Color.argb.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {

    public static final ColorParser PARSER = new ColorParser();

    @Override
    public Integer parse(JsonScanner jsonScanner, float scale) throws IOException {
        // When an array opens here, the matching endArray below must run, so the flag is kept.
        boolean isArray = jsonScanner.peek() == JsonScanner.Token.BEGIN_ARRAY;
        if (isArray) {
            jsonScanner.beginArray();
        }

        double r = jsonScanner.nextDouble();
        double g = jsonScanner.nextDouble();
        double b = jsonScanner.nextDouble();
        double a = jsonScanner.nextDouble();

        if (isArray) {
            jsonScanner.endArray();
        }

        // Sometimes values from 0-1 are returned and sometimes from 0-255. If they are
        // all <= 1, assume that the rest are too.
        if (r <= 1 && g <= 1 && b <= 1) {
            // Example: 0.5, 0.25, 1, 1 becomes 127.5, 63.75, 255, 255, which the int casts below
            // truncate to 127, 63, 255, 255; alpha is scaled only when the color channels were
            // scaled too.
            r *= 255;
            g *= 255;
            b *= 255;
            if (a <= 1) {
                a *= 255;
            }
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
