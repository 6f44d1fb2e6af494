package app.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentetro.ex.Dalnovo_main;

import java.io.File;

public class FileOpenThread extends Thread {

	public String folderPath;
	public String fileName;
	public final Dalnovo_main owner;
	
	@Override
	public void run() {
		File openFile = null;
		
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName);
		if(fileName.equals(XorStrings.xorDecode(""))) {
			mimeType = XorDecoder.decode("");
		}
		
        if(mimeType != null){
            openFile = Dalnovo_main.downloadFileFor(owner, folderPath, fileName);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(XorStrings.xorDecode(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(Uri.fromFile(openFile), mimeType);
            try {
            	 owner.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Dalnovo_main.getHandler(owner).sendEmptyMessage(0);
				owner.runOnUiThread(() -> Toast.makeText(owner.getBaseContext(), XorDecoder.decode(""), Toast.LENGTH_LONG).show());
			}
        }else {
        	Dalnovo_main.getHandler(owner).sendEmptyMessage(0);
		}
	}
	
	public FileOpenThread(Dalnovo_main owner , String foldername,String filename) {
		super();
		this.owner = owner;
		this.folderPath = foldername;
		this.fileName = filename;
	}
}
