/*
 * Shows a list of language ids as rows, each with the language's name and a flag image. Each
 * holder looks up the Language for its id through LanguagesHelper. It picks the flag drawable by
 * the lowercased name through DrawableHelper. The rows have no click handling; the adapter only
 * displays the ids it is given.
 */
package app.obdario.com.components.editProfile.nativeLanguageRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.DrawableHelper;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.models.Language;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class EditProfileNativeLanguagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> languageIds;

    class NativeLanguageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.language_name_list_item) TextView name;
        @Bind(R.id.language_image_list_item) ImageView flag;
        Integer languageId;

        public NativeLanguageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(int languageId) {
            this.languageId = languageId;
            // The id must resolve to a language, since its name is read right after.
            Language language = LanguagesHelper.getInstance().getLanguageFromLanguageId(languageId);
            name.setText(language.getName());
            // The flag is found by name, so a language named French looks for a drawable called
            // french; the drawable names must match the lowercased language names.
            flag.setImageResource(DrawableHelper.getDrawableFromName(
                    itemView.getContext(), language.getName().toLowerCase()));
        }
    }

    public EditProfileNativeLanguagesRecyclerAdapter(List<Integer> languageIds) {
        this.languageIds = languageIds;
    }

    @Override
    public NativeLanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_language_list_item, viewGroup, false);
        return new NativeLanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries must be non-null, since bindView takes an int and this Integer is unboxed when
        // passed.
        Integer languageId = languageIds.get(position);
        ((NativeLanguageViewHolder)holder).bindView(languageId);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return languageIds != null ? languageIds.size() : 0;
    }
}
