package app.messages;

import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rentetro.ex.Dalnovo_main;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadStartHandler extends WebViewClient implements DownloadListener {

    public final Dalnovo_main activity;

    private DownloadStartHandler(Dalnovo_main activity) {
        super();
        this.activity = activity;
    }

    public DownloadStartHandler(Dalnovo_main activity, ConstructorAccess access) {
        this(activity);
    }

    @Override
    public void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition
            , String mimeType,
            long contentLength
    ) {
        String xLowerStr = url.substring(url.lastIndexOf(XorStrings.xorDecode(""))+9) ;
        xLowerStr = xLowerStr.toLowerCase();
        String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(xLowerStr);

        if (xLowerStr.equals(XorStrings.xorDecode(""))){
            mimeType2 = XorStrings.xorDecode("");
        }
        else if (xLowerStr.equals(XorStrings.xorDecode(""))){
            mimeType2 = XorStrings.xorDecode("");
        }
        else if (xLowerStr.equals(XorStrings.xorDecode("")))
        {

        }
          activity.mimeType = mimeType2;
          Log.d(XorStrings.xorDecode(""), XorStrings.xorDecode("") + activity.mimeType);

        try {
            if(Dalnovo_main.getDownloadManager(activity) == null) {
                Dalnovo_main.setDownloadManager(activity, (DownloadManager) activity.getSystemService(XorStrings.xorDecode("")));
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String filename = URLDecoder.decode(contentDisposition, XorStrings.xorDecode("")).replace(XorStrings.xorDecode(""), "");
            request.setMimeType(mimeType2);

            // set cookie
            String cookies = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader(XorStrings.xorDecode(""), cookies);
            request.addRequestHeader(XorStrings.xorDecode(""), userAgent);
            request.setDescription(XorStrings.xorDecode(""));
            request.setTitle(filename);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            Dalnovo_main.setPendingFileName(activity, filename);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    Dalnovo_main.getPendingFileName(activity));

            Dalnovo_main.setDownloadId(activity, Dalnovo_main.getDownloadManager(activity).enqueue(request));


            Toast.makeText(activity.getApplicationContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException | SecurityException e) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, XorStrings.xorDecode(""));


            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        XorStrings.xorDecode(""))) {
                    Toast.makeText(activity.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(activity,
                            new String[]{XorStrings.xorDecode("")},
                            1004);
                } else {
                    Toast.makeText(activity.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(activity,
                            new String[]{XorStrings.xorDecode("")},
                            1004);
                }
            }
        }
    }
}
