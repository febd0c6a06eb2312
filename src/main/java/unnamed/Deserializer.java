/*
 * Contract for reading a typed value from a JsonParser.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Deserializer {

    <T> T deserialize(JsonParser parser, Type type, Object fieldName);

    int getType();
}
