/*
 * Single-choice list of languages. The constructor asks LanguagesHelper for a filtered list, and
 * each row shows a name and a flag. A tap stores the row's id in selectedLanguage, rebinds every
 * row, and then reports the language through the callback. bindView dims or highlights each row by
 * comparing its id with the stored one.
 */
package app.obdario.com.components.onboarding.selectLearningLanguage.selectOneLanguageRecyclerAdapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.helpers.interfaces.LanguageCallback;
import app.obdario.com.models.Language;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SelectOneLanguageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Language> languages;
    LanguageCallback languageCallback;
    /**
     * An id of -1 means nothing is selected yet. onClick changes the id on this same object rather
     * than replacing it.
     */
    Language selectedLanguage = new Language(-1);

    public SelectOneLanguageRecyclerAdapter(ArrayList<Integer> removeLanguages, LanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
        languages =  LanguagesHelper.getInstance().filterLanguages(removeLanguages);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LanguageViewHolder)holder).bindView(languages.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when filterLanguages returned null.
        return (languages != null ? languages.size() : 0);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LanguageViewHolder(View itemView) {
            super(itemView);

            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.languages_list_item_name_text) TextView flagTitle;
        @Bind(R.id.languages_list_item_flag_image) ImageView flagImage;
        @Bind(R.id.language_list_item_layout) LinearLayout layout;

        public void bindView(Language language) {

            flagTitle.setText(language.getName());
            language.setImageDrawable(itemView.getContext(), flagImage);

            // Dims a row to 0.4 alpha with plain size-14 text only when three things hold: a
            // choice exists, the row is still fully opaque, and the row is not the chosen one. For
            // example, with id 3 chosen, a row for id 5 at alpha 1 is dimmed, while a row already
            // at 0.4 is left as it is.
            if (selectedLanguage.getId() != -1 && layout.getAlpha() == 1 && !selectedLanguage.getId().equals(language.getId())) {
                layout.setAlpha(0.4f);
                flagTitle.setTextSize(14);
                flagTitle.setTypeface(Typeface.DEFAULT);
            }

            // Runs after the dimming check, so the chosen row ends at alpha 1 with bold size-20
            // text even when it reuses a view that was dimmed.
            if (selectedLanguage.getId().equals(language.getId())) {
                flagTitle.setTextSize(20);
                flagTitle.setTypeface(Typeface.DEFAULT_BOLD);
                layout.setAlpha(1);
            }
        }

        /**
         * The row's position of the last layout: the adapter position is NO_POSITION (-1) until
         * the layout after notifyDataSetChanged, and the list itself never changes.
         */
        @Override
        public void onClick(View v) {
            Language language = languages.get(this.getLayoutPosition());
            selectedLanguage.setId(language.getId());

            // Rebinds all rows so the previous choice is dimmed before the fragment hears about
            // the new one.
            notifyDataSetChanged();

            languageCallback.callback(language);
        }
    }
}
