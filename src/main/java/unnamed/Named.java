/*
 * Anything that can report a name.
 */
package unnamed;

public interface Named {
    String getName();
}
