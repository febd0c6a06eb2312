/*
 * Describes one table column by index, type, name, nullability and label. equalTo and greaterThan
 * build conditions with a "?" placeholder, so the value is bound separately and never spliced into
 * the SQL text.
 */
package unnamed;

public class QueryField {
    public final int index;
    public final Class<?> type;
    public final String name;
    public final boolean nullable;
    public final String label;

    public QueryField(int index, Class<?> type, String name, boolean nullable, String label) {
        this.index = index;
        this.type = type;
        this.name = name;
        this.nullable = nullable;
        this.label = label;
    }

    public QueryCondition equalTo(Object value) {
        return new QueryCondition.FieldCondition(this, "=?", value);
    }

    public QueryCondition greaterThan(Object value) {
        return new QueryCondition.FieldCondition(this, ">?", value);
    }
}
