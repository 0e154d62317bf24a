package app.obdario.com.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.models.abstracts.ImageDrawable;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;

/**
 * A language of assets/languages.json; its image is the flag drawable named after it.
 */
public class Language extends ImageDrawable {

    private Integer id;
    private String name;
    /**
     * 1-based place of the language in the list.
     */
    private int position;

    public Language() {
    }

    /**
     * A stub with only an id, enough to find the matching language in a list, since equality uses
     * the id alone.
     */
    public Language(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The name as a resource name, e.g. "Chinese (Mandarin)" gives "chinese__mandarin_".
     */
    public String getNameForDrawable() {
        // name must be set; resourceName calls toLowerCase on it.
        return DrawableHelper.resourceName(name);
    }

    @Override
    public void setImageDrawable(Context context, ImageView img) {
        // getDrawableFromName converts the name again, which changes nothing, since the name
        // already holds only a-z, 0-9 and '_'.
        img.setImageResource(DrawableHelper.getDrawableFromName(context, getNameForDrawable()));
    }

    @Override
    public void setImageDrawable(View v, ImageView img) {
        img.setImageResource(DrawableHelper.getDrawableFromName(v.getContext(), getNameForDrawable()));
    }

    /**
     * The ids of the languages, in the same order.
     */
    public static ArrayList<Integer> extractIds(ArrayList<Language> languages) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Language language : languages) {
            // A language without an id adds a null entry.
            ids.add(language.getId());
        }
        return ids;
    }

    /**
     * Equal by id; a language without id equals nothing.
     */
    @Override
    public boolean equals(Object language) {
        return language instanceof Language && id != null && id.equals(((Language) language).getId());
    }

    @Override
    public int hashCode() {
        // Every language without an id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("position", position)
                .toString();
    }
}
