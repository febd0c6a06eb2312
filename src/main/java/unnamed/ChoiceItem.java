/*
 * Implementations expose a label, a value in int and long form, and a selection flag that callers
 * can read and set.
 */
package unnamed;

/**
 * An option shown in the choice dialogs and chip lists: its text, its value and whether it is selected.
 */
public interface ChoiceItem {
    String getContentText();

    int getValueInt();

    long getValueLong();

    boolean isSelectedI();

    void setSelectedI(boolean isSelected);
}
