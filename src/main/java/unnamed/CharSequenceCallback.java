/*
 * Callback interface that receives a single CharSequence value.
 */
package unnamed;

public interface CharSequenceCallback {
    void accept(CharSequence value);
}
