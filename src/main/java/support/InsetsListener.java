/*
 * Adds the system bars' insets as padding to the view it is set on, so its content clears the
 * status and navigation bars. It returns the insets unconsumed, so child views still receive them.
 */
package support;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root view by the system-bar insets, as DalnovoApplication's listener does.
 */
public class InsetsListener implements OnApplyWindowInsetsListener {

    public final Activity activity;

    public InsetsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // setPadding replaces whatever padding the layout gave the view.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return windowInsets;
    }
}
