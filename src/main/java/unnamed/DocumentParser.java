/*
 * Reads one JSON object of text-document properties, keyed by short names, into a Document. Each
 * recognised key overwrites a local that starts at a default. Unknown keys are skipped. The
 * Document is built only after the closing brace has been consumed.
 */
package unnamed;

import java.io.IOException;

import unnamed.Document.Justification;
import unnamed.JsonScanner.JsonOptions;

public class DocumentParser implements ValueParser<Document> {
    /**
     * Shared instance; parse keeps all its state in locals, so a single instance serves every
     * call.
     */
    public static final DocumentParser INSTANCE = new DocumentParser();

    /**
     * Key order sets the indexes that selectName returns, so 0 ("t") is the text and 10 ("of") is
     * the stroke-over-fill flag; reordering these keys means renumbering the switch cases.
     */
    public static final JsonOptions NAMES = JsonOptions.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    @Override
    public Document parse(JsonScanner reader, float scale) throws IOException {
        // Defaults used when a key is absent: no text or font, centre justification, zero sizes
        // and colours, and stroke drawn over fill.
        String text = null;
        String fontName = null;
        float fontSize = 0f;
        Justification justification = Justification.CENTER;
        int tracking = 0;
        float lineHeight = 0f;
        float baselineShift = 0f;
        int fillColor = 0;
        int strokeColor = 0;
        float strokeWidth = 0f;
        boolean strokeOverFill = true;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    fontSize = (float) reader.nextDouble();
                    break;
                case 3:
                    int justificationInt = reader.nextInt();
                    // Only integers from 0 up to CENTER's ordinal index into the enum; anything
                    // else, e.g. -1, falls back to CENTER instead of throwing.
                    if (justificationInt <= Justification.CENTER.ordinal() && justificationInt >= 0) {
                        justification = Justification.values()[justificationInt];
                    } else {
                        justification = Justification.CENTER;
                    }
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    // Colours are read through PointParser.parseColorInt into a single int.
                    fillColor = PointParser.parseColorInt(reader);
                    break;
                case 8:
                    strokeColor = PointParser.parseColorInt(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                // For an unrecognised key both the name and the value are skipped, so the loop
                // lands on the next key.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new Document(text, fontName, fontSize, justification, tracking, lineHeight, baselineShift,
                fillColor, strokeColor, strokeWidth, strokeOverFill);
    }
}
