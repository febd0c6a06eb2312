/*
 * Parses a point from a JsonScanner by delegating to PointParser with the given scale; one shared
 * instance serves all callers.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override public PointF parse(JsonScanner reader, float scale) throws IOException {
        return PointParser.parse(reader, scale);
    }
}
