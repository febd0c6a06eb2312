/*
 * Compares by reflection every static field of ViewIds with the field of the same name in R.id and
 * requires equal int values. It then checks that the resource table maps an id back to its entry
 * name, and a name and type to its id. The count check keeps the loop from passing when it finds
 * few fields or none.
 */
package com.cyvaza.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.wetoo.aichat.R;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ViewIds;

/** R.id, made by aapt from the generated public.xml, keeps the value that ViewIds, the app's id table, holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyViewIdKeepsItsValueInR() throws Exception {
        int checked = 0;
        for (Field field : ViewIds.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            // getField throws when R.id has no field of that name, so a missing name fails the
            // test as an exception.
            Field rField = R.id.class.getField(field.getName());
            assertEquals(field.getName(), field.getInt(null), rField.getInt(null));
            checked++;
        }
        // Requires that more than 2600 ids were compared, not merely that no value differed.
        assertTrue(checked > 2600);
    }

    @Test
    public void theResourceTableNamesTheIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("zoom", app.getResources().getResourceEntryName(ViewIds.zoom));
        assertEquals(ViewIds.ALT, app.getResources().getIdentifier("ALT", "id", "com.wetoo.aichat"));
    }
}
