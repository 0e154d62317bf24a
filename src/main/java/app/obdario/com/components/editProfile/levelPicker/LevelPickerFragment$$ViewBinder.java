/*
 * Finds the level picker's recycler view in a source view and stores it in the fragment's
 * levelPickerRecycler field, and unbind sets that field back to null. The lookup is required, so
 * the quoted text names the field in the error ButterKnife reports if the layout lacks this id.
 */
package app.obdario.com.components.editProfile.levelPicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LevelPickerFragment$$ViewBinder<T extends app.obdario.com.components.editProfile.levelPicker.LevelPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level_picker_recycler_view, "field 'levelPickerRecycler'");
    target.levelPickerRecycler = finder.castView(view, R.id.level_picker_recycler_view, "field 'levelPickerRecycler'");
  }

  @Override public void unbind(T target) {
    target.levelPickerRecycler = null;
  }
}
