/*
 * Animated text layer that draws a text document either as glyph outline paths from the
 * composition's character data or as ordinary text in a typeface, chosen by the host's
 * usesPathText. Text, fill and stroke colour, stroke width and tracking come from keyframe
 * animations, and a callback set through setValueCallback overrides the matching animation. draw
 * sets up paints, opacity and stroke width once per frame. It then splits the text into lines,
 * offsets each line for justification and vertical centring, and moves the canvas forward glyph by
 * glyph. Glyph paths and combined character strings are cached in maps on the layer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayer extends BaseLayer {
    /**
     * Each plain animation comes from the layer's text properties; its Callback twin, when set,
     * takes priority in draw and in the per-glyph loops.
     */
    public AnimatableValue<Integer, Integer> colorAnimation;
    public AnimatableValue<Integer, Integer> colorCallbackAnimation;
    public AnimatableValue<Integer, Integer> strokeColorAnimation;
    public AnimatableValue<Integer, Integer> strokeColorCallbackAnimation;
    public AnimatableValue<Float, Float> widthAnimation;
    public AnimatableValue<Float, Float> widthCallbackAnimation;
    public AnimatableValue<Float, Float> textSizeAnimation;
    public AnimatableValue<Float, Float> textSizeCallbackAnimation;
    public AnimatableValue<Float, Float> trackingAnimation;
    public AnimatableValue<Float, Float> trackingCallbackAnimation;

    public final DrawableHost fontProvider;
    public final AnimationComposition composition;
    public final TextAnimation transform;
    /**
     * Scratch builder that getGlyphText clears and reuses on each cache miss.
     */
    public final StringBuilder charBuffer = new StringBuilder(2);
    public final RectF bounds = new RectF();
    /**
     * Scratch matrix rebuilt for each glyph path in drawGlyphPaths.
     */
    public final Matrix matrix = new Matrix();
    /**
     * The instance initializers in these anonymous subclasses set the style once, so
     * drawTextIfVisible and drawPathIfVisible can tell fill from stroke by style.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.FILL);
        }
    };
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setStyle(Style.STROKE);
        }
    };
    /**
     * Glyph paths per character, built once by getGlyphPaths and then reused.
     */
    public final Map<FontCharacter, List<GlyphPath>> drawnPathsCache = new HashMap<>();
    /**
     * Maps a combined code-point key from getGlyphText to the string for that character cluster.
     */
    public final LongMap<String> glyphCache = new LongMap<>();

    /**
     * Registers the document animation and each text-property animation that is present, both as
     * animations of the layer and with the layer as update listener, so value changes reach the
     * layer. An absent property leaves its field null, and draw then uses the document value.
     */
    public TextLayer(DrawableHost drawable, Layer layerModel) {
        super(drawable, layerModel);
        fontProvider = (DrawableHost) drawable;

        composition = layerModel.getComposition();
        transform = layerModel.getText().createAnimation();
        transform.addUpdateListener(this);
        addAnimation(transform);

        TextAnimationGroup animatableTextProperties = layerModel.getTextAnimations();
        if (animatableTextProperties != null && animatableTextProperties.color != null) {
            colorAnimation = animatableTextProperties.color.createAnimation();
            colorAnimation.addUpdateListener(this);
            addAnimation(colorAnimation);
        }

        if (animatableTextProperties != null && animatableTextProperties.stroke != null) {
            strokeColorAnimation = animatableTextProperties.stroke.createAnimation();
            strokeColorAnimation.addUpdateListener(this);
            addAnimation(strokeColorAnimation);
        }

        if (animatableTextProperties != null && animatableTextProperties.strokeWidth != null) {
            widthAnimation = animatableTextProperties.strokeWidth.createAnimation();
            widthAnimation.addUpdateListener(this);
            addAnimation(widthAnimation);
        }

        if (animatableTextProperties != null && animatableTextProperties.tracking != null) {
            trackingAnimation = animatableTextProperties.tracking.createAnimation();
            trackingAnimation.addUpdateListener(this);
            addAnimation(trackingAnimation);
        }
    }

    /**
     * Replaces the bounds written by the superclass with the composition's full width and height,
     * starting at the origin.
     */
    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        outBounds.set(
                0,
                0,
                composition.getBounds().width(),
                composition.getBounds().height());
    }

    /**
     * In each branch the previous callback animation is removed first, so at most one per property
     * stays registered. A null callback only clears it, and draw falls back to the keyframe
     * animation or the document value. Per the branches, a sets fill colour, b stroke colour, o
     * stroke width, p tracking and B text size.
     */
    @Override
    public <T> void setValueCallback(T property, ValueCallback<T> callback) {
        super.setValueCallback(property, callback);

        if (property == LottieProperty.a) {
            if (colorCallbackAnimation != null) {
                removeAnimation(colorCallbackAnimation);
            }
            if (callback == null) {
                colorCallbackAnimation = null;
            } else {
                colorCallbackAnimation = new CallbackAnimation<>(callback);
                colorCallbackAnimation.addUpdateListener(this);
                addAnimation(colorCallbackAnimation);
            }
        } else if (property == LottieProperty.b) {

            if (strokeColorCallbackAnimation != null) {
                removeAnimation(strokeColorCallbackAnimation);
            }
            if (callback == null) {
                strokeColorCallbackAnimation = null;
            } else {
                strokeColorCallbackAnimation = new CallbackAnimation<>(callback);
                strokeColorCallbackAnimation.addUpdateListener(this);
                addAnimation(strokeColorCallbackAnimation);
            }
        } else if (property == LottieProperty.o) {

            if (widthCallbackAnimation != null) {
                removeAnimation(widthCallbackAnimation);
            }
            if (callback == null) {
                widthCallbackAnimation = null;
            } else {
                widthCallbackAnimation = new CallbackAnimation<>(callback);
                widthCallbackAnimation.addUpdateListener(this);
                addAnimation(widthCallbackAnimation);
            }
        } else if (property == LottieProperty.p) {
            if (trackingCallbackAnimation != null) {
                removeAnimation(trackingCallbackAnimation);
            }
            if (callback == null) {
                trackingCallbackAnimation = null;
            } else {
                trackingCallbackAnimation = new CallbackAnimation<>(callback);
                trackingCallbackAnimation.addUpdateListener(this);
                addAnimation(trackingCallbackAnimation);
            }
        } else if (property == LottieProperty.B) {
            if (textSizeCallbackAnimation != null) {
                removeAnimation(textSizeCallbackAnimation);
            }
            if (callback == null) {
                textSizeCallbackAnimation = null;
            } else {
                textSizeCallbackAnimation = new CallbackAnimation<>(callback);
                textSizeCallbackAnimation.addUpdateListener(this);
                addAnimation(textSizeCallbackAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Every exit, including the missing-font return, must restore this save so the caller's
        // canvas state stays balanced.
        canvas.save();

        // Plain text is drawn in the parent coordinate space set here; path text instead builds
        // parentMatrix into each glyph path in drawGlyphPaths.
        if (!fontProvider.usesPathText()) {
            canvas.setMatrix(parentMatrix);
        }

        // The current value of the document animation supplies text, font name, colours and layout
        // for this frame.
        DocumentData documentData = transform.getValue();
        Font font = composition.getFonts().get(documentData.fontName);
        // Nothing is drawn when the composition has no font under the document's font name.
        if (font == null) {
            canvas.restore();
            return;
        }

        // A callback value beats the keyframe animation, which beats the document colour; stroke
        // colour below follows the same order.
        if (colorCallbackAnimation != null) {
            fillPaint.setColor(colorCallbackAnimation.getValue());
        } else if (colorAnimation != null) {
            fillPaint.setColor(colorAnimation.getValue());
        } else {
            fillPaint.setColor(documentData.color);
        }

        if (strokeColorCallbackAnimation != null) {
            strokePaint.setColor(strokeColorCallbackAnimation.getValue());
        } else if (strokeColorAnimation != null) {
            strokePaint.setColor(strokeColorAnimation.getValue());
        } else {
            strokePaint.setColor(documentData.strokeColor);
        }

        // Opacity is a 0 to 100 percentage mapped to 0 to 255 with integer maths: 50 gives 12750 /
        // 100 = 127. A missing opacity counts as fully opaque. Alpha is set after setColor because
        // setColor replaces the alpha.
        int opacity = boxingTransform.getOpacity() == null ? 100 : boxingTransform.getOpacity().getValue();
        int alpha = opacity * 255 / 100;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);

        if (widthCallbackAnimation != null) {
            strokePaint.setStrokeWidth(widthCallbackAnimation.getValue());
        } else if(widthAnimation != null) {
            strokePaint.setStrokeWidth(widthAnimation.getValue());
        } else {
            // Animated widths are used as given, but the document width is scaled by
            // PointHashUtils.getScale() and the parent matrix scale: width 2 with scales 3 and 0.5
            // gives 3.
            float scale = PointHashUtils.getMatrixScale(parentMatrix);
            strokePaint.setStrokeWidth(documentData.strokeWidth * PointHashUtils.getScale() * scale);
        }

        if (fontProvider.usesPathText()) {
            drawMultilineText(documentData, parentMatrix, font, canvas);
        } else {
            drawNonPathText(documentData, font, parentMatrix, canvas);
        }
        canvas.restore();
    }

    /**
     * Split by \r (new line in text) and draw each line with the font's glyph paths.
     */
    public final void drawMultilineText(DocumentData documentData, Matrix parentMatrix, Font font, Canvas canvas) {
        float textSize;
        if (textSizeCallbackAnimation != null) {
            textSize = textSizeCallbackAnimation.getValue();
        } else if (textSizeAnimation != null) {
            textSize = textSizeAnimation.getValue();
        } else {
            textSize = documentData.fontSize;
        }
        // Glyph shapes and widths are multiplied by textSize / 100, so size 50 draws glyphs at
        // half their unscaled size.
        float textScale = textSize / 100f;
        float matrixScale = PointHashUtils.getMatrixScale(parentMatrix);

        String text = documentData.text;
        float lineHeight = documentData.lineHeight * PointHashUtils.getScale();
        List<String> allTextLines = splitLines(text);
        for (int i = 0, count = allTextLines.size(); i < count; i++) {
            String textLine = allTextLines.get(i);
            // The width is needed before drawing so that alignText can shift the start of the
            // line.
            float lineWidth = measureLine(textLine, font, textScale, matrixScale);

            // Each line gets its own save and restore, so the per-glyph translations in
            // drawGlyphTextLine do not carry into the next line.
            canvas.save();

            // After the horizontal shift, the following translate moves line i by i * lineHeight
            // minus half the block height, centring the block on the origin: three lines of height
            // 10 land at -10, 0 and 10.
            alignText(documentData.justification, canvas, lineWidth);

            // multiline text needs to be unflipped upon draw
            canvas.translate(0, (i * lineHeight) - ((count - 1) * lineHeight) / 2);

            drawGlyphTextLine(textLine, documentData, parentMatrix, font, canvas, matrixScale, textScale);

            canvas.restore();
        }
    }

    /**
     * A character with no glyph in the composition is skipped without moving forward; each drawn
     * glyph moves the canvas by its scaled width plus tracking.
     */
    public final void drawGlyphTextLine(String textLine, DocumentData documentData, Matrix parentMatrix, Font font, Canvas canvas, float matrixScale, float fontScale) {
        for (int i = 0; i < textLine.length(); i++) {
            // Glyphs are looked up by character, font family and style, so the same character in
            // another font needs its own entry.
            int hashCode = FontCharacter.hashFor(textLine.charAt(i), font.getFamily(), font.getStyle());
            FontCharacter fontCharacter = composition.getCharacters().get(hashCode);
            if (fontCharacter == null) {
                continue;
            }
            drawGlyphPaths(fontCharacter, parentMatrix, fontScale, documentData, canvas);
            float charWidth = (float) fontCharacter.getWidth() * fontScale * PointHashUtils.getScale() * matrixScale;
            // Document tracking is divided by 10, any animated value is added, and the sum is
            // scaled by the matrix scale: tracking 50 with no animation and matrix scale 2 adds 10
            // to the step.
            float tracking = documentData.tracking / 10f;
            if (trackingCallbackAnimation != null) {
                tracking += trackingCallbackAnimation.getValue();
            } else if (trackingAnimation != null) {
                tracking += trackingAnimation.getValue();
            }
            canvas.translate(charWidth + tracking * matrixScale, 0);
        }
    }

    /**
     * Draws with a typeface from the host; nothing is drawn when the host returns no typeface for
     * the font's family and style.
     */
    public final void drawNonPathText(DocumentData documentData, Font font, Matrix parentMatrix, Canvas canvas) {
        float matrixScale = PointHashUtils.getMatrixScale(parentMatrix);
        Typeface typeface = fontProvider.getTypeface(font.getFamily(), font.getStyle());
        if (typeface == null) {
            return;
        }
        String text = documentData.text;
        // a text delegate is not supported here
        if (fontProvider.getTextDelegate() != null) {
            throw new NullPointerException();
        }

        fillPaint.setTypeface(typeface);
        float textSize;
        if (textSizeCallbackAnimation != null) {
            textSize = textSizeCallbackAnimation.getValue();
        } else if (textSizeAnimation != null) {
            textSize = textSizeAnimation.getValue();
        } else {
            textSize = documentData.fontSize;
        }
        // Text size is scaled only by PointHashUtils.getScale(), because the parent matrix already
        // on the canvas supplies the rest.
        fillPaint.setTextSize(textSize * PointHashUtils.getScale());

        // The stroke paint copies typeface and size so both paints cover the same glyphs, which
        // lets the line width be measured with strokePaint.
        strokePaint.setTypeface(fillPaint.getTypeface());
        strokePaint.setTextSize(fillPaint.getTextSize());

        float lineHeight = documentData.lineHeight * PointHashUtils.getScale();
        List<String> allTextLines = splitLines(text);
        for (int i = 0, count = allTextLines.size(); i < count; i++) {
            String textLine = allTextLines.get(i);
            float textLineWidth = strokePaint.measureText(textLine);
            alignText(documentData.justification, canvas, textLineWidth);
            // multiline text needs to be unflipped upon draw
            canvas.translate(0, (i * lineHeight) - ((count - 1) * lineHeight) / 2);
            drawTextRun(textLine, documentData, canvas, matrixScale);
            // Unlike the path branch there is no save and restore per line, so resetting to
            // parentMatrix clears the alignment, line and per-glyph translations before the next
            // line.
            canvas.setMatrix(parentMatrix);
        }
    }

    /**
     * Moves the origin left by half the line width for centring or by the full width for right
     * alignment; a centred width of 80 moves by -40. Other justifications leave the origin
     * unchanged.
     */
    public final void alignText(DocumentData.Justification justification, Canvas canvas, float lineWidth) {
        switch (justification) {
            case CENTER:
                canvas.translate(-lineWidth / 2, 0);
                break;
            case RIGHT_ALIGN:
                canvas.translate(-lineWidth, 0);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Steps through whole character clusters from getGlyphText rather than single chars, so
     * surrogate pairs and combining marks are drawn and measured together; tracking works as in
     * drawGlyphTextLine.
     */
    public final void drawTextRun(String textLine, DocumentData documentData, Canvas canvas, float matrixScale) {
        for (int j = 0; j < textLine.length(); ) {
            // get char or surrogate
            String charString = getGlyphText(textLine, j);
            // Moving on by the returned string's length keeps j on a cluster boundary.
            j += charString.length();

            drawTextBoth(charString, documentData, canvas);

            float charWidth = fillPaint.measureText(charString, 0, charString.length());
            float tracking = documentData.tracking / 10f;
            if (trackingCallbackAnimation != null) {
                tracking += trackingCallbackAnimation.getValue();
            } else if (trackingAnimation != null) {
                tracking += trackingAnimation.getValue();
            }
            canvas.translate(charWidth + tracking * matrixScale, 0);
        }
    }

    /**
     * Collects the code point at j plus each following code point that isCombiningMark accepts,
     * folding them into a cache key as key * 31 + next. For example, 'e' (101) followed by U+0301
     * (769) gives 101 * 31 + 769 = 3900; a lone code point is its own key.
     */
    public final String getGlyphText(String textLine, int j) {
        int charOrSurrogate = textLine.codePointAt(j);
        int glyphLength = Character.charCount(charOrSurrogate);
        j += glyphLength;
        while (j < textLine.length()) {
            int nextCharOrSurrogate = textLine.codePointAt(j);
            if (!isCombiningMark(nextCharOrSurrogate)) {
                break;
            }
            int nextCharOrSurrogateCount = Character.charCount(nextCharOrSurrogate);
            glyphLength += nextCharOrSurrogateCount;
            j += nextCharOrSurrogateCount;
            charOrSurrogate = charOrSurrogate * 31 + nextCharOrSurrogate;
        }
        if (glyphCache.containsKey(charOrSurrogate)) {
            return glyphCache.get(charOrSurrogate);
        }
        // On a cache miss the cluster is rebuilt from positions j - glyphLength up to j, where j
        // now points just past the cluster.
        charBuffer.setLength(0);

        for (int length = j - glyphLength; length < j; ) {
            int codePoint = textLine.codePointAt(length);
            charBuffer.appendCodePoint(codePoint);
            length += Character.charCount(codePoint);
        }

        String charText = charBuffer.toString();
        glyphCache.put(charOrSurrogate, charText);

        return charText;
    }

    /**
     * Besides non-spacing marks this accepts format characters, modifier symbols, other symbols
     * and surrogates, so a base character followed by such code points becomes one cluster.
     */
    public final boolean isCombiningMark(int codePoint) {
        return Character.getType(codePoint) == Character.FORMAT
                || Character.getType(codePoint) == Character.MODIFIER_SYMBOL
                || Character.getType(codePoint) == Character.NON_SPACING_MARK
                || Character.getType(codePoint) == Character.OTHER_SYMBOL
                || Character.getType(codePoint) == Character.SURROGATE;
    }

    /**
     * With strokeOverFill the fill is drawn first and the stroke on top; otherwise the stroke is
     * drawn first and the fill over it.
     */
    public final void drawTextBoth(String text, DocumentData documentData, Canvas canvas) {
        if (documentData.strokeOverFill) {
            drawTextIfVisible(text, fillPaint, canvas);
            drawTextIfVisible(text, strokePaint, canvas);
        } else {
            drawTextIfVisible(text, strokePaint, canvas);
            drawTextIfVisible(text, fillPaint, canvas);
        }
    }

    /**
     * Skips fully transparent paints and stroke paints of zero width, since Android draws a zero
     * stroke width as a hairline.
     */
    public final void drawTextIfVisible(String text, Paint paint, Canvas canvas) {
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }

        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }

        canvas.drawText(text, 0, text.length(), 0, 0, paint);
    }

    /**
     * Applies the same visibility rules as drawTextIfVisible to glyph outline paths.
     */
    public final void drawPathIfVisible(Path path, Paint paint, Canvas canvas) {
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }

        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }

        canvas.drawPath(path, paint);
    }

    /**
     * The matrix is rebuilt for each path, and pre-operations act on the points first: each point
     * is scaled by fontScale, moved up by the scaled baseline, then mapped through parentMatrix.
     * The canvas translations from line layout still apply on top.
     */
    public final void drawGlyphPaths(FontCharacter fontCharacter, Matrix parentMatrix, float fontScale, DocumentData documentData, Canvas canvas) {
        List<GlyphPath> glyphPaths = getGlyphPaths(fontCharacter);
        for (int i = 0; i < glyphPaths.size(); i++) {
            Path path = glyphPaths.get(i).getPath();
            path.computeBounds(bounds, false);
            matrix.set(parentMatrix);
            matrix.preTranslate(0, -documentData.baseline * PointHashUtils.getScale());
            matrix.preScale(fontScale, fontScale);
            path.transform(matrix);

            if (documentData.strokeOverFill) {
                drawPathIfVisible(path, fillPaint, canvas);
                drawPathIfVisible(path, strokePaint, canvas);
            } else {
                drawPathIfVisible(path, strokePaint, canvas);
                drawPathIfVisible(path, fillPaint, canvas);
            }
        }
    }

    /**
     * Turns CRLF and LF into CR before splitting, so "a\r\nb\nc" gives three lines; String.split
     * drops trailing empty lines, and the returned list has a fixed size.
     */
    public final List<String> splitLines(String text) {
        String[] lines = text
                .replaceAll("\r\n", "\r")
                .replaceAll("\n", "\r")
                .split("\r");

        return Arrays.asList(lines);
    }

    /**
     * On first use builds one GlyphPath per shape of the character and caches the list; later
     * calls return the cached list, found by FontCharacter equality.
     */
    public final List<GlyphPath> getGlyphPaths(FontCharacter glyph) {
        if (drawnPathsCache.containsKey(glyph)) {
            return drawnPathsCache.get(glyph);
        }

        List<ShapeData> shapes = glyph.getShapes();
        int shapeSize = shapes.size();

        List<GlyphPath> rv = new ArrayList<>(shapeSize);
        for (int i = 0; i < shapeSize; i++) {
            ShapeData shapeData = shapes.get(i);
            rv.add(new GlyphPath(fontProvider, this, shapeData));
        }
        drawnPathsCache.put(glyph, rv);

        return rv;
    }

    /**
     * Sums the same scaled glyph widths that drawGlyphTextLine moves by, skipping characters
     * without glyphs; tracking is not included, so alignment uses the width without tracking.
     */
    public final float measureLine(String textLine, Font font, float fontScale, float matrixScale) {
        float lineWidth = 0;
        for (int i = 0; i < textLine.length(); i++) {
            int hashCode = FontCharacter.hashFor(textLine.charAt(i), font.getFamily(), font.getStyle());
            FontCharacter fontCharacter = composition.getCharacters().get(hashCode);
            if (fontCharacter == null) {
                continue; // no glyph for this character
            }
            lineWidth = (float) (lineWidth + fontCharacter.getWidth() * fontScale * PointHashUtils.getScale() * matrixScale);
        }
        return lineWidth;
    }
}
