package com.rentetro.ex;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

/**
 * The host's part that the program's start and the shell's tests share, as a device plays it at a
 * process start: the process's singletons start empty, the content provider that the manifest declares
 * is created, and the connectivity service answers under the name that the code's hidden string gives it.
 */
public final class ShellHost {

    private ShellHost() {
    }

    @SuppressWarnings("unchecked")
    public static void prepare() throws Exception {
        endProcess();
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.rentetro.ex.tedpermissionprovider");
        Field fetchers = Class.forName("android.app.SystemServiceRegistry").getDeclaredField("SYSTEM_SERVICE_FETCHERS");
        fetchers.setAccessible(true);
        Map<String, Object> map = (Map<String, Object>) fetchers.get(null);
        map.put(app.messages.XorStringDecoder.decode(""), map.get(android.content.Context.CONNECTIVITY_SERVICE));
    }

    /** Ends the process's singletons (engine client, MagicLine), so that no later run in this JVM sees them. */
    public static void endProcess() throws Exception {
        for (String owner : new String[]{"net.melvivio.droidx3.manager.apk.DroidXApkManager.instance",
                "com.soltato.magicline.client.MagicLine.instance"}) {
            int dot = owner.lastIndexOf('.');
            Field field = Class.forName(owner.substring(0, dot)).getDeclaredField(owner.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
