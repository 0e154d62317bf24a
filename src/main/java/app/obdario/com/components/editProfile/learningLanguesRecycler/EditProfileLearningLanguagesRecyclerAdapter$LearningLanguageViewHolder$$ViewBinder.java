/*
 * Binds the four views of a learning-language card onto a holder by id: the card layout, the name
 * text, the level text and the flag image. Each view is cast to its field's type. unbind nulls all
 * four. Each lookup is required, so a row layout without one of these ids fails while binding.
 */
package app.obdario.com.components.editProfile.learningLanguesRecycler;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class EditProfileLearningLanguagesRecyclerAdapter$LearningLanguageViewHolder$$ViewBinder<T extends EditProfileLearningLanguagesRecyclerAdapter.LearningLanguageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The card itself is bound as well as its children, because the holder puts its click
        // listener on this layout.
        view = finder.findRequiredView(source, R.id.learning_language_layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.learning_language_layout, "field 'layout'");
        view = finder.findRequiredView(source, R.id.learning_language_name_item_list_text, "field 'name'");
        target.name = finder.castView(view, R.id.learning_language_name_item_list_text, "field 'name'");
        view = finder.findRequiredView(source, R.id.learning_language_level_item_list_text, "field 'level'");
        target.level = finder.castView(view, R.id.learning_language_level_item_list_text, "field 'level'");
        view = finder.findRequiredView(source, R.id.learning_language_flag_item_view_image, "field 'flag'");
        target.flag = finder.castView(view, R.id.learning_language_flag_item_view_image, "field 'flag'");
    }

    @Override public void unbind(T target) {
        target.layout = null;
        target.name = null;
        target.level = null;
        target.flag = null;
    }
}
