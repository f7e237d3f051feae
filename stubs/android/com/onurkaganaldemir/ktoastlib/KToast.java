// Stand-in for KToast: a plain Toast showing the message at the given gravity.
package com.onurkaganaldemir.ktoastlib;

import android.app.Activity;
import android.widget.Toast;

/**
 * Both kinds show the same plain Toast; durations over 2000 become long.
 */
public class KToast {

    public static void errorToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration);
    }

    public static void successToast(Activity activity, String message, int gravity, int duration) {
        show(activity, message, gravity, duration);
    }

    private static void show(Activity activity, String message, int gravity, int duration) {
        Toast toast = Toast.makeText(activity, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
