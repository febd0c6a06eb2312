/*
 * Single-method contract for writing an object as JSON, given a field name, a declared type and
 * feature bits.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Writer {
    void write(JsonWriter2 jsonWriter, Object object, Object fieldName, Type fieldType, int features) throws IOException;
}
