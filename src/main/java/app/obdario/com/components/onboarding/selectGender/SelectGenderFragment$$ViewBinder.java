/*
 * Connects SelectGenderFragment's two radio buttons and nextButton to their views by id, and nulls
 * them on unbind, which the fragment calls from onDestroyView. Every view is required: a missing
 * id makes bind fail with an error naming the field, and castView fails if the view is not of the
 * field's type.
 */
package app.obdario.com.components.onboarding.selectGender;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectGenderFragment$$ViewBinder<T extends app.obdario.com.components.onboarding.selectGender.SelectGenderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_gender_female_button, "field 'femaleButton'");
    target.femaleButton = finder.castView(view, R.id.select_gender_female_button, "field 'femaleButton'");
    view = finder.findRequiredView(source, R.id.select_gender_male_button, "field 'maleButton'");
    target.maleButton = finder.castView(view, R.id.select_gender_male_button, "field 'maleButton'");
    view = finder.findRequiredView(source, R.id.onboarding_next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.onboarding_next_button, "field 'nextButton'");
  }

  @Override
  public void unbind(T target) {
    target.femaleButton = null;
    target.maleButton = null;
    target.nextButton = null;
  }
}
