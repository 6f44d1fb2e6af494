package net.melvivio.d3o.policy;

import net.melvivio.droidx3.engine.ScanResult;

/**
 * Hidden strings of the engine client: the tree's own decoder of the same shape decodes them.
 */
public class StringCipher {

    /**
     * Delegates to ScanResult.xorDecodeObject, the same call LocalEngineChecker.decode makes.
     */
    public static String decode(String encoded) {
        return ScanResult.xorDecodeObject(encoded);
    }
}
