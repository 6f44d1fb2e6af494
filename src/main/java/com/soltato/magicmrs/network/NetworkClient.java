/*
 * Sends one POST of a request body to MagicMRSConfig.mURL and returns the response body as a
 * string. RequestRunnable picks HTTPS or plain HTTP from the URL's first five characters.
 * sendHttps builds its connection through createSslConnection, whose trust manager checks the leaf
 * certificate's validity dates before the platform trust store checks the chain. Errors are
 * reported straight to MagicMRS.mThirdCallback with code 2001, often with CertFlowController.busy
 * cleared, and a null return makes the runnable finish the activity instead of calling back. The
 * static connections and the cancelled flag are shared with CertFlowController.cancel(), which
 * disconnects a running request and sets the flag that some error paths check before reporting.
 */
package com.soltato.magicmrs.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soltato.magicmrs.CertFlowController;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.MagicMRSConfig;
import com.soltato.magicmrs.etc.ResourceHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class NetworkClient {
   /**
    * Holds the last plain-HTTP connection so cancel() can disconnect it; postJson disconnects it
    * when done but does not null it.
    */
   public static HttpURLConnection httpConnection = null;
   /**
    * Holds the current HTTPS connection; it is nulled after each request, so it is non-null only
    * while one is running.
    */
   public static HttpsURLConnection httpsConnection = null;
   /**
    * Reset to false at the start of each request and, in sendHttps, after a SocketException.
    */
   public static boolean cancelled = false;
   /**
    * Holds the latest result of postJson or sendHttps, which is null after a reported error.
    */
   public static String lastResponse = "";

   /**
    * Returns the body with each line followed by "\n". A non-200 status gives "". On an error it
    * reports 2001 and returns null, unless it is an IOException whose message contains "Canceled"
    * or the request was cancelled.
    */
   public static String postJson(int requestTag, String mURL, String dataParams, int connectTimeOut) {
      String result = "";
      cancelled = false;

      try {
         httpConnection = (HttpURLConnection)new URL(mURL).openConnection();
         // The connect timeout is always 10 seconds, and the read timeout is set to 10 seconds
         // only when connectTimeOut is 0; otherwise the connection keeps its default read timeout.
         httpConnection.setConnectTimeout(10000);
         if (connectTimeOut == 0) {
            httpConnection.setReadTimeout(10000);
         }

         httpConnection.setDoOutput(true);
         httpConnection.setDoInput(true);
         httpConnection.setRequestProperty("Accept-Charset", "UTF-8");
         httpConnection.setRequestProperty("Cache-Control", "no-cache");
         httpConnection.setRequestProperty("Content-Type", "application/json");
         httpConnection.setRequestProperty("Accept", "application/json");
         OutputStream os = httpConnection.getOutputStream();
         // The body is encoded with the platform default charset, which is UTF-8 on Android.
         os.write(dataParams.getBytes());
         os.flush();
         int responseCode = httpConnection.getResponseCode();
         " network send data finish : ".concat(String.valueOf(responseCode));
         if (responseCode == 200 && httpConnection != null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));

            String inputLine;
            // readLine strips line terminators, so a body "a\r\nb" comes back as "a\nb\n".
            for (; (inputLine = in.readLine()) != null; result = result + inputLine + "\n") {
            }
         }
      } catch (Exception e) {
         e.getMessage();
         // String.valueOf turns a null message into "null", so an IOException with no message is
         // still reported. When reporting is skipped, the method returns whatever lines were read
         // before the error.
         if (!cancelled && (!(e instanceof IOException) || !String.valueOf(e.getMessage()).contains("Canceled"))) {
            MagicMRSResult certResult = new MagicMRSResult();
            certResult.setErrorCode(2001);
            certResult.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(requestTag, certResult, null);
            CertFlowController.busy = false;
            return null;
         }
      } finally {
         // Runs on every path, including the early null return.
         if (httpConnection != null) {
            httpConnection.disconnect();
         }
      }

      " network response data : ".concat(String.valueOf(result));
      return result;
   }

   /**
    * Returns the body with "\n" after each line. It returns "" for a 404 or 410 status, a
    * SocketException or an IOException whose message contains "Canceled", and null after a
    * reported error. connectTimeOut only decides whether the 10-second read timeout is set.
    */
   public static String sendHttps(int requestTag, String mURL, String paramEncoding, String requestBody, final Activity activity, int connectTimeOut, final boolean isSilent) {
      String response = "";
      cancelled = false;
      BufferedReader reader = null;
      try {
         httpsConnection = createSslConnection(requestTag, mURL, activity, connectTimeOut, isSilent);
         httpsConnection.setRequestMethod("POST");
         httpsConnection.connect();
         httpsConnection.setInstanceFollowRedirects(true);
         " network send data : ".concat(String.valueOf(requestBody));
         OutputStreamWriter wr = new OutputStreamWriter(httpsConnection.getOutputStream());
         wr.write(requestBody);
         wr.flush();
         " network send data finish : ".concat(String.valueOf(httpsConnection.getResponseCode()));
         // For an error status, HttpURLConnection throws here: FileNotFoundException for 404 or
         // 410, and another IOException for other error codes.
         InputStream is = httpsConnection.getInputStream();
         reader = new BufferedReader(new InputStreamReader(is, paramEncoding));

         String line;
         while((line = reader.readLine()) != null) {
            response = response + line + "\n";
         }

         if (is != null) {
            is.close();
         }
      } catch (SocketException e) {
         e.getMessage();
         if (!cancelled) {
            MagicMRSResult certResult = new MagicMRSResult();
            certResult.setErrorCode(2001);
            certResult.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(requestTag, certResult, null);
         }

         // Cleared so the flag does not stay set after the cancelled request.
         cancelled = false;
      } catch (FileNotFoundException e) {
         // Nothing is reported, and the runnable passes the empty response on to onSuccess.
         e.getMessage();
      } catch (Exception e) {
         new StringBuilder("networkError(").append(e.getClass().getSimpleName()).append(") : ");
         e.getMessage();
         // This branch does not check cancelled. Only an IOException whose message contains
         // "Canceled" is passed over, and that case returns the lines read so far.
         if (!(e instanceof IOException) || !String.valueOf(e.getMessage()).contains("Canceled")) {
            MagicMRSResult certResult = new MagicMRSResult();
            certResult.setErrorCode(2001);
            certResult.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(requestTag, certResult, null);
            CertFlowController.busy = false;
            return null;
         }
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.getMessage();
            }
         }

         // Nulling the static field after each request lets cancel() tell whether an HTTPS request
         // is still open.
         if (httpsConnection != null) {
            httpsConnection.disconnect();
            httpsConnection = null;
         }
      }

      " network response data : ".concat(String.valueOf(response));
      return response;
   }

   /**
    * Builds the POST connection without connecting it. If the platform trust manager or TLS
    * context cannot be set up, it reports 2001, clears busy and returns null.
    */
   private static HttpsURLConnection createSslConnection(int requestTag, String mURL, final Activity context, int connectTimeOut, final boolean isSilent) throws IOException {
      HttpsURLConnection urlConnection = (HttpsURLConnection)new URL(mURL).openConnection();
      urlConnection.setConnectTimeout(10000);
      if (connectTimeOut == 0) {
         urlConnection.setReadTimeout(10000);
      }

      urlConnection.setDoOutput(true);
      urlConnection.setDoInput(true);
      urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
      // Delegates to the platform default hostname verifier at call time, so the usual hostname
      // check still applies.
      urlConnection.setHostnameVerifier(new HostnameVerifier() {
         @Override
         public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
         }
      });

      try {
         // A null KeyStore initializes the factory with the platform's default trusted CAs, and
         // the first manager it returns is taken to be the X509 one.
         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         trustManagerFactory.init((KeyStore) null);
         final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
         SSLContext sc = SSLContext.getInstance("TLS");
         sc.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public final void checkClientTrusted(X509Certificate[] cArr, String authType) {
            }

            @Override
            public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
               try {
                  // Only the first certificate in the chain, the server's own, has its validity
                  // dates checked here.
                  chain[0].checkValidity();
               } catch (Exception e) {
                  // Ask the user; declining reports the failure and closes the screen
                  context.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        String msgNetwork = context.getResources()
                           .getString(ResourceHelper.getStringId(context, "str_ssl_cert_verify"));
                        String noty = context.getResources().getString(ResourceHelper.getStringId(context, "str_notice"));
                        String btn01 = context.getResources().getString(ResourceHelper.getStringId(context, "str_yes"));
                        String btn02 = context.getResources().getString(ResourceHelper.getStringId(context, "str_no"));
                        builder.setTitle(noty);
                        builder.setMessage(msgNetwork);
                        // The positive button does nothing beyond closing the dialog.
                        builder.setPositiveButton(btn01, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                           }
                        });
                        builder.setNegativeButton(btn02, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              MagicMRSResult certResult = new MagicMRSResult();
                              certResult.setErrorCode(2003);
                              certResult.setErrorDescription("MAGICMRS SSL CERT VERIFY FAIL");
                              // The callback tag comes from the activity's class name: 3 for
                              // MagicMRSImportAuthCodeActivity, 2 for MagicMRSImportQRCodeActivity
                              // and 1 otherwise. These are the same numbers that
                              // CertFlowController uses as modes.
                              if (context.getClass().getSimpleName().trim().equals("MagicMRSImportAuthCodeActivity")) {
                                 MagicMRS.mThirdCallback.MRSCallbackResult(3, certResult, null);
                              } else if (context.getClass().getSimpleName().trim().equals("MagicMRSImportQRCodeActivity")) {
                                 MagicMRS.mThirdCallback.MRSCallbackResult(2, certResult, null);
                              } else {
                                 MagicMRS.mThirdCallback.MRSCallbackResult(1, certResult, null);
                              }

                              if (!isSilent) {
                                 context.finish();
                              }
                           }
                        });
                        builder.show();
                     }
                  });
                  // This is thrown right after the dialog is queued, so the handshake fails
                  // without waiting for the user, and the failure surfaces in sendHttps as an
                  // exception.
                  throw new CertificateException(e);
               }

               // The chain itself must be trusted by the platform
               systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public final X509Certificate[] getAcceptedIssuers() {
               return new X509Certificate[0];
            }
         }}, null);
         // Only connections from this factory use the custom trust manager; the default socket
         // factory is left unchanged.
         urlConnection.setSSLSocketFactory(sc.getSocketFactory());
         return urlConnection;
      } catch (NoSuchAlgorithmException | KeyStoreException e) {
         MagicMRSResult certResult = new MagicMRSResult();
         certResult.setErrorCode(2001);
         certResult.setErrorDescription(e.toString());
         MagicMRS.mThirdCallback.MRSCallbackResult(requestTag, certResult, null);
         CertFlowController.busy = false;
      } catch (KeyManagementException e) {
         MagicMRSResult certResult = new MagicMRSResult();
         certResult.setErrorCode(2001);
         certResult.setErrorDescription(e.toString());
         MagicMRS.mThirdCallback.MRSCallbackResult(requestTag, certResult, null);
         CertFlowController.busy = false;
      }

      return null;
   }

   /**
    * Runs one request on its own thread and turns the client's result into a callback.
    */
   public static final class RequestRunnable implements Runnable {
      private String requestBody = null;
      private NetworkCallback callback = null;
      private Activity activity = null;
      /**
       * Passed as connectTimeOut. CertFlowController passes 0 for the init request and the session
       * time for the finish request.
       */
      private int timeoutMode = 0;
      private boolean silent = false;
      /**
       * Passed to the client as the request tag for error reports to MRSCallbackResult;
       * CertFlowController passes its mode here.
       */
      private int callbackCode = 0;

      public RequestRunnable(int callbackCode, Object params, NetworkCallback callback, Activity activity, int timeoutMode, boolean silent) {
         // params must be a String, or this cast throws ClassCastException.
         this.requestBody = (String)params;
         this.activity = activity;
         this.callback = callback;
         this.timeoutMode = timeoutMode;
         this.silent = silent;
         this.callbackCode = callbackCode;
      }

      @Override
      public final void run() {
         // An invalid configured URL skips the network entirely and is reported only through
         // onFailure.
         if (MagicMRSConfig.bInvalidURL) {
            this.callback.onFailure();
         } else {
            if (MagicMRSConfig.mURL.substring(0, 5).equalsIgnoreCase("https")) {
               lastResponse = NetworkClient.sendHttps(callbackCode, MagicMRSConfig.mURL, "UTF-8", this.requestBody, this.activity, this.timeoutMode, this.silent);
               String r = NetworkClient.lastResponse;
               // Null means the client has already reported the error, so the callback is skipped
               // and the activity is finished unless silent.
               if (NetworkClient.lastResponse == null) {
                  if (!this.silent) {
                     this.activity.finish();
                  }
               } else if (this.callback != null) {
                  // An empty string still reaches onSuccess, and the callback decides what it
                  // means.
                  this.callback.onSuccess(NetworkClient.lastResponse);
               }
            } else {
               lastResponse = NetworkClient.postJson(callbackCode, MagicMRSConfig.mURL, this.requestBody, this.timeoutMode);
               String r = NetworkClient.lastResponse;
               if (NetworkClient.lastResponse == null) {
                  if (!this.silent) {
                     this.activity.finish();
                  }
               } else if (this.callback != null) {
                  this.callback.onSuccess(NetworkClient.lastResponse);
               }
            }
         }
      }
   }
}
