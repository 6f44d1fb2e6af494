package com.soltato.magicmrs.etc;

import android.content.Context;

/**
 * Looks resources up by name in the app package, so the library code needs no R class.
 */
public class ResourceHelper {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package;
     * callers must check for 0 before using the id.
     */
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
