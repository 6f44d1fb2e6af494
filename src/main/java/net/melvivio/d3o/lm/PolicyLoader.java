/*
 * PolicyBase subclass that runs a policy check on one background thread and can parse an XML
 * policy document. check resets level to 0 and then takes one of two paths. If
 * AppChecks.isSupported passes, it submits a PolicyCheckTask and blocks on its answer. Otherwise
 * it logs an error, sets level to 1 through log and returns the stored result. level changes only
 * in check and log(int, ...), and PolicyCheckTask compares it with 4 to decide result. parse walks
 * start and end tags and may store an integer in Policy.policyValue.
 */
package net.melvivio.d3o.lm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PolicyLoader extends PolicyBase {
    private static final int PORT = 443;
    private static final String TAG_LOG = PolicyStrings.decode("");
    private static final String TAG_POLICY = PolicyStrings.decode("");
    private final String logTag;
    /**
     * A single worker thread runs the submitted tasks one at a time. check still waits on the
     * Future, so the calling thread blocks until the task finishes.
     */
    private final ExecutorService executor;
    private int level;
    /**
     * Starts false and changes only through setResult. The unsupported path of check returns it as
     * it stands.
     */
    private boolean result;

    // Accessors used by PolicyCheckTask.
    public static int levelOf(PolicyLoader loader) {
        return loader.getLevel();
    }

    public static boolean isResult(PolicyLoader loader) {
        return loader.result;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static boolean setResult(PolicyLoader loader, boolean result) {
        loader.result = result;
        return result;
    }

    public PolicyLoader(Context context) {
        super(context);
        this.logTag = "";
        this.level = 0;
        this.result = false;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public boolean check() {
        // Resetting here keeps a level left by an earlier call from feeding this call's comparison
        // with 4.
        this.level = 0;
        if (AppChecks.isSupported(this.context)) {
            Future<Boolean> future = this.executor.submit(new PolicyCheckTask(this));
            try {
                return future.get().booleanValue();
            } catch (ExecutionException | InterruptedException e) {
                // Re-setting the interrupt flag lets callers further up see the interruption. Both
                // an interruption and a failure inside the task make check return false.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                return false;
            }
        } else {
            Log.e(this.logTag, PolicyStrings.decode(""));
            // Passes no messages, so this call only sets level to 1 and logs nothing further.
            log(1, new String[0]);
            return this.result;
        }
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public void log(int level, String... messages) {
        // level is stored before any logging. Only the first message is written, always at ERROR,
        // and a null or empty messages array skips logging.
        this.level = level;
        if (messages != null && messages.length > 0) {
            log(Policy.PolicyLog.ERROR, messages[0]);
        }
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public void log(Policy.PolicyLog logType, String message) {
        // Any log type other than DEBUG, ERROR and INFO writes nothing, and that includes the
        // VERBOSE type passed by parse.
        switch (logType) {
            case DEBUG:
                Log.d(this.logTag, message);
                return;
            case ERROR:
                Log.e(this.logTag, message);
                return;
            case INFO:
                Log.i(this.logTag, message);
                return;
            default:
                return;
        }
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public void parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(inputStream, PolicyStrings.decode(""));
        int eventType = parser.getEventType();
        // All three values start empty and are emptied again after each handled end tag, so a
        // later element cannot reuse an earlier element's attributes.
        String tagName = "";
        String key = tagName;
        String value = key;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean unmatched = false;
            // XmlPullParser event 2 is START_TAG and event 3 is END_TAG.
            if (eventType != 2) {
                // tagName holds the name of the last start tag read, because it is set only on
                // start tags and is not updated on end tags.
                if (eventType == 3 && (tagName.equals(PolicyStrings.decode("")) || tagName.equals(PolicyStrings.decode("")) || tagName.equals(PolicyStrings.decode("")))) {
                    log(Policy.PolicyLog.VERBOSE, new StringBuilder().insert(0, PolicyStrings.decode("")).append(tagName).append(PolicyStrings.decode("")).append(key).append(PolicyStrings.decode("")).append(value).toString());
                    if (key.equals(PolicyStrings.decode(""))) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // and that unchecked exception leaves parse.
                        Policy.policyValue = Integer.parseInt(value);
                    }
                    tagName = "";
                    key = tagName;
                    value = key;
                }
            } else {
                tagName = parser.getName();
                // The hash switch only narrows the candidates. The equals check inside each case
                // confirms the name, because different strings can share a hash.
                switch (tagName.hashCode()) {
                    case 104431:
                        if (!tagName.equals(PolicyStrings.decode(""))) {
                            unmatched = true;
                        }
                        break;
                    case 64711720:
                        if (!tagName.equals(PolicyStrings.decode(""))) {
                            unmatched = true;
                        }
                        break;
                    default:
                        unmatched = true;
                        break;
                }
                if (!unmatched) {
                    // Only matched start tags read these two attributes. Other tags leave key and
                    // value as they were.
                    key = parser.getAttributeValue(null, PolicyStrings.decode(""));
                    value = parser.getAttributeValue(null, PolicyStrings.decode(""));
                }
            }
            eventType = parser.next();
        }
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public String getTag() {
        return PolicyStrings.decode("");
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public String getPackageName() {
        Context context = this.context;
        // A null context gives an empty package name instead of throwing.
        return context != null ? context.getPackageName() : "";
    }

    private int getLevel() {
        return this.level;
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public void onStart() {
    }

    @Override // net.melvivio.d3o.policy.PolicyBase
    public void onStop() {
    }
}
