package app.obdario.com.helpers;

import android.content.Context;

import java.util.Locale;

/**
 * Finds drawables by name, e.g. the flag of a language.
 */
public class DrawableHelper {

    /**
     * The name is made a resource name first, so "Chinese (Mandarin)" looks up
     * R.drawable.chinese__mandarin_. Returns 0 when there is no such drawable.
     */
    public static int getDrawableFromName(Context context, String name) {
        // The drawable is found by name at run time. Renaming a flag drawable gives 0 here, with
        // no build error.
        return context.getResources().getIdentifier(resourceName(name), "drawable", context.getPackageName());
    }

    /**
     * Lower case whatever the device's language, anything but letters, digits and '_' turned
     * into '_'.
     */
    public static String resourceName(String name) {
        // Locale.ROOT matters: under a Turkish default locale "I" would lower to a dotless i,
        // which is then turned into '_'.
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }
}
