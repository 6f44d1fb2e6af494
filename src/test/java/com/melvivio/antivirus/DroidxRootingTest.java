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

    /** A name as DroidxManager builds it: decode(first, second, third) over its own seed. */
    private static String managerName(int firstMask, int second, boolean shift) throws Exception {
        Method decode = DroidxManager.class.getDeclaredMethod("decode", int.class, int.class, int.class);
        Field seedField = DroidxManager.class.getDeclaredField("seed");
        decode.setAccessible(true);
        seedField.setAccessible(true);
        int seed = seedField.getInt(null);
        return (String) decode.invoke(null, shift ? seed >>> 2 : seed & firstMask, second, seed & 188);
    }

    @Test
    public void stoppedServiceIsAskedToStartAndARunningOneToStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo antivirus = new PackageInfo();
        antivirus.packageName = managerName(29, 339, false);   // as getCurrentVersion asks for it
        shadowOf(activity.getPackageManager()).installPackage(antivirus);

        assertTrue(new DroidxRooting(activity).rooting(true));
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(antivirus.packageName, start.getPackage());
        assertTrue(start.getExtras().keySet().stream().anyMatch(key -> Integer.valueOf(2).equals(start.getExtras().get(key))));
        assertEquals(1, ShadowToast.shownToastCount());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(antivirus.packageName, managerName(0, 226, true));   // a class chkProc accepts
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new DroidxManager(activity).stop();
        assertEquals(antivirus.packageName, shadowOf(activity).getNextStoppedService().getPackage());
    }
}
