/*
 * Hosts one WebView screen. onCreate wires the layout, the menu buttons, the WebView settings, two
 * JavaScript interfaces and the chrome, web and download clients. It then either reports a dead
 * network through the handler, or loads the start page, sets up the MagicLine client and asks for
 * runtime permissions. Results from other activities return through onActivityResult, which passes
 * each one to the MagicLine bridge and then completes any pending WebView file chooser. The static
 * accessors at the end expose private fields, such as the chooser callbacks, download state and
 * APK manager, to code that holds only a reference to this activity.
 */
package com.rentetro.ex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.soltato.magicline.bridge.MagicLineBridge;
import com.soltato.magicline.client.MagicLine;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import net.melvivio.droidx3.manager.apk.DroidXApkManager;

import app.messages.ExitDialogListener;
import app.messages.XorStrings;
import app.messages.DelayedCleanupTask;
import app.messages.StartupCheckTask;
import app.messages.LogValueCallback;
import app.messages.PermissionHandler;
import app.messages.DownloadCompleteReceiver;
import app.messages.ExitDialogListener2;
import app.messages.DownloadStartHandler;
import app.messages.ChromeClient;
import app.messages.BrowserWebClient;
import app.messages.FileOpenThread;
import app.messages.InstallClickListener2;
import app.messages.UiPoster;
import app.messages.MenuClickListener;
import app.messages.XorStringDecoder;
import app.messages.MessageHandler2;
import support.InsetsListener;
import support.SecurityCheckRunner;

/**
 * The activity is the hub that every listener, client and task below is built around, since each
 * is constructed with this instance.
 */
public class Dalnovo_main extends Activity {

    /** Constant for Legacy File Chooser */
    private static final int FILE_CHOOSER_LEGACY_REQUEST_CODE = 3;
    /** Constant for Multiple Files File Chooser */
    private static final int FILE_CHOOSER_MULTI_REQUEST_CODE = 5;
    /** Constant for File Chooser */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    /** Constant for Normal Requests */
    private static final int EXTRA_REQUEST_CODE = 4;
    /** Constant for Requesting a Access Permission */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /** Constant for Downloading a File */
    private static final int DOWNLOAD_REQUEST_CODE = 102;
    private static final String encodedLabelH = XorStrings.xorDecode("");
    private static final String configKeyL = XorStringDecoder.decode("");
    public static final String encodedLabelE = XorStrings.xorDecode("");
    /** Used to create MagicLine Library Object */
    private MagicLineBridge magicLineBridge = null;
    /** The default file URI of this Directory */
    private static String storageDirectory = "";
    /** MIME types accepted from the multiple files chooser */
    public static final String[] allowedMimeTypes = new String[]{
            XorStringDecoder.decode(""),
            XorStrings.xorDecode(""),
            XorStringDecoder.decode(""),
            XorStrings.xorDecode(""),
            XorStringDecoder.decode(""),
            XorStrings.xorDecode(""),
            XorStringDecoder.decode(""),
            XorStrings.xorDecode(""),
            XorStringDecoder.decode(""),
            XorStrings.xorDecode(""),
            XorStringDecoder.decode(""),
            XorStrings.xorDecode("")
    };

    /** Used to Complete Access Permission */
    public Context context = this;

    /** Message handler of this Activity */
    private Handler handler;
    private String pendingUrl;
    /** Used to check if File Chooser has been invoked */
    private ValueCallback<Uri> uploadMessage;
    /** Used to Control Downloading Thread */
    public FileOpenThread downloadTask;
    /** Used to download the file */
    public String mimeType;
    private boolean pending = false;
    /** Used to create functional message for WebView */
    private WebView webView;

