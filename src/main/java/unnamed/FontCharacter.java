/*
 * Holds one font glyph: its shape groups, advance width, size, style and family. hashFor lets
 * callers compute the same key that hashCode returns without building an instance.
 */
package unnamed;

import java.util.List;

public class FontCharacter {
    /**
     * The key is 31 * (31 * c + fontFamily.hashCode()) + style.hashCode(); a null family or style
     * throws NullPointerException.
     */
    public static int hashFor(char c, String fontFamily, String style) {
        int result = 0;
        result = 31 * result + c;
        result = 31 * result + fontFamily.hashCode();
        result = 31 * result + style.hashCode();

        return result;
    }

    public final List<ShapeGroup> shapes;
    public final double width;
    public final char character;
    public final double size;
    public final String style;
    public final String fontFamily;

    public FontCharacter(List<ShapeGroup> shapes, char character, double size,
                         double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Uses only character, family and style, so glyphs differing only in shapes, size or width
        // hash alike.
        return hashFor(character, fontFamily, style);
    }
}
