/*
 * Fixed settings: a disabled flag, port 443, a retry count of 2, and six names produced through
 * PolicyChecker.decode when the class loads.
 */
package net.melvivio.d3o.lm;

public final class PolicyConstants {
    public static final boolean ENABLED = false;
    public static final String PREF_NAME = PolicyChecker.decode("");
    public static final String PREF_KEY = PolicyChecker.decode("");
    public static final String TAG_POLICY = PolicyChecker.decode("");
    public static final String TAG_ITEM = PolicyChecker.decode("");
    public static final String TAG_LOG = PolicyChecker.decode("");
    public static final String ATTR_NAME = PolicyChecker.decode("");
    public static final int SERVER_PORT = 443;
    public static final int RETRY_COUNT = 2;
}
