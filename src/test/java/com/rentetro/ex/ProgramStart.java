package com.rentetro.ex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.soltato.magicmrs.MagicMRSRelayServer;

import net.melvivio.droidx3.engine.DroidXEngineHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README: "Start the program"), kept out of the plain test run by its name.
 * It plays only the host's part: it installs the stand-in engine app and routes its bind, starts the
 * relay stand-in on 127.0.0.1, launches Dalnovo_loading, lets the main looper run while the engine
 * answers, follows each activity that the app starts, and for each screen prints its visible texts and
 * writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    /**
     * A relative path, so the PNGs land under the working directory of the test run.
     */
    private final File screens = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        ShellHost.prepare();
        DroidXEngineHost.install(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; getPort gives the one actually bound.
        MagicMRSRelayServer relay = new MagicMRSRelayServer(0, 180);
        System.out.println("[start] engine stand-in installed; relay stand-in on 127.0.0.1:" + relay.getPort());
        screens.mkdirs();
        Activity screen = Robolectric.buildActivity(Dalnovo_loading.class).setup().get();
        while (screen != null) {
            // 20 steps of 250 ms give each screen 5 s of virtual time; short steps let timed posts
            // run in order.
            for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            show(screen);
            // The loop ends when a screen started no further activity.
            screen = follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        System.out.println("[start] no further screen; " + count + " screen(s) written to " + screens);
        relay.stop();
    }

    /** Starts the activity that the app asked for, when it is one of the program's own screens. */
    private Activity follow(Intent intent) throws Exception {
        if (intent == null) return null;
        // Outside intents are logged and skipped, and the next queued intent is followed.
        // "com.gun0912." also starts with "com.", so it must be tested after this check, not in
        // place of it.
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.")) {
            System.out.println("[start] the app started an outside intent: " + intent);
            return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        if (intent.getComponent().getClassName().startsWith("com.gun0912.")) {
            // TedPermission's screen is an AppCompatActivity; appcompat's resources are not in the build.
            System.out.println("[start] the app asked for its permissions: " + intent.getComponent().getShortClassName());
            return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // asSubclass throws ClassCastException when the started class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity screen) throws Exception {
        // E.g. "01-Dalnovo_loading"; two digits keep the files in start order when listed, up to
        // 99 screens.
        String name = String.format("%02d-%s", ++count, screen.getClass().getSimpleName());
        System.out.println("[screen " + name + "]" + (screen.isFinishing() ? " (finishing)" : ""));
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        write(root, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog owned by this screen is written, so an earlier screen's dialog is
        // not repeated under this one.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
            System.out.println("[dialog on " + name + "]");
            printTexts(dialog.getWindow().getDecorView());
            write(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so the printout holds only what is on screen.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            CharSequence text = ((TextView) view).getText();
            String kind = view.getClass().getSimpleName();
            System.out.println("  " + kind + ": \"" + text + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private void write(View root, String name) throws Exception {
        // A root that was never laid out has width 0; it is measured to at most 320 by 470 px and
        // laid out at its measured size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file);
    }
}
