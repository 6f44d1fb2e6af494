/*
 * Turns a TedPermission result into a message on the activity's Handler, so the activity handles
 * the outcome on that Handler's thread.
 */
package app.messages;

import com.gun0912.tedpermission.PermissionListener;
import com.rentetro.ex.Dalnovo_main;

import java.util.List;

public class PermissionHandler implements PermissionListener {

    public final Dalnovo_main activity;

    public PermissionHandler(Dalnovo_main activity) {
        this.activity = activity;
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public void onPermissionGranted() {
        // Message code 101 signals that the requested permissions were granted.
        Dalnovo_main.getHandler(this.activity).sendEmptyMessage(101);
    }

    @Override // com.gun0912.tedpermission.PermissionListener
    public void onPermissionDenied(List<String> deniedPermissions) {
        // Message code 102 signals a denial; the list of denied permissions is dropped, so only
        // the code tells the two cases apart.
        Dalnovo_main.getHandler(this.activity).sendEmptyMessage(102);
    }
}
