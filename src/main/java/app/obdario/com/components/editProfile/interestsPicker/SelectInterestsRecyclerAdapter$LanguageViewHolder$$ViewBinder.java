/*
 * Connects a list row holder's name text view and its selection checkbox to children of the row
 * layout by id. bind finds each required view and casts it to the field type, and unbind clears
 * both fields so the holder no longer refers to the views.
 */
package app.obdario.com.components.editProfile.interestsPicker;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectInterestsRecyclerAdapter$LanguageViewHolder$$ViewBinder<T extends SelectInterestsRecyclerAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interests_picker_list_item_text, "field 'name'");
    target.name = finder.castView(view, R.id.interests_picker_list_item_text, "field 'name'");
    view = finder.findRequiredView(source, R.id.interests_picker_list_item_checkbox, "field 'isSelected'");
    target.isSelected = finder.castView(view, R.id.interests_picker_list_item_checkbox, "field 'isSelected'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.isSelected = null;
  }
}
