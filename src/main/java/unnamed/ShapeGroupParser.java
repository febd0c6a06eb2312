/*
 * Reads a stroke's properties from a JSON object into a ShapeStroke. parse expects the reader to
 * be inside the object already and stops when hasNext turns false, leaving the closing brace to
 * the caller. Keys are matched by their index in NAMES. The "d" array collects dash lengths and an
 * offset, and flags the composition as using dashes.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.JsonScanner.JsonOptions;

public class ShapeGroupParser {
    /**
     * Indexes are the switch cases in parse: 0 name, 1 rectangle value, 2 width, 3 transform, 4
     * cap, 5 join, 6 miter limit, 7 hidden, 8 dash array.
     */
    public static JsonOptions NAMES = JsonOptions.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
    /**
     * Keys inside each dash entry: "n" names the entry and "v" holds its value.
     */
    public static final JsonOptions PROPERTY_KEYS = JsonOptions.of("n", "v");

    public static ShapeStroke parse(
            JsonScanner reader, AnimationComposition composition) throws IOException {
        String name = null;
        AnimatableValue animatableOffset = null;
        RectangleShape animatablePoint = null;
        Transform animatableTransform = null;
        AnimatableValue animatableWidth = null;
        ShapeStroke.LineCap jsonName = null;
        ShapeStroke.LineJoin lineJoinType = null;
        float miterLimit = 0f;
        boolean hidden = false;
        // Starts empty, so a stroke with no "d" key gets an empty dash list rather than null.
        ArrayList<AnimatableValue> lineDashPattern = new ArrayList<>();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    animatablePoint = AnimatableValueParser.parseRectangle(reader, composition);
                    break;
                case 2:
                    animatableWidth = AnimatableValueParser.parseShapeFill(reader, composition);
                    break;
                case 3:
                    animatableTransform = AnimatableValueParser.parseTransform(reader, composition);
                    break;
                case 4:
                    // Cap codes are 1-based, so 1 selects the first LineCap constant; 0 or a code
                    // above the number of constants throws ArrayIndexOutOfBoundsException.
                    jsonName = ShapeStroke.LineCap.values()[reader.nextInt() - 1];
                    break;
                case 5:
                    // Join codes use the same 1-based mapping into LineJoin.
                    lineJoinType = ShapeStroke.LineJoin.values()[reader.nextInt() - 1];
                    break;
                case 6:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                case 8:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String n = null;
                        AnimatableValue val = null;
                        // Each dash entry is read in full before its name is acted on, so "n" and
                        // "v" may come in either order.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.selectName(PROPERTY_KEYS)) {
                                case 0:
                                    n = reader.nextString();
                                    break;
                                case 1:
                                    val = AnimatableValueParser.parseShapeFill(reader, composition);
                                    break;
                                default:
                                    reader.skipName();
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // An "o" entry sets the dash offset, and a later one replaces an earlier
                        // one; "g" and "d" entries are appended in array order; entries with other
                        // names are dropped.
                        switch (n) {
                            case "o":
                                animatableOffset = val;
                                break;
                            case "g":
                            case "d":
                                composition.setHasDashPattern(true);
                                lineDashPattern.add(val);
                                break;
                        }
                    }
                    reader.endArray();
                    // A single dash length is doubled into an on/off pair, e.g. [5] becomes [5,
                    // 5], using the same value object twice.
                    if (lineDashPattern.size() == 1) {
                        lineDashPattern.add(lineDashPattern.get(0));
                    }
                    break;
                default:
                    // Unknown keys have their value skipped.
                    reader.skipValue();
                    break;
            }
        }

        // Arguments follow the ShapeStroke constructor order, with the offset before the dash
        // list.
        return new ShapeStroke(name, animatableOffset, lineDashPattern, animatablePoint, animatableTransform, animatableWidth, jsonName, lineJoinType, miterLimit, hidden);
    }
}
