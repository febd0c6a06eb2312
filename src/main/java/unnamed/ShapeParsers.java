/*
 * Static helpers that read a keyframe list with KeyframesParser and wrap it in a typed animatable
 * value. Each helper pairs one value parser with one wrapper class. Point and shape data are
 * scaled by PointHashUtils.getScale(), while colors, documents, gradients, integers and scales use
 * a factor of 1. Call names do not always match the wrapper returned.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class ShapeParsers {
    public static <T> List<Keyframe<T>> parseKeyframes(JsonScanner reader,
                                                       float scale,
                                                       AnimationComposition composition,
                                                       ValueParser<T> valueParser) throws IOException {
        // Note the argument order changes: composition moves ahead of scale.
        return KeyframesParser.parse(reader, composition, scale, valueParser);
    }

    public static <T> List<Keyframe<T>> parseKeyframesDefault(JsonScanner reader,
                                                       AnimationComposition composition,
                                                       ValueParser<T> valueParser) throws IOException {
        return KeyframesParser.parse(reader, composition, 1.0f, valueParser);
    }


    public static ColorValue parseRectangle(JsonScanner reader, AnimationComposition composition) throws IOException {
        return new ColorValue(parseKeyframesDefault(reader, composition, ColorParser.PARSER));
    }

    public static DocumentValue parsePolystar(JsonScanner reader, AnimationComposition composition) throws IOException {
        return new DocumentValue(parseKeyframesDefault(reader, composition, DocumentParser.INSTANCE));
    }


    /**
     * Always passes true, so its values are scaled.
     */
    public static FloatValue parseShapeFill(JsonScanner reader,
                                        AnimationComposition composition) throws IOException {
        return parseShape(reader, composition, true);
    }


    public static FloatValue parseShape(JsonScanner reader,
                                                  AnimationComposition composition,
                                                  boolean isFill) throws IOException {
        // isFill chooses the factor: PointHashUtils.getScale() when true, 1 when false.
        return new FloatValue(parseKeyframes(reader, isFill ? PointHashUtils.getScale() : 1f, composition, FloatParser.INSTANCE));
    }


    public static GradientValue parseDashPattern(JsonScanner reader,
                                          AnimationComposition composition, int point) throws IOException {
        // point is handed to the GradientParser constructor unchanged.
        return new GradientValue(parseKeyframesDefault(reader, composition, new GradientParser(point)));
    }

    public static IntegerValue parseTransform(JsonScanner reader, AnimationComposition composition)
            throws IOException {
        return new IntegerValue(parseKeyframesDefault(reader, composition, IntegerParser.INSTANCE));
    }


    public static PointValue parseStroke(JsonScanner reader,
                                                       AnimationComposition composition) throws IOException {
        return new PointValue(parseKeyframes(reader, PointHashUtils.getScale(), composition, PointFParser.INSTANCE));
    }

    public static ScaleValue parseEllipse(JsonScanner reader, AnimationComposition composition) throws IOException {
        return new ScaleValue(parseKeyframesDefault(reader, composition, ScaleParser.INSTANCE));
    }

    public static ShapeValue parseShapeAnimated(JsonScanner reader, AnimationComposition composition) throws IOException {
        // Each keyframe value is parsed by ShapeDataParser at the device scale.
        return new ShapeValue(parseKeyframes(reader, PointHashUtils.getScale(), composition, ShapeDataParser.INSTANCE));
    }
}
