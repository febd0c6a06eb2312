// Stand-in for Luban's top.zibin.luban.CompressionPredicate (library not served): says whether a path is compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
