package net.melvivio.droidx3.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import net.melvivio.d3o.policy.StringCipher;

import org.robolectric.Robolectric;

/**
 * The host's part for the engine stand-in under Robolectric, for tests and the program's start: installs
 * the engine package in the package manager, under the names that the code's hidden strings give
 * (DroidXApkManager.startService and getInstalled), with its exported service, and routes the manager's
 * bind to a started DroidXEngineService.
 */
public final class DroidXEngineHost {

    /** The engine's package and service class, as the code's hidden strings give them. */
    public static final String ENGINE_PACKAGE = StringCipher.decode("");
    public static final String ENGINE_SERVICE = StringCipher.decode("");

    /** The engine's versionCode: the one the manager asks for. */
    public static final int ENGINE_VERSION = 1618;

    private DroidXEngineHost() {
    }

    /**
     * Installs at the versionCode the manager asks for.
     */
    public static DroidXEngineService install(Application application) {
        return install(application, ENGINE_VERSION);
    }

    /** Installs the engine package at versionCode and routes the bind; returns the running stand-in. */
    public static DroidXEngineService install(Application application, int versionCode) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = ENGINE_PACKAGE;
        service.name = ENGINE_SERVICE;
        // The manager binds from another package, so the service must be exported.
        service.exported = true;
        PackageInfo engine = new PackageInfo();
        engine.packageName = ENGINE_PACKAGE;
        engine.versionCode = versionCode;
        engine.applicationInfo = new ApplicationInfo();
        engine.applicationInfo.packageName = ENGINE_PACKAGE;
        engine.services = new ServiceInfo[] {service};
        shadowOf(application.getPackageManager()).installPackage(engine);

        // setupService runs onCreate before the binder is taken.
        DroidXEngineService standIn = Robolectric.setupService(DroidXEngineService.class);
        // The binder is fetched once with a null intent; every bind to this component gets that
        // same binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(ENGINE_PACKAGE, ENGINE_SERVICE), standIn.onBind(null));
        return standIn;
    }
}
