/*
 * Public holder linking a JSON name and path to one or two query columns, with a condition
 * collector and a converter.
 */
package unnamed;

public class FieldMapping<SRC, DST> {
    public String jsonName;
    public ConditionCollector<DST> mapper;
    public SessionDaoAccess<DST, ?> converter;
    public QueryField column;
    public QueryField secondaryColumn;
    public String path;
}
