/*
 * Parses one bezier path from animation JSON into a ShapePath. It reads the closed flag ("c"),
 * vertices ("v"), in tangents ("i") and out tangents ("o"), scaling points by the given factor.
 * Tangents are offsets from their own vertex, so each control point is vertex plus tangent. Vertex
 * n yields one curve ending at it, built from the previous vertex's out tangent and its own in
 * tangent.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapePath> {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();
    public static final JsonScanner.Options NAMES = JsonScanner.Options.of("c", "v", "i", "o");

    @Override
    public ShapePath parse(JsonScanner reader, float scale) throws IOException {
        // Unwrap the data if it is wrapped in an array.
        if (reader.peek() == JsonScanner.Token.BEGIN_ARRAY) {
            // A matching END_ARRAY is consumed after the object, so both wrapped and bare objects
            // parse.
            reader.beginArray();
        }

        boolean closed = false;
        List<PointF> pointsArray = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    pointsArray = PointParser.parsePoints(reader, scale);
                    break;
                case 2:
                    inTangents = PointParser.parsePoints(reader, scale);
                    break;
                case 3:
                    outTangents = PointParser.parsePoints(reader, scale);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (reader.peek() == JsonScanner.Token.END_ARRAY) {
            reader.endArray();
        }

        // All three arrays are required; a missing one fails the whole parse.
        if (pointsArray == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }

        // No vertices gives an empty open path at the origin.
        if (pointsArray.isEmpty()) {
            return new ShapePath(new PointF(), false, Collections.emptyList());
        }

        int length = pointsArray.size();
        PointF vertex = pointsArray.get(0);
        List<CubicCurve> curves = new ArrayList<>(length);
        // Each tangent list must have at least as many entries as there are vertices, or get
        // throws IndexOutOfBoundsException. For points p0, p1 and p2, the curves are (p0+o0,
        // p1+i1, p1) and (p1+o1, p2+i2, p2).
        for (int i = 1; i < length; i++) {
            PointF point = pointsArray.get(i);

            int cubicCurveIndex = i - 1;
            PointF previousPoint = pointsArray.get(cubicCurveIndex);
            PointF previousOutTangent = outTangents.get(cubicCurveIndex);
            PointF currentInTangent = inTangents.get(i);
            PointF shapePathCp1 = MathUtils.addPoints(previousPoint, previousOutTangent);
            PointF shapePathCp2 = MathUtils.addPoints(point, currentInTangent);

            curves.add(new CubicCurve(shapePathCp1, shapePathCp2, point));
        }

        // Closing adds one curve from the last vertex back to the first. For three points this is
        // (p2+o2, p0+i0, p0), giving three curves in total.
        if (closed) {
            PointF point = pointsArray.get(0);

            int cubicCurveIndex = length - 1;
            PointF previousPoint = pointsArray.get(cubicCurveIndex);
            PointF previousOutTangent = outTangents.get(cubicCurveIndex);
            PointF currentInTangent = inTangents.get(0);
            PointF shapePathCp1 = MathUtils.addPoints(previousPoint, previousOutTangent);
            PointF shapePathCp2 = MathUtils.addPoints(point, currentInTangent);

            curves.add(new CubicCurve(shapePathCp1, shapePathCp2, point));
        }

        return new ShapePath(vertex, closed, curves);
    }
}
