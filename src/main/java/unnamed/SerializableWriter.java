/*
 * Writer that hands a non-null value to that value's own ValueSerializer write method and writes
 * null for a null value.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class SerializableWriter implements Writer {

    public static SerializableWriter INSTANCE = new SerializableWriter();

    @Override
    public void write(JsonWriter2 writer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        // A null passes the cast; a value not implementing ValueSerializer throws
        // ClassCastException.
        ValueSerializer serializable = (ValueSerializer) object;
        if (serializable == null) {
            writer.writeNull();
            return;
        }

        serializable.write(writer, fieldName, fieldType, features);
    }
}
