/*
 * Converts the parser's current value into a char array. A string or integer token is read
 * straight from the lexer. Any other value is parsed in full and then converted according to its
 * runtime type.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

public class CharArrayDeserializer implements Deserializer {

    public static <T> T parseCharArray(JsonParser parser) {
        final JsonLexer lexer = parser.lexer;
        // token 4: string literal
        if (lexer.token() == 4) {
            String val = lexer.stringVal();
            lexer.nextToken(16);
            return (T) val.toCharArray();
        }

        // token 2: integer literal
        if (lexer.token() == 2) {
            // An integer becomes its decimal digits, e.g. 42 gives {'4','2'}.
            Number val = lexer.numberValue();
            lexer.nextToken(16);
            return (T) val.toString().toCharArray();
        } else {
            Object obj = parser.parse();

            if (obj instanceof String) {
                return (T) ((String) obj).toCharArray();
            } else if (obj instanceof Collection) {
                Collection<Object> values = (Collection<Object>) obj;

                // A collection is accepted only if every string element has exactly one character;
                // ["a","bc"] throws JsonException.
                boolean flag = true;
                for (Object item: values) {
                    if (item instanceof String && ((String) item).length() != 1) {
                        flag = false;
                        break;
                    }
                }

                if (!flag) {
                    throw new JsonException("can not cast to char[]");
                }

                // Each element's first character fills one slot in order, so ["a","b"] yields
                // {'a','b'}.
                char[] chars = new char[values.size()];
                int i = 0;
                for (Object item: values) {
                    chars[i ++] = ((String) item).charAt(0);
                }

                return (T) chars;
            }

            // A parsed null comes back as null, not as an empty array.
            if (obj == null) {
                return null;
            }

            // Any other value is first converted with TypeUtils.castToString.
            return (T) TypeUtils.castToString(obj).toCharArray();
        }
    }

    @Override
    public <T> T deserialize(JsonParser parser, Type type, Object fieldName) {
        return parseCharArray(parser);
    }

    @Override
    public int getType() {
        return 4;
    }
}
