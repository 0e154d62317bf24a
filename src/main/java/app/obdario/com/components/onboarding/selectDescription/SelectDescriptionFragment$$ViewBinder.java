/*
 * Connects SelectDescriptionFragment's nextButton and textView fields to their views by id in the
 * given source, and nulls both on unbind. Each lookup is required, so a layout lacking either id
 * makes bind fail with a message naming that field.
 */
package app.obdario.com.components.onboarding.selectDescription;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectDescriptionFragment$$ViewBinder<T extends app.obdario.com.components.onboarding.selectDescription.SelectDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.onboarding_next_button, "field 'nextButton'");
    view = finder.findRequiredView(source, R.id.select_description_description_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.select_description_description_text, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.nextButton = null;
    target.textView = null;
  }
}
