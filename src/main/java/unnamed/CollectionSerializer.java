/*
 * Converts JSON arrays to and from Java collections through a shared INSTANCE. Reading turns a
 * null token into null and fills a ResultList directly for that exact type. For any other type it
 * builds a collection that matches the declared type and parses items of its item type into it.
 * Writing emits "[" items "]": ints and longs are written directly, and every other item goes to
 * the writer looked up for its runtime class. The writer's serial context is swapped for the
 * duration of a write and restored in finally, even when an item write throws.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class CollectionSerializer implements Writer, Deserializer {

    public final static CollectionSerializer INSTANCE = new CollectionSerializer();

    @SuppressWarnings("unchecked")
    public <T> T deserialize(Parser parser, Type type, Object fieldName) {
        if (parser.lexer.token() == JSONToken.NULL) {
            // Moves the lexer past the null token, passing COMMA as the token expected next, so
            // the caller resumes after the null.
            parser.lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        if (type == ResultList.class) {
            ResultList resultList = new ResultList();
            parser.parseArray(resultList);
            return (T) resultList;
        }

        Collection collection = TypeUtils.createCollection(type);
        Type itemType = TypeUtils.getCollectionItemType(type);

        parser.parseArrayWithType(itemType, collection, fieldName);

        return (T) collection;
    }

    /**
     * The token this deserializer expects to open its input, an opening bracket.
     */
    public int getType() {
        return JSONToken.LBRACKET;
    }

    @SuppressWarnings("unchecked")
    public void write(JsonWriter2 jsonWriter, Object object, Object fieldName,
                      Type fieldType, int features) throws IOException {
        JsonOutput out = jsonWriter.out;
        // A null collection returns before setContext, so the context is left untouched in that
        // case.
        if (object == null) {
            out.writeNull(SerializerFeature.WriteNullListAsEmpty);
            return;

        }

        // elementType stays null unless WriteClassName is on, either in the output or in the
        // per-call features. It is passed to each item writer as the declared type.
        Type elementType = null;
        if (out.isEnabled(SerializerFeature.WriteClassName)
                || SerializerFeature.isEnabled(features, SerializerFeature.WriteClassName)
                ) {
            elementType = TypeUtils.getCollectionItemType(fieldType);
        }

        Collection<?> collection = (Collection<?>) object;

        final SerialContext context = jsonWriter.context;
        jsonWriter.setContext(context, object, fieldName, 0);

        // Only the output-level flag is checked here. Any HashSet or subclass gets the "Set"
        // prefix, while TreeSet is matched by exact class, so a TreeSet subclass gets no prefix.
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            if (HashSet.class.isAssignableFrom(collection.getClass())) {
                out.append("Set");
            } else {
                Class<?> clazz = collection.getClass();
                if (TreeSet.class == clazz) {
                    out.append("TreeSet");
                }
            }
        }

        try {
            int i = 0;
            out.append('['); // 成对出现

            for (Iterator<?> it = collection.iterator(); it.hasNext(); ++i) {
                Object item = it.next();

                // The separator goes before every item except the first, so a list of 1, 2 is
                // written as [1,2].
                if (i != 0) {
                    out.append(',');
                }

                if (item == null) {
                    out.writeNull();
                    continue;
                }

                Class<?> clazz = item.getClass();
                if (clazz == Integer.class) {
                    out.writeInt(((Integer) item).intValue());
                } else if (clazz == Long.class) {
                    out.writeLong(((Long) item).longValue());
                    // With WriteClassName on in the output, a long gets an L suffix, so 5L is
                    // written as 5L and not as 5.
                    if (out.isEnabled(SerializerFeature.WriteClassName)) {
                        out.write('L');
                    }
                } else {
                    // The item's index i is passed as its field name, and elementType as its
                    // declared type.
                    Writer itemSerializer = jsonWriter.getObjectWriter(clazz);
                    // Unlike the checks above, this one looks only at the per-call features.
                    // Writers that are not SerializerWithType fall back to a plain write.
                    if (SerializerFeature.isEnabled(features,
                            SerializerFeature.WriteClassName)

                            && itemSerializer instanceof SerializerWithType) {
                        SerializerWithType typeSerializer = (SerializerWithType) itemSerializer;
                        typeSerializer.writeWithType(jsonWriter, item, i, elementType, features);
                    } else {
                        itemSerializer.write(jsonWriter, item, i, elementType, features);
                    }
                }
            }

            out.append(']');
        } finally {
            // Restores the context saved before setContext, so later writes at this level see the
            // parent context again.
            jsonWriter.context = context;
        }
    }
}
