package net.melvivio.d3o.policy;

/**
 * The engine version the manager needs.
 */
public class EngineVersionInfo {

    /** The lowest engine versionCode the manager works with: the manager's own version, 1618. */
    public static final int MIN_VERSION = 1618;
}
