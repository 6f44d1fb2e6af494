package app.messages;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentetro.ex.Dalnovo_main;

import java.io.File;

public class ChromeClient extends WebChromeClient {

    public final Dalnovo_main activity;

    public ChromeClient(Dalnovo_main activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }


    public void openChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
        openImageChooser(uploadMsg);
    }

    public void openChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openImageChooser(uploadMsg);
    }

    public void openImageChooser(ValueCallback<Uri> uploadMsg) {
        Toast.makeText(activity, XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
        Dalnovo_main.setUploadMessage(activity, uploadMsg);
        Intent intent = new Intent(XorStringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.addCategory(XorStringDecoder.decode(""));
        activity.startActivityForResult(Intent.createChooser(intent, XorStringDecoder.decode("")), 1);
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {

        if(Dalnovo_main.getFilePathCallback(activity) != null) {
            Dalnovo_main.getFilePathCallback(activity).onReceiveValue(null);
        }
        Dalnovo_main.setFilePathCallback(activity, filePathCallback);

        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), XorStringDecoder.decode(""));
        if(!imageFolder.exists()) {
            imageFolder.mkdirs();
        }

        File imageFile = new File(imageFolder + File.separator + XorStringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + XorStringDecoder.decode(""));
        Dalnovo_main.setCameraImageUri(activity, Uri.fromFile(imageFile));

        Intent takePictureIntent = new Intent(XorStringDecoder.decode(""));
        takePictureIntent.putExtra(XorStringDecoder.decode(""), Dalnovo_main.getCameraImageUri(activity));

        Intent contentSelectionIntent = new Intent(XorStringDecoder.decode(""));
        contentSelectionIntent.addCategory(XorStringDecoder.decode(""));
        contentSelectionIntent.setType(XorStringDecoder.decode(""));
        contentSelectionIntent.putExtra(XorStringDecoder.decode(""), Dalnovo_main.allowedMimeTypes);

        Intent intentArray = Intent.createChooser(contentSelectionIntent, XorStringDecoder.decode(""));
        intentArray.putExtra(XorStringDecoder.decode(""), new Parcelable[] { takePictureIntent });

        activity.startActivityForResult(intentArray, 5);

        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {

        if(progress < 100 && Dalnovo_main.getProgressBar(activity).getVisibility() == ProgressBar.GONE) {
            Dalnovo_main.getProgressBar(activity).setVisibility(ProgressBar.VISIBLE);
        }
        Dalnovo_main.getProgressBar(activity).setProgress(progress);
        if(progress == 100) {
            Dalnovo_main.getProgressBar(activity).setVisibility(ProgressBar.GONE);
        }
    }
}
