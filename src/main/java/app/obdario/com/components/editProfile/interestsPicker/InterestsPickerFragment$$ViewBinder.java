/*
 * Connects the interests picker fragment's two view fields to children of the inflated layout by
 * id: the recycler view that lists interests and the edit text used as a filter. bind looks up
 * each required view and casts it to the field's type, and unbind sets both fields back to null.
 */
package app.obdario.com.components.editProfile.interestsPicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class InterestsPickerFragment$$ViewBinder<T extends InterestsPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interests_picker_recycler_view, "field 'interestsPickerRecyclerView'");
    target.interestsPickerRecyclerView = finder.castView(view, R.id.interests_picker_recycler_view, "field 'interestsPickerRecyclerView'");
    view = finder.findRequiredView(source, R.id.interests_picker_edit_text, "field 'interestEditText'");
    target.interestEditText = finder.castView(view, R.id.interests_picker_edit_text, "field 'interestEditText'");
  }

  @Override public void unbind(T target) {
    target.interestsPickerRecyclerView = null;
    target.interestEditText = null;
  }
}
