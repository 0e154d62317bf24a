/*
 * Shows a list of languages, obtained once from LanguagesHelper.filterLanguages with the given
 * ids, and lets the user toggle any number of them. A tap on a row flips that language's
 * membership in selectedLanguages, passes the selection to the callback, and redraws every row. On
 * each redraw, bindView reads the shared selection to style selected languages large, bold and
 * black, and the others small and faded.
 */
package app.obdario.com.components.onboarding.selectNativeLanguages.selectMultipleLanguageRecyclerAdapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.helpers.interfaces.LanguagesCallback;
import app.obdario.com.models.Language;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SelectMultipleLanguageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Language> languages;
    /**
     * Shared by every holder and kept in tap order; contains and remove compare entries with
     * Language.equals.
     */
    ArrayList<Language> selectedLanguages = new ArrayList<>();
    LanguagesCallback languagesCallback;

    public SelectMultipleLanguageRecyclerAdapter(ArrayList<Integer> removeLanguages, LanguagesCallback languagesCallback) {
        this.languagesCallback = languagesCallback;
        languages = LanguagesHelper.getInstance().filterLanguages(removeLanguages);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        languageViewHolder.bindView(languages.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list from the helper shows as zero rows instead of failing.
        return languages != null ? languages.size() : 0;
    }


    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @Bind(R.id.languages_list_item_name_text)
        TextView flagTitle;

        @Bind(R.id.languages_list_item_flag_image)
        ImageView flagImage;

        @Bind(R.id.language_list_item_layout)
        LinearLayout layout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Fills flagTitle, flagImage and layout through the matching ViewBinder; bindView
            // needs all three set before it runs.
            ButterKnife.bind(this, itemView);
        }

        public void bindView(Language language) {
            this.flagTitle.setText(language.getName());

            language.setImageDrawable(itemView.getContext(), flagImage);
            // Selection is read from the shared list on every bind, and both branches set all four
            // style properties, so a recycled holder never keeps the style of the language it
            // showed before.
            if (selectedLanguages.contains(language)){
                flagTitle.setTextSize(22);
                flagTitle.setAlpha(1);
                flagTitle.setTypeface(Typeface.DEFAULT_BOLD);
                flagTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            } else{
                flagTitle.setTextSize(14);
                flagTitle.setAlpha(0.8f);
                flagTitle.setTypeface(Typeface.DEFAULT);
                flagTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.light_black));
            }
        }

        @Override
        public void onClick(View view) {
            // The position of the last layout, as the adapter position is NO_POSITION (-1) until
            // the layout after notifyDataSetChanged; the list itself never changes.
            Language language = languages.get(getLayoutPosition());
            if (selectedLanguages.contains(language)){
                // language is an object, so this calls remove(Object), which drops the first equal
                // entry rather than an index.
                selectedLanguages.remove(language);
            } else {
                selectedLanguages.add(language);
            }

            // The callback is handed the adapter's own list rather than a copy, so later taps also
            // change what it holds.
            languagesCallback.callback(selectedLanguages);
            // Rebinds all rows so the tapped row's new style appears; no other row's data changes.
            notifyDataSetChanged();
        }
    }
}
