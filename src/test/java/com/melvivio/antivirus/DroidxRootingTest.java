/*
 * Checks that DroidxRooting.rooting(true) starts the service of an installed package with an extra
 * equal to 2 and shows one toast. It also checks that DroidxManager.stop stops that service once
 * it is listed as running. The package and class names come from DroidxManager's private decode
 * method and its private seed field, read through reflection, so the test follows whatever those
 * give at run time.
 */
package com.melvivio.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old antivirus utility as a caller of its public API uses it, with the antivirus app installed. */
@RunWith(RobolectricTestRunner.class)
public class DroidxRootingTest {

    /** DroidxManager's own decode(first, second, third), as its expressions call it. */
    private static String decode(int first, int second, int third) throws Exception {
        // Reflection is needed because decode is private; invoke gets null as its target because
        // the method is static.
        Method decode = DroidxManager.class.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, first, second, third);
    }

    @Test
    public void stoppedServiceIsAskedToStartAndARunningOneToStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // seed is read from the static field, so the masked arguments match what DroidxManager
        // itself computes.
        Field seedField = DroidxManager.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        int seed = seedField.getInt(null);
        PackageInfo antivirus = new PackageInfo();
        antivirus.packageName = decode(seed & 29, 339, seed & 188);   // as getCurrentVersion asks for it
        // Installing a package under the decoded name makes the lookup for it succeed.
        shadowOf(activity.getPackageManager()).installPackage(antivirus);

        assertTrue(new DroidxRooting(activity).rooting(true));
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(antivirus.packageName, start.getPackage());
        // The extra's key is not fixed here: any key whose value is the Integer 2 passes.
        assertTrue(start.getExtras().keySet().stream().anyMatch(key -> Integer.valueOf(2).equals(start.getExtras().get(key))));
        assertEquals(1, ShadowToast.shownToastCount());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(antivirus.packageName, decode(seed >>> 2, 226, seed & 188));   // a class chkProc accepts
        // The shadow ActivityManager lists this one service as running before stop is called.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new DroidxManager(activity).stop();
        assertEquals(antivirus.packageName, shadowOf(activity).getNextStoppedService().getPackage());
    }
}
