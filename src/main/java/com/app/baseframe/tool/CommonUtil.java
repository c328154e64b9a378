package com.app.baseframe.tool;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class CommonUtil {

    /**
     * Sets the alpha of the activity's window: 0.5 dims it, 1.0 restores it.
     */
    public static void bgAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The authority of the app's FileProvider, as declared in the manifest.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
