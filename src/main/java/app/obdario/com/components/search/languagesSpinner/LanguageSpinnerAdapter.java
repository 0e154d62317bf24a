/*
 * Shows each Language in a spinner as a row with a flag image and the language name, for both the
 * closed spinner and its open list. getView reuses a passed-in row when there is one and inflates
 * its own row layout otherwise, so the resource id given to either constructor does not shape
 * these rows. The two-argument constructor starts with no items.
 */
package app.obdario.com.components.search.languagesSpinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.models.Language;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends ArrayAdapter<Language> {

    public LanguageSpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public LanguageSpinnerAdapter(Context context, int resource, ArrayList<Language> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.search_spinner_list_item, null);
        }

        // A null item leaves the row untouched, so a reused row keeps its previous flag and name.
        Language language = getItem(position);

        if (language != null) {
            TextView nameText = (TextView) view.findViewById(R.id.search_spinner_list_item_flag_name);
            ImageView flagImage = (ImageView) view.findViewById(R.id.search_spinner_list_item_flag_image);

            // The flag drawable is looked up by a name taken from the language, not by a fixed
            // resource id.
            flagImage.setImageResource(DrawableHelper.getDrawableFromName(view.getContext(), language.getNameForDrawable()));
            nameText.setText(language.getName());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open list shows the same row as the closed spinner.
        return getView(position, convertView, parent);
    }
}
