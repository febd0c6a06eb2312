/*
 * Extends TypeLookup with getting a Type from an owner and qualifier.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeResolver extends TypeLookup {

    Type resolveType(Object owner, String qualifier);
}
