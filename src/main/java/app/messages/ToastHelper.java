package app.messages;

import android.widget.Toast;

import com.rentetro.ex.Dalnovo_main;

public class ToastHelper {
    public final Dalnovo_main owner;
    public void showToast(String msg){
        Toast.makeText(owner, msg, Toast.LENGTH_LONG).show();
    }
    public ToastHelper(Dalnovo_main owner){this.owner=owner;}
}
