/*
 * Finds a row's clickable layout and its level text view in a source view and stores them in the
 * view holder's layout and levelText fields; unbind sets both back to null. Each lookup is
 * required, so a row layout missing either id fails when the holder is bound.
 */
package app.obdario.com.components.editProfile.levelPicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LevelPickerRecyclerAdapter$LanguageViewHolder$$ViewBinder<T extends app.obdario.com.components.editProfile.levelPicker.LevelPickerRecyclerAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level_picker_layout_list_item, "field 'layout'");
    target.layout = finder.castView(view, R.id.level_picker_layout_list_item, "field 'layout'");
    view = finder.findRequiredView(source, R.id.level_picker_level_text, "field 'levelText'");
    target.levelText = finder.castView(view, R.id.level_picker_level_text, "field 'levelText'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.levelText = null;
  }
}
