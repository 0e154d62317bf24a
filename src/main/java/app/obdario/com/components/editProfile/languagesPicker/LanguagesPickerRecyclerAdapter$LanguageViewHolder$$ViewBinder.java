/*
 * Binds the three views of one language row onto a holder by id: the name text, the flag image and
 * the selection checkbox. unbind sets all three back to null. Each lookup is a required view, so a
 * row layout that lacks one of these ids fails while binding and does not leave a null field
 * behind.
 */
package app.obdario.com.components.editProfile.languagesPicker;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesPickerRecyclerAdapter$LanguageViewHolder$$ViewBinder<T extends LanguagesPickerRecyclerAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.languages_picker_list_item_name_text, "field 'name'");
        target.name = finder.castView(view, R.id.languages_picker_list_item_name_text, "field 'name'");
        view = finder.findRequiredView(source, R.id.languages_picker_list_item_flag_image, "field 'flag'");
        target.flag = finder.castView(view, R.id.languages_picker_list_item_flag_image, "field 'flag'");
        view = finder.findRequiredView(source, R.id.languages_picker_list_item_checkbox, "field 'isSelected'");
        target.isSelected = finder.castView(view, R.id.languages_picker_list_item_checkbox, "field 'isSelected'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.flag = null;
        target.isSelected = null;
    }
}
