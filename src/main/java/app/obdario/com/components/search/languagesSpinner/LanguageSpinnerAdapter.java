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

/**
 * Spinner adapter showing each language's name with a flag image looked up by drawable name.
 */
public class LanguageSpinnerAdapter extends ArrayAdapter<Language> {

    public LanguageSpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public LanguageSpinnerAdapter(Context context, int resource, ArrayList<Language> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            // Inflated with a null parent, so layout parameters from the root of the item layout
            // are ignored.
            v = LayoutInflater.from(getContext()).inflate(R.layout.search_spinner_list_item, null);
        }

        Language p = getItem(position);

        // A null item leaves a recycled view showing the previous item's flag and name.
        if (p != null) {
            TextView tt = (TextView) v.findViewById(R.id.search_spinner_list_item_flag_name);
            ImageView ii = (ImageView) v.findViewById(R.id.search_spinner_list_item_flag_image);

            // The closed spinner looks up the flag by getNameForDrawable, as the drop-down does.
            ii.setImageResource(DrawableHelper.getDrawableFromName(v.getContext(), p.getNameForDrawable()));
            tt.setText(p.getName());
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.search_spinner_list_item, null);
        }

        Language p = getItem(position);

        if (p != null) {
            TextView tt = (TextView) v.findViewById(R.id.search_spinner_list_item_flag_name);
            ImageView ii = (ImageView) v.findViewById(R.id.search_spinner_list_item_flag_image);

            ii.setImageResource(DrawableHelper.getDrawableFromName(v.getContext(), p.getNameForDrawable()));
            tt.setText(p.getName());
        }

        return v;
    }
}
