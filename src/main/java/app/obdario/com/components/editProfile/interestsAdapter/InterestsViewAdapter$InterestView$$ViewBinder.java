/*
 * Connects the interestName text view of an InterestView to the child with the interest item text
 * id: bind finds the required view inside the source and casts it, and unbind clears the field.
 */
package app.obdario.com.components.editProfile.interestsAdapter;

import android.view.View;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class InterestsViewAdapter$InterestView$$ViewBinder<T extends InterestsViewAdapter.InterestView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_list_item_text, "field 'interestName'");
    target.interestName = finder.castView(view, R.id.interest_list_item_text, "field 'interestName'");
  }

  @Override public void unbind(T target) {
    target.interestName = null;
  }
}
