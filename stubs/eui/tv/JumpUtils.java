/*
 * Stand-in for a class of the vendor's eui SDK, which no registry serves: only the members that
 * eui.tv.lap calls.
 */
package eui.tv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class JumpUtils {
    /** Starts the activity; false when none answers the intent. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
