/*
 * Adds horizontal divider lines to a LinearLayout. As a static helper, it also translates one set
 * of numeric error codes into another, with some results depending on a mode.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SeparatorViewFactory {
    private Context context;

    public SeparatorViewFactory(Context c) {
        this.context = c;
    }

    private void releaseContext() {
        context = null;
    }

    public final void addSeparator(LinearLayout parent, ResourceResolver resolver, LayoutParamsFactory layoutFactory, int left, int top, int right, int bottom) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(resolver.getDrawableId("d_line"));
        // The line is full width (-1) with the given pixel margins, and the image is set as the
        // background so it stretches to that width.
        parent.addView(imageView, LayoutParamsFactory.createLayoutParams(-1, -2, left, top, right, bottom));
    }

    public SeparatorViewFactory() {
    }

    /**
     * The mode matters only for 999 and 1007. 999 gives 501 in modes 2 and 3 and -1 otherwise;
     * 1007 gives 508 only in mode 2 and -1 otherwise. The other listed codes map the same in every
     * mode, e.g. 3001 and 1010 both give 502, and an unlisted code such as 1234 is returned
     * unchanged.
     */
    public static int mapErrorCode(int mode, int errorCode) {
        if (errorCode == 999) {
            if (mode == 2 || mode == 3) {
                return 501;
            }
            return -1;
        }
        if (errorCode == 3001) {
            return 502;
        }
        if (errorCode == 1006) {
            return 505;
        }
        if (errorCode == 1007) {
            if (mode != 2) {
                return -1;
            }
            return 508;
        }
        if (errorCode == 2001) {
            return 607;
        }
        if (errorCode == 2002) {
            return 610;
        }
        switch (errorCode) {
            case 1009:
                return 506;
            case 1010:
                return 502;
            case 1011:
                return 507;
            default:
                return errorCode;
        }
    }
}
