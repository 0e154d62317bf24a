/*
 * Lists the user's learning languages as clickable cards, each showing a language name, its level
 * and a flag. For each row, the language is found through LanguagesHelper by the
 * LearningLanguageLevel's id, and the name and flag come from it. A tap on a card passes that
 * row's LearningLanguageLevel to the callback given to the constructor, and the caller decides
 * what the tap does.
 */
package app.obdario.com.components.editProfile.learningLanguesRecycler;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.helpers.interfaces.LearningLanguageCallback;
import app.obdario.com.models.Language;
import app.obdario.com.models.LearningLanguageLevel;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class EditProfileLearningLanguagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LearningLanguageLevel> languages;
    /**
     * Called once for each card tap, with the item that card shows.
     */
    private LearningLanguageCallback callback;

    public EditProfileLearningLanguagesRecyclerAdapter(ArrayList<LearningLanguageLevel> languages, LearningLanguageCallback callback) {
        this.callback = callback;
        this.languages = languages;
    }

    @Override
    public LearningLanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.learning_language_item_list, viewGroup, false);
        return new LearningLanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LearningLanguageLevel learningLanguageLevel = languages.get(position);
        ((LearningLanguageViewHolder) viewHolder).bindView(learningLanguageLevel);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return languages != null ? languages.size() : 0;
    }

    class LearningLanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Stored on each bind so onClick reports the item this reused holder shows now, not one it
         * showed before.
         */
        LearningLanguageLevel learningLanguageLevel;
        @Bind(R.id.learning_language_name_item_list_text)
        TextView name;
        @Bind(R.id.learning_language_level_item_list_text)
        TextView level;
        @Bind(R.id.learning_language_flag_item_view_image)
        ImageView flag;
        @Bind(R.id.learning_language_layout)
        CardView layout;

        public LearningLanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(LearningLanguageLevel learningLanguageLevel) {
            this.learningLanguageLevel = learningLanguageLevel;
            // The level's id is used as a language id to find the name and flag for this row.
            Language language = LanguagesHelper.getInstance().getLanguageFromLanguageId(learningLanguageLevel.getId());
            name.setText(language.getName());
            level.setText(learningLanguageLevel.getLanguageLevel());
            // The flag is looked up by the lower-cased language name, the same way as in the
            // picker rows.
            flag.setImageResource(DrawableHelper.getDrawableFromName(itemView.getContext(), language.getName().toLowerCase()));
            // The listener is on the whole card, so a tap anywhere on it calls the callback.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            callback.callback(learningLanguageLevel);
        }
    }
}
