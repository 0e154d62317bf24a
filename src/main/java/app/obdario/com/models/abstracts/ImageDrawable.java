/*
 * Abstract contract for loading a drawable into an ImageView, given either a Context or a View.
 */
package app.obdario.com.models.abstracts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageDrawable
{
    public abstract void setImageDrawable(Context context, ImageView img);
    public abstract void setImageDrawable(View v, ImageView img);
}
