/*
 * A model of one notification whose only mutable field is seen. It formats its age through
 * DateHelper and uses Glide to load its picture into a given ImageView, starting from either a
 * Context or a View.
 */
package app.obdario.com.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.obdario.com.helpers.DateHelper;
import app.obdario.com.models.abstracts.ImageDrawable;

import com.bumptech.glide.Glide;
import com.google.common.base.MoreObjects;

import java.util.Date;

/**
 * One row of the notifications list; image is the URL of the picture shown beside the text.
 */
public class Notification extends ImageDrawable {

    private int id;
    private String text;
    private boolean seen;
    private Date createdAt;
    private String image;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    /**
     * createdAt relative to now, e.g. "5 minutes ago".
     */
    public String getRelativeDate() {
        // createdAt is passed as it is, so a missing date reaches beautifyDate as null.
        return DateHelper.beautifyDate(createdAt);
    }

    /**
     * Both overloads load the same URL, centre-cropped with a zero-length cross-fade. The View
     * overload only borrows that view's context.
     */
    @Override
    public void setImageDrawable(Context context, ImageView img) {
        Glide.with(context)
                .load(image)
                .centerCrop()
                .crossFade(0)
                .into(img);
    }

    @Override
    public void setImageDrawable(View v, ImageView img) {
        Glide.with(v.getContext())
                .load(image)
                .centerCrop()
                .crossFade(0)
                .into(img);
    }

    /**
     * The image URL is left out of this text.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("text", text)
                .add("seen", seen)
                .add("Date", createdAt)
                .toString();
    }
}
