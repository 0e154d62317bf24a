package app.obdario.com.helpers;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app is on screen.
 */
public class StateHelper {

    /**
     * True unless a foreground process holds this package; also true when the system gives no
     * process list.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible, or ranked
            // lower, counts as background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                // Several packages can share one process, so every entry is checked.
                for (String packageName : process.pkgList) {
                    if (packageName.equals(context.getPackageName())) return false;
                }
            }
        }
        return true;
    }
}
