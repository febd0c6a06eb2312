/*
 * Subclasses get a toString of the form "ClassName(description)", built from getDescription.
 */
package unnamed;

public abstract class AbstractDescribable extends DescribableBase implements Logger2 {

    @Override
    public String toString() {
        return getClass().getName() + "(" + getDescription() + ")";
    }
}
