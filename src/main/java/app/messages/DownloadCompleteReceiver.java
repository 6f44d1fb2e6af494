package app.messages;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rentetro.ex.Dalnovo_main;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final Dalnovo_main activity;

    public DownloadCompleteReceiver(Dalnovo_main activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long referenceId = intent.getLongExtra(
                XorStringDecoder.decode(""),-1);
        if(Dalnovo_main.getDownloadId(activity) == referenceId) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(referenceId);
            Cursor c = Dalnovo_main.getDownloadManager(activity).query(query); //지정한 쿼리를 실행한다.
            if (!c.moveToFirst()) { c.close(); return; }  // the download was removed before this broadcast

            int columnIndex = c.getColumnIndex(XorStringDecoder.decode("")); //다운 상태의 컬럼 인덱스 값을 가지고 온다.

            int columnReason = c.getColumnIndex(XorStringDecoder.decode("")); //다운 실패했을 경우 에러 확인을 위한 컬럼의 인덱스 값을 가지고 온다.

            int status = c.getInt(columnIndex); // Download status를 가지고 온다.
            int reason = c.getInt(columnReason); //실패했을 경우 에러 이유 값을 가지고 온다.

            switch(status){
                case DownloadManager.STATUS_SUCCESSFUL: //다운로드가 성공한 상태
                    String savedFilePath = c.getString(c.getColumnIndex(XorStringDecoder.decode(""))); // 파일이 저장된 path를 가지고 온다.

                    Toast.makeText(activity.getApplicationContext(), XorStringDecoder.decode("") , Toast.LENGTH_SHORT).show();


                    Intent install = new Intent(XorStringDecoder.decode(""));

                    File file = new File(Uri.parse(savedFilePath).getPath()); // 저장된 파일 path로 부터 File 객체를 생성
                    Uri apkURI = FileProvider.getUriForFile(activity, XorStringDecoder.decode(""),file);

                    install.setDataAndType(apkURI,activity.mimeType);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        activity.startActivity(install); //파일 설치 Intent를 실행시키는 곳
                    }catch (ActivityNotFoundException e) {//apk설치에 적합하는 application을 찾지 못할 경우
                        Dalnovo_main.getHandler(activity).sendEmptyMessage(0);
                        Toast.makeText(activity.getBaseContext(), XorStringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    }
                    break;

                case DownloadManager.STATUS_PAUSED :
                    Toast.makeText(activity.getApplicationContext(), XorStringDecoder.decode("") , Toast.LENGTH_SHORT).show();
                    break;

                case DownloadManager.STATUS_PENDING:
                    break;

                case DownloadManager.STATUS_RUNNING:
                    break;

                case DownloadManager.STATUS_FAILED: //다운로드 실패한 상태
                    Toast.makeText(activity.getApplicationContext(), XorStringDecoder.decode("") , Toast.LENGTH_SHORT).show();
                    break;
            }
            c.close();
        }
    }
}