    /** Progress bar of the WebView */
    private ProgressBar progressBar;
    /** Used to check if File Chooser has been invoked */
    private ValueCallback<Uri[]> filePathCallback;
    /** Used to check APK Installation and Upgrades */
    private DroidXApkManager apkManager = null;
    /** Used to Create Interface for DEXTER */
    private SecurityCheckRunner apkCallbackListener = null;
    /** Used to start certificate manager */
    private String certManagerPath = XorStrings.xorDecode("");
    /** Used to start certificate manager */
    private String certManagerPassword = XorStringDecoder.decode("");
    /** Used to start certificate manager */
    private int certRequestCode = 10002;
    /** Used to use MagicLine Library*/
    private MagicLine magicLine = null;
    /** Button to go back to the Home*/
    private Button homeButton;
    /** Menu button "use" */
    private Button useButton;
    /** Menu button "iso" */
    private Button isoButton;

    private final String configKeyY = XorStrings.xorDecode("");
    private final String configKeyO = XorStringDecoder.decode("");
    private final String encodedLabelI = XorStrings.xorDecode("");
    private boolean flagV	= false;
    /** Used to URI for Camera*/
    private Uri cameraImageUri = null;

    /** Used to Handle the Downloading Result */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    /** The Download ID */
    private long downloadId = -1;
    /** Used to Handle Download Manager */
    private DownloadManager downloadManager = null;
    /** for pending file name */
    private String pendingFileName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        //---Window Insets--------------------------------------------------------
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main_container), new InsetsListener(this));
        // This takes whatever DroidXApkManager instance already exists, which may be null;
        // setupApkManager creates and configures one if none exists.
        apkManager = DroidXApkManager.getInstance();
        // Only the last constructor argument is supplied; setupApkManager later registers this
        // object as the APK manager's callback listener.
        apkCallbackListener = new SecurityCheckRunner(null, null, null, null, null, this);

        //=== VM POLICY=======================================================
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        // The VM policy is replaced with one built with no detections enabled, so no VM-level
        // StrictMode checks run for this process.
        StrictMode.setVmPolicy(policy);

        //=== HANDLER INTERFACE===========================================================
        handler = new MessageHandler2(this);
        // This is a static field, so every instance shares the last value set here; downloadFile
        // writes into this directory and depends on onCreate having run first.
        storageDirectory = Environment.getExternalStorageDirectory() + XorStringDecoder.decode("");

        homeButton = (Button) findViewById(R.id.menu_bt_home);
        useButton = (Button) findViewById(R.id.menu_bt_use);
        isoButton = (Button) findViewById(R.id.menu_bt_iso);

        // All three buttons share the MenuClickListener type, each with its own instance bound to
        // this activity.
        homeButton.setOnClickListener(new MenuClickListener(this));
        useButton.setOnClickListener(new MenuClickListener(this));
        isoButton.setOnClickListener(new MenuClickListener(this));

        //=== WEBVIEW INTERFACE============================================================
        progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        webView = (WebView)findViewById(R.id.webview);
        // The cache and history are wiped at every creation, and LOAD_NO_CACHE below keeps later
        // loads from reusing cached responses.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // DOM storage lets pages use localStorage and sessionStorage; without it, scripts that
        // rely on them fail.
        webView.getSettings().setDomStorageEnabled(true);		/* Local Storage Tag Support */
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Cookies are cleared before any page loads, so each launch starts without a prior
        // session.
        clearCookies();

        //=== MAGICLINE LIBRARY INTERFACE===============================================
        if (this.magicLineBridge == null) {
            this.magicLineBridge = new MagicLineBridge(this, this.webView, XorStrings.xorDecode(""), 2);
        }

        //=== JAVASCRIPT INTERFACE=======================================================
        webView.addJavascriptInterface(new UiPoster(this, null), XorStringDecoder.decode(""));
        webView.addJavascriptInterface(this.magicLineBridge, XorStrings.xorDecode(""));

        //=== WEBVIEW INTERFACE=========================================================
        webView.setWebChromeClient(new ChromeClient(this));
        // The web client gets this activity twice, once in each of its two constructor parameters.
        webView.setWebViewClient(new BrowserWebClient(this, this));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Downloads started by pages go to DownloadStartHandler instead of being ignored by the
        // WebView.
        webView.setDownloadListener(new DownloadStartHandler(this, null));

        // With no usable connection, message 1 goes to MessageHandler2, and neither the page load
        // nor the permission request happens in that case.
        if( isNetworkDown(this) ) {
            handler.sendEmptyMessage(1); /* Network is down */
        } else {																									  /* Network Connection is alive */
            Toast.makeText(getApplication(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
            initMagicLine();
            // Permissions are requested only after the page load has been started, so the request
            // runs alongside the first load.
            requestPermissions();
        }
    }
    //=============================================================================
    // Function：	requestPermissions()
    // Param：		NULL
    // Return：	NULL
    // ----------------------------------------------------------------------------
    // Description：
    // Application Permission Request (permission set depends on the SDK version)
    //
    //=============================================================================
    public void requestPermissions (){
        // The same PermissionHandler receives the outcome whichever branch runs.
        PermissionHandler handler = new PermissionHandler(this);

        // The permission set depends on the SDK level: 30 or lower and 33 or higher each request
        // four permissions, and 31 or 32 falls to the last branch with three; for example, SDK 32
        // fails both tests and requests three.
        if( Build.VERSION.SDK_INT <= 30)
            TedPermission.create()
                    .setPermissionListener(handler)
                    .setPermissions(
                            XorStringDecoder.decode(""),
                            XorStrings.xorDecode(""),
                            XorStringDecoder.decode(""),
                            XorStrings.xorDecode(""))
                    .check();
        else if( Build.VERSION.SDK_INT >= 33 )
            TedPermission.create()
                    .setPermissionListener(handler)
                    .setPermissions(
                            XorStrings.xorDecode(""),
                            XorStringDecoder.decode(""),
                            XorStrings.xorDecode(""),
                            XorStringDecoder.decode(""))
                    .check();
        else
            TedPermission.create()
                    .setPermissionListener(handler)
                    .setPermissions(
                            XorStringDecoder.decode(""),
                            XorStrings.xorDecode(""),
                            XorStringDecoder.decode(""))
                    .check();
    }
    //=============================================================================
    // -------------------------------------------------------------
    // APK Update
    // Using DroidX Manger..
    // -------------------------------------------------------------
    private void setupApkManager() {
        // When no instance exists yet, one is created with the application context, so it is not
        // tied to this activity's lifetime, and configured once; later calls reuse it and only
        // rebind the callback listener.
        if( DroidXApkManager.getInstance() == null ) {
            apkManager = DroidXApkManager.getInstance(getApplicationContext()); /* Using the DroidXManger To Update Applications */
            apkManager.setNotificationUse(true);
            apkManager.setDXCallbackListener(apkCallbackListener);
            apkManager.setLogView(true);
            apkManager.setIntroView(false);
            apkManager.setUpdateMaxTime(5000);
            apkManager.setDefaultRemoveDialogMode(true);
        } else {
            // apkManager may still be null here because onCreate can run before any instance
            // exists, so it is fetched again before use.
            if( apkManager == null )
                apkManager = DroidXApkManager.getInstance();
            apkManager.setDXCallbackListener(apkCallbackListener);
        }

        // If the manager reports it is installed, its service is restarted, stopping first when
        // chkProc is true so that two copies never run.
        if (apkManager.getInstalled()) {
            if (apkManager.chkProc()) {
                apkManager.stopService();
            }
            apkManager.startService();
        } else {
            // If it is not installed, a dialog that cannot be cancelled forces a choice between
            // InstallClickListener2 and ExitDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(XorStrings.xorDecode(""));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(XorStringDecoder.decode(""));

            builder.setCancelable(false);
            builder.setPositiveButton(XorStrings.xorDecode(""), new InstallClickListener2(this));
            builder.setNegativeButton(XorStringDecoder.decode(""), new ExitDialogListener(this));
            builder.create().show();
        }
    }
    /** Used When the Application Restarts*/
    @Override
    public void onRestart() {
        super.onRestart();
        // The startup check runs 100 ms after the restart on the activity's own handler, so it
        // runs on the thread that created that handler.
        handler.postDelayed(new StartupCheckTask(this), 100);
    }

    //=============================================================================
    // -------------------------------------------------------------
    // INIT MagicLine Library
    // -------------------------------------------------------------
    private void initMagicLine() {
        // The network is checked again here, because this method can also be reached through
        // initMagicLineFor without onCreate's check.
        if( isNetworkDown(this) ) {
            handler.sendEmptyMessage(1);		/* Network is not connected */
        } else {
            // The user agent is extended before loadUrl, so the first request already carries the
            // appended text.
            appendUserAgent();
            webView.loadUrl(XorStringDecoder.decode(""));
            try {
                // If this throws, magicLine stays null; a later showCertManager call then fails
                // inside its own try and shows its toast.
                magicLine = MagicLine.getIntance(getApplicationContext(),XorStrings.xorDecode(""), 7, 257);
            }catch (Exception e) {
                Toast.makeText(getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
            }
        }
    }
    /** Used When the Application Resumes*/
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so it only receives
        // broadcasts while the activity is in the foreground; this pairing matters because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(XorStrings.xorDecode(""));		/* Inter-Process Communication */
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * The extension is taken from after the last occurrence of a separator string; if the
     * separator is absent, lastIndexOf returns -1, point becomes 0, and the whole lowercased URL
     * is used as the extension.
     */
    public void startDownloadByExtension(String URL) {
        int point = URL.lastIndexOf(XorStrings.xorDecode("")) + 1;											/* Parsing String */
        String extension = (URL.substring(point)).toLowerCase();

        MimeTypeMap obj = MimeTypeMap.getSingleton();
        // mimeType starts as MimeTypeMap's guess, which is null for an unknown extension. The
        // first two branches below replace it for two specific extensions, and the third leaves
        // the guess in place.
        mimeType = obj.getMimeTypeFromExtension(extension);

        if(extension.equals(XorStringDecoder.decode(""))) 			mimeType = XorStrings.xorDecode("");
        else if(extension.equals(XorStringDecoder.decode(""))) 		mimeType = XorStrings.xorDecode("");
        else if(extension.equals(XorStringDecoder.decode(""))) 		{ }

        // The download runs on a separate FileOpenThread; the field keeps a reference so other
        // code can reach the running task.
        this.downloadTask = new FileOpenThread(this, URL, extension);
        this. downloadTask.start();																			/* Launch the DownLoading of the File */
    }
    /** The Actions of the Application When the Application Achieves the OnDestroy Stage*/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //=============================================================================
    // Function：	isNetworkDown
    // Param：		context
    // Return：	false when connected by Wi-Fi or mobile, otherwise true
    // ----------------------------------------------------------------------------
    // Description：
    // 1. ConnectivityManager
    // -------------------------------------------------------------
    public boolean isNetworkDown(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which falls through
        // to true.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(XorStringDecoder.decode(""));
        NetworkInfo mobileNetwork = manager.getActiveNetworkInfo();

        if(mobileNetwork != null) {
            // Only Wi-Fi or mobile networks that are connected or connecting count as up. For
            // example, an active Wi-Fi network that is still connecting returns false, and any
            // other network type returns true.
            if(mobileNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                    mobileNetwork.isConnectedOrConnecting()) 	  {return (false);}		/* Connected by the Wi-Fi*/
            if(mobileNetwork.getType() == ConnectivityManager.TYPE_MOBILE &&
                    mobileNetwork.isConnectedOrConnecting())		{return (false);}		/* Connected by mobile network*/
        }
        return (true);		                                     						/* Otherwise */
    }
    /** Used When the Application is Suspended*/
    @Override
    public void onPause() {
        super.onPause();
        // This undoes the registration made in onResume.
        unregisterReceiver(downloadReceiver);
    }
    //=============================================================================
    // Function：	downloadFile
    // Param：		URL, DownLoadFile Name
    // Return：	File Object
    // ----------------------------------------------------------------------------
    // Description：
    // 1. HttpUrlConnection（Owned by the URL Object）
    // 2. Define the DownLoad File Reference （File Object）using the Defined Directory
    // 3. Check if Same File Exists
    // 4. Reading Data from URL（InputStream）
    // 5. Opening Downloading File（FileOutputStream）
    // 6. Closing Used Resources
    // -------------------------------------------------------------
    private File downloadFile(String URL, String fileName) {

        // These are declared outside the try so the finally block can release whichever of them
        // was opened before a failure.
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;

        try {
            con = (HttpURLConnection) new URL(URL).openConnection();				/* Connection using a URL Object */

            // Cookies the WebView holds for this URL are copied into the request header, so the
            // download is made with the same session the page has.
            String cookies = CookieManager.getInstance().getCookie(URL);
            if (cookies != null) {
                con.setRequestProperty(XorStrings.xorDecode(""), cookies);
            }

            // The copy loop reads in chunks of up to 1024 bytes and writes only the count actually
            // read, so the final short chunk is not padded.
            byte[] buffer = new byte[1024];

            is = con.getInputStream();
            File dirs = new File(storageDirectory);									/* Check for the External Storage */
            // mkdirs creates any missing parent directories as well.
            if (!dirs.isDirectory()) {												/* If There is No Directory */
                dirs.mkdirs();														/* Make Directory */
            }

            // The saved name is a fixed prefix followed by fileName; an existing regular file with
            // that name is deleted first, so the new download replaces it.
            String defName = XorStringDecoder.decode("") + fileName;
            file = new File(dirs, defName);
            if (file.isFile()) {
                file.delete();  													/* Delete Same Named File*/
            }

            fos = new FileOutputStream(file);										/*  Open Download File’s Stream */
            int len = -1;
            // read returns -1 at end of stream, which ends the loop.
            while((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }

            con.disconnect();					/* URL Object*/
            is.close();							/* Destroying the Incoming Object */
            fos.close();						/* Destroying the Outgoing Object */

        } catch (MalformedURLException e) {
            // The toasts are posted through runOnUiThread, so they are shown on the UI thread
            // whichever thread calls this method.
            runOnUiThread(() -> Toast.makeText(getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show());

        } catch (IOException e) {
            runOnUiThread(() -> Toast.makeText(getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show());

        } finally {
            try {
                if (con != null)	con.disconnect();
                if (is != null)		is.close();
                if (fos != null)	fos.close();

            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show());
            }
        }

        // The result is null if the failure came before the File was created; after that point the
        // File is returned even if writing failed, so its contents may be partial.
        return file;
    }
    /** Starts the file open thread for the extension found after the marker */
    public void startDownloadByPath(String URL) {

        // This is like startDownloadByExtension, but the extension starts 9 characters after the
        // last occurrence of the marker; if the marker is absent, point is -1 + 9 = 8, so the
        // extension is everything from index 8 onward.
        int point = URL.lastIndexOf(XorStrings.xorDecode("")) + 9;
        String extension = (URL.substring(point)).toLowerCase();

        MimeTypeMap obj = MimeTypeMap.getSingleton();
        mimeType = obj.getMimeTypeFromExtension(extension);

        if(extension.equals(XorStringDecoder.decode(""))) 			mimeType = XorStrings.xorDecode("");
        else if(extension.equals(XorStringDecoder.decode(""))) 		mimeType = XorStrings.xorDecode("");
        else if(extension.equals(XorStringDecoder.decode("")))      { }

        this.downloadTask = new FileOpenThread(this, URL, extension);
        this. downloadTask.start();
    }
    /* Exit Application */
    public void exitApp() {
        // Teardown runs in a fixed order: stop the APK service, clear cookies, load a final URL,
        // empty the cache directory, clear the WebView cache, then schedule a cleanup task that
        // runs 500 ms after finish.
        apkManager = DroidXApkManager.getInstance();
        if (apkManager != null) apkManager.stopService();		/* Stopping ApkManager */
        clearCookies();  										/* Deleting the Cookie */

        webView.loadUrl(XorStrings.xorDecode(""));
        // Passing null makes deleteRecursively start from the app's cache directory.
        deleteRecursively(null);								/* Deleting the Cache Directory */
        webView.clearCache(true);								/* Clearing the WebView Cache */
        scheduleDelayedCleanup();
        finish();
    }
    /** The Recursive Deletion of the Cache Files*/
    private void  deleteRecursively(File fileOrDirectory) {
        // A null argument means the cache directory; if it cannot be resolved, nothing is deleted.
        if (fileOrDirectory == null) {
            fileOrDirectory = getCacheDir();
            if (fileOrDirectory == null) {
                return;
            }
        }

        File[] files = fileOrDirectory.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, which ends
        // the recursion there.
        if (files == null) {
            return;
        }

        if (files != null) {
            // Files are deleted at every depth, but the directories themselves are only descended
            // into and are kept.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * The Event to be Performed After Return From Another Activity
     *    1.Passes the result to the MagicLine Library
     *    2.Delivers the File Chooser results to the WebView
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);    												//Basic
        // Every result goes to the MagicLine bridge first, including the certificate manager's
        // request code, before the chooser handling below.
        magicLineBridge.onActivityResult(requestCode, resultCode, data);        								//MagicLine
        // Passing 0 for both animations removes the transition animation when returning from the
        // other activity.
        overridePendingTransition(0,0);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null == uploadMessage) return;
            // A cancelled or empty result is delivered as null. Each branch that finds a pending
            // callback invokes it exactly once and clears it, because the WebView will not start
            // another chooser while a callback is still pending.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_MULTI_REQUEST_CODE) {
            if (null == filePathCallback) return;
            Uri[] results = new Uri[0];
            if (resultCode == RESULT_OK) {
                // A successful result with no Intent is taken to be a camera capture, so the URI
                // prepared in cameraImageUri is returned.
                if (data == null) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    Uri imageUri = data.getData();
                    ContentResolver cR = getContentResolver();
                    String mimeType = cR.getType(imageUri);
                    // A chosen file is passed on only if the content resolver reports a MIME type
                    // found in allowedMimeTypes; otherwise the page receives an empty array, the
                    // same as a cancel.
                    if (mimeType != null && Arrays.asList(allowedMimeTypes).contains(mimeType)) {
                        results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE) {						/* Complete */
            if (null == filePathCallback) return;
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        } else {
            // Any other request code, including the certificate manager's, resolves a pending
            // single-file callback with null so that it does not stay open.
            if (null == uploadMessage) return;
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }
    //=============================================================================
    // Function：	showConfirmDialog
    // Param：   	Dialog Title, Dialog Message, Left Menu, Right Menu
    // Return：	NULL
    // ----------------------------------------------------------------------------
    // Description：　AlertDialog Object
    // -------------------------------------------------------------
    /** Dialog To Exit Application */
    private void showConfirmDialog(String title,String message,String LEFTmenu,String RIGHTmenu) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);

        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        // The left label is the positive button that runs ExitDialogListener2. The right one has
        // no listener, so it only dismisses the dialog.
        confirmDialog.setPositiveButton(LEFTmenu, new ExitDialogListener2(this));
        confirmDialog.setNegativeButton(RIGHTmenu, null);
        confirmDialog.show();
    }

    //=============================================================================
    // Function：	appendUserAgent
    // Param：		NULL
    // Return：	NULL
    // ----------------------------------------------------------------------------
    // Description：
    // Appending to the User Agent of the WebView
    // -------------------------------------------------------------
    public void appendUserAgent() {
        WebSettings userAgentSetting = webView.getSettings();
        // The suffix is appended to the current string, so each call adds it once more; calling
        // this twice leaves the suffix there twice.
        StringBuffer userAgent = new StringBuffer(userAgentSetting.getUserAgentString());
        userAgent.append(XorStrings.xorDecode(""));

        Log.d(XorStringDecoder.decode(""), XorStrings.xorDecode("")+userAgent.toString());

        // The new user agent applies to requests made after this point, which is why initMagicLine
        // calls this before loadUrl.
        userAgentSetting.setUserAgentString(userAgent.toString());
    }
    //=============================================================================
    // Function：	showCertManager
    // Param：		NULL
    // Return：	NULL
    // ----------------------------------------------------------------------------
    // Description：Cert. Manager Interface
    // -------------------------------------------------------------
    /** Launching the Cert. from Library */
    public void showCertManager() {
        try {
            // It is shown with certRequestCode, so its result returns through onActivityResult and
            // the MagicLine bridge.
            magicLine.certManagerShow(this, certManagerPath,  certRequestCode, certManagerPassword,  1, 65535, true, true, true);
            // This suppresses the transition animation into the certificate manager screen.
            overridePendingTransition(0,0);

        } catch (Exception e) {
            // Any exception, including a null magicLine after a failed init, ends here as a toast
            // instead of a crash.
            Toast.makeText(getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
    }
    /** Handling the Delay Clean Up Task*/
    private void scheduleDelayedCleanup() {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called from a thread that has one, as exitApp on the main thread does.
        new Handler().postDelayed(new DelayedCleanupTask(this), 500);
    }
    /** Handling the Back Key*/
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only at the first page does it ask whether to
        // exit.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showConfirmDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.app_exit), getResources().getString(R.string.button_yes), getResources().getString(R.string.button_no));
        }
    }
    /** Delete Cookies*/
    private void clearCookies() {
        // removeAllCookies works asynchronously and reports to LogValueCallback; flush writes the
        // cookie store's current state to persistent storage.
        CookieManager.getInstance().removeAllCookies(new LogValueCallback(this));
        CookieManager.getInstance().flush();
    }

    /**
     * These static accessors give code that holds only a Dalnovo_main reference read or write
     * access to private fields and methods.
     */
    public static WebView getWebView(Dalnovo_main a) { return a.webView; }
    public static Button getHomeButton(Dalnovo_main a) { return a.homeButton; }
    public static Button getUseButton(Dalnovo_main a) { return a.useButton; }
    public static Button getIsoButton(Dalnovo_main a) { return a.isoButton; }
    public static ProgressBar getProgressBar(Dalnovo_main a) { return a.progressBar; }
    public static Handler getHandler(Dalnovo_main a) { return a.handler; }
    public static void setUploadMessage(Dalnovo_main a, ValueCallback<Uri> v) { a.uploadMessage = v; }
    public static ValueCallback<Uri[]> getFilePathCallback(Dalnovo_main a) { return a.filePathCallback; }
    public static void setFilePathCallback(Dalnovo_main a, ValueCallback<Uri[]> v) { a.filePathCallback = v; }
    public static Uri getCameraImageUri(Dalnovo_main a) { return a.cameraImageUri; }
    public static void setCameraImageUri(Dalnovo_main a, Uri v) { a.cameraImageUri = v; }
    public static long getDownloadId(Dalnovo_main a) { return a.downloadId; }
    public static void setDownloadId(Dalnovo_main a, long v) { a.downloadId = v; }
    public static DownloadManager getDownloadManager(Dalnovo_main a) { return a.downloadManager; }
    public static void setDownloadManager(Dalnovo_main a, DownloadManager v) { a.downloadManager = v; }
    public static String getPendingFileName(Dalnovo_main a) { return a.pendingFileName; }
    public static void setPendingFileName(Dalnovo_main a, String v) { a.pendingFileName = v; }
    public static DroidXApkManager getApkManager(Dalnovo_main a) { return a.apkManager; }
    /**
     * This calls the private downloadFile, which does blocking network and file I/O.
     */
    public static File downloadFileFor(Dalnovo_main a, String url, String name) { return a.downloadFile(url, name); }
    public static void initMagicLineFor(Dalnovo_main a) { a.initMagicLine(); }
    public static void setupApkManagerFor(Dalnovo_main a) { a.setupApkManager(); }
    /**
     * The null callback discards any value the script returns.
     */
    public void evaluateJavascript(String script) { webView.evaluateJavascript(script, null); }
}
