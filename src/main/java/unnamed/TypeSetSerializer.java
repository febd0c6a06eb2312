/*
 * A Writer that also reports the set of types it declares.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Set;

public interface TypeSetSerializer extends Writer {
    Set<Type> getTypes();
}
