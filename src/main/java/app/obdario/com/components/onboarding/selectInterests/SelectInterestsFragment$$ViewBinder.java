/*
 * Connects SelectInterestsFragment's recyclerView, nextButton and interestEditText fields to views
 * by id in the given source, and nulls all three on unbind. Each view is required, so bind stops
 * with an error naming the field if an id is absent from the layout or the view cannot be cast to
 * the field's type.
 */
package app.obdario.com.components.onboarding.selectInterests;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectInterestsFragment$$ViewBinder<T extends app.obdario.com.components.onboarding.selectInterests.SelectInterestsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_select_interests_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.onboarding_select_interests_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.onboarding_next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.onboarding_next_button, "field 'nextButton'");
    view = finder.findRequiredView(source, R.id.select_interest_filter_edit_text, "field 'interestEditText'");
    target.interestEditText = finder.castView(view, R.id.select_interest_filter_edit_text, "field 'interestEditText'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.nextButton = null;
    target.interestEditText = null;
  }
}
