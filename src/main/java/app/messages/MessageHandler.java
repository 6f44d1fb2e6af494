package app.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentetro.ex.Dalnovo_main;

/**
* Main Message Handler
*
*
* 각종 MSG 핸들러 START
*/
public class MessageHandler extends Handler {
    public static final int MSG_TEXT = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_IMAGE = 3;
    public static final int MSG_RESTART = 16;
    public static final int MSG_ALERT = 17;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (message.arg1 == MSG_TEXT) {
            TextView textView = (TextView) message.obj;
            String text = message.arg2 + "";
            textView.setText(text + XorDecoder.decode(""));
        } else if (message.arg1 == MSG_PROGRESS) {
            ProgressBar progressBar = (ProgressBar) message.obj;
            progressBar.setProgress(message.arg2);
        } else if (message.arg1 == MSG_IMAGE) {
            ImageView image = (ImageView) message.obj;
            image.setImageResource(message.arg2);
        } else if (message.arg1 == MSG_RESTART) {
            /* 첫화면으로 리스타트 하는 메세지 */
            Intent intent = new Intent(((Activity) message.obj), Dalnovo_main.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ((Activity) message.obj).startActivity(intent);
            ((Activity) message.obj).finish();
        } else if (message.arg1 == MSG_ALERT) {
            /* 확인 버튼을 누르면 앱을 종료시킴. */
                AlertDialog.Builder builder = new AlertDialog.Builder(((Activity) message.obj));
                builder.setTitle(XorStrings.xorDecode(""));
                builder.setMessage(XorDecoder.decode(""));
                builder.setPositiveButton(XorStrings.xorDecode(""), new ProcessKillListener(this));
                builder.show();
        }
    }

    public static Message createMessage(Object object, int arg1, int arg2) {
        Message message = new Message();
        message.obj = object;
        message.arg1 = arg1;
        message.arg2 = arg2;
        return message;
    }


}
