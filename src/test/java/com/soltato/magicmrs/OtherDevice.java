/*
 * Acts as the remote client in the relay tests by sending MagicMRSv2 messages to the relay over
 * HTTP. deposit runs an export until the relay holds the certificate, then returns the display
 * info with its auth code and QR text. post sends one message body and returns the relay's reply
 * as text.
 */
package com.soltato.magicmrs;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/** The other device in the relay tests: speaks to the relay stand-in as that device's client would. */
public final class OtherDevice {

    private OtherDevice() {
    }

    /** Plays the exporting device: opens a session and leaves its certificate at the relay. */
    public static MRSDisplayInfo deposit(MagicMRSRelayServer relay, MRSCertificate cert, String pin) throws Exception {
        MagicMRSv2 otherDevice = new MagicMRSv2();
        otherDevice.init();
        // setExportCert must return 0 before the session is opened.
        assertEquals(0, otherDevice.setExportCert(cert, pin.getBytes()));
        MRSDisplayInfo info = otherDevice.parseInitExportCert(post(relay, otherDevice.makeInitExportCert("http://127.0.0.1/mrs", "Android 15")));
        String finish = otherDevice.makeFinishExportCert();
        // The finish message is posted on a common-pool thread so that deposit returns at once; a
        // failure there is thrown only on that thread.
        CompletableFuture.runAsync(() -> {
            try {
                post(relay, finish);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return info;
    }

    public static String post(MagicMRSRelayServer relay, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + relay.getPort() + "/mrs").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what completes the exchange; an error status of 400 or above
        // makes getInputStream throw.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
