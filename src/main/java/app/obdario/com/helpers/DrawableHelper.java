package app.obdario.com.helpers;

import android.content.Context;

/**
 * Finds drawables by name, e.g. the flag of a language.
 */
public class DrawableHelper {

    /**
     * The name is made a resource name first, so "Chinese (Mandarin)" looks up
     * R.drawable.chinese__mandarin_. Returns 0 when there is no such drawable.
     */
    public static int getDrawableFromName(Context context, String name) {
        return context.getResources().getIdentifier(resourceName(name), "drawable", context.getPackageName());
    }

    /**
     * Lower case, anything but letters, digits and '_' turned into '_'.
     */
    public static String resourceName(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9_]", "_");
    }
}
