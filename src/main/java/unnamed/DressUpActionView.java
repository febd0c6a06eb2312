/*
 * Adds nothing to DressUpShowView beyond the constructor, so tabs and props are listed exactly as
 * there.
 */
package unnamed;

import android.content.Context;

/**
 * Action page of DressUpActivity: the action tabs with the backpack props of their categories,
 * shown as DressUpShowView shows the dress-up tabs.
 */
public class DressUpActionView extends DressUpShowView {

    public DressUpActionView(Context context) {
        super(context);
    }
}
