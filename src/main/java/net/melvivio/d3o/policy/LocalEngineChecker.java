package net.melvivio.d3o.policy;

import android.content.Context;

import net.melvivio.droidx3.engine.ScanResult;

/**
 * Tells whether an engine ships inside this app itself. None does: the manager binds to the separate
 * engine app.
 */
public class LocalEngineChecker {

    public LocalEngineChecker(Context context) {
    }

    /**
     * Constant false for any context; the constructor keeps nothing.
     */
    public boolean isAvailable() {
        return false;
    }

    /**
     * Same delegation as StringCipher.decode.
     */
    public static String decode(String encoded) {
        return ScanResult.xorDecodeObject(encoded);
    }
}
