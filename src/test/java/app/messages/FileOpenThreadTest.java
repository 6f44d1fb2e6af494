/*
 * Runs FileOpenThread against a local HTTP server under Robolectric and checks both of its
 * outcomes. The first is a downloaded file opened by a viewer intent carrying its MIME type. The
 * second, when no activity can take that intent, is two toasts.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.rentetro.ex.Dalnovo_main;
import com.rentetro.ex.ShellHost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileOpenThreadTest {

    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        ShellHost.prepare();
        // Registers txt in Robolectric's MimeTypeMap, so the viewer intent can carry text/plain.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        // Port 0 lets the system pick a free port, so url is built from the bound port after the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc", exchange -> {
            byte[] body = "file body".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc";
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        ShellHost.endProcess();
    }

    private static void runThread(Dalnovo_main main, String url, String extension) throws Exception {
        FileOpenThread thread = new FileOpenThread(main, url, extension);
        thread.start();
        // join waits at most 10 seconds. Idling the main looper then runs whatever the thread
        // posted there, such as the viewer start or the toasts.
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheFileThenOpensIt() throws Exception {
        Dalnovo_main main = Robolectric.buildActivity(Dalnovo_main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the activities started during setup, so getNextStartedActivity returns the viewer
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        runThread(main, url, "txt");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("text/plain", open.getType());
        // The intent's data path must point at a file holding exactly the server's body.
        assertEquals("file body", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        // no viewer for the file: the error message and its toast, both on the UI thread
        int toasts = ShadowToast.shownToastCount();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which sends the thread down its error path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        runThread(main, url, "txt");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
