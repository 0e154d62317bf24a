package app.obdario.com.helpers;

import android.content.Context;

/**
 * Finds drawables by name, e.g. the flag of a language.
 */
public class DrawableHelper {

    /**
     * The name is made a resource name first (lower case, anything but letters, digits and '_'
     * turned into '_'), so "Chinese (Mandarin)" looks up R.drawable.chinese__mandarin_. Returns 0
     * when there is no such drawable.
     */
    public static int getDrawableFromName(Context context, String name) {
        String resourceName = name.toLowerCase().replaceAll("[^a-z0-9_]", "_");
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }
}
