/*
 * Looks up colors and strings through the application instance's Resources, so callers need no
 * Context; App.getInstance() must already be set.
 */
package com.belveren.client.util;

import android.content.res.Resources;

import com.belveren.client.App;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorId) {
        Resources resources = App.getInstance().getResources();
        return resources.getColor(colorId);
    }

    public static String getString(int stringId) {
        Resources resources = App.getInstance().getResources();
        return resources.getString(stringId);
    }
}
