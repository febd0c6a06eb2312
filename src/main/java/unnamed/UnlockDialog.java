/*
 * A CommonConfirmDialog built from one DressupShopBo: the constructor fills the title and content
 * from it, and the confirm listener hands that same item back.
 */
package unnamed;

import android.content.Context;

import com.cyvaza.aichat.data.bo.goods.DressupShopBo;
import com.cyvaza.common.base.CommonConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a shop item (its name and description) before it is bought; OK passes the item on.
 */
public final class UnlockDialog extends CommonConfirmDialog {

    private final DressupShopBo item;

    public UnlockDialog(Context context, DressupShopBo item) {
        super(context);
        this.item = item;
        setDialogTitle(item.getNameText());
        setContent(item.getDescText());
    }

    public final void setOnConfirmListener(Function1<? super DressupShopBo, Unit> listener) {
        // The dialog argument is ignored; the listener always gets the item stored at
        // construction.
        setPositiveListener(dialog -> listener.invoke(item));
    }
}
