/*
 * Uses reflection to walk every int field of each nested class in the app's R and the library's R.
 * For each field it asks the app's Resources for the identifier with that name and type in the
 * app's package, and fails on the first field whose id differs.
 */
package com.rentetro.ex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every field of both R files names a resource that the package holds at the id the field gives. */
    @Test
    public void everyRFieldResolvesToItsId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.rentetro.ex.R.class, com.dream.lib_magic_line.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Fields that are not plain ints, such as styleable int arrays, name no single
                    // resource and are skipped.
                    if (field.getType() != int.class) continue;
                    int expected = field.getInt(null);
                    String where = type.getSimpleName() + "/" + field.getName();
                    assertEquals(where, expected,
                            resources.getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName()));
                    checked++;
                }
            }
        }
        // The floor of 800 keeps the test from passing while checking almost nothing, for example
        // when the R classes expose no nested types.
        assertEquals(true, checked > 800);
    }
}
