/*
 * Supplies the rows of the language picker, one for each entry in allLanguages. Each row shows a
 * name, a flag and a checkbox that is ticked when the language's id is in selectedLanguages.
 * Clicks write straight into that list, which is the object the caller passed in, so the caller
 * sees each change without any callback.
 */
package app.obdario.com.components.editProfile.languagesPicker;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.models.Language;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class LanguagesPickerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, not a copy. Row clicks add ids to it and remove ids from it.
     */
    private ArrayList<Integer> selectedLanguages;
    private ArrayList<Language> allLanguages;

    public LanguagesPickerRecyclerAdapter(ArrayList<Integer> selectedLanguages, ArrayList<Language> allLanguages) {
        this.selectedLanguages = selectedLanguages;
        this.allLanguages = allLanguages;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.languages_picker_list_item, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Language language = allLanguages.get(position);
        ((LanguageViewHolder) viewHolder).bindView(language);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return allLanguages != null ? allLanguages.size() : 0;
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.languages_picker_list_item_name_text)
        TextView name;
        @Bind(R.id.languages_picker_list_item_flag_image)
        ImageView flag;
        @Bind(R.id.languages_picker_list_item_checkbox)
        AppCompatCheckBox isSelected;
        Language language;

        public LanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(Language language) {
            this.language = language;
            name.setText(language.getName());
            // The flag is looked up by the lower-cased language name, so a language named
            // "English" uses the drawable named "english".
            flag.setImageResource(DrawableHelper.getDrawableFromName(itemView.getContext(), language.getName().toLowerCase()));
            // Holders are reused, so the tick is set again on every bind. Without this, a reused
            // row would keep the tick of the language it showed before.
            isSelected.setChecked(selectedLanguages.contains(language.getId()));
            isSelected.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The checkbox has already toggled when this runs, so isChecked gives the new state:
            // ticked adds the id and unticked removes it.
            if (isSelected.isChecked()) {
                selectedLanguages.add(language.getId());
            } else {
                selectedLanguages.remove(language.getId());
            }
        }
    }
}
