/*
 * Copies two views of an inflated layout into the fragment's fields, looking each one up by id and
 * casting it to the field's type; unbind sets both fields back to null.
 */
package app.obdario.com.components.onboarding.selectLearningLanguage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectLearningLanguageFragment$$ViewBinder<T extends app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so the layout must
    // hold both views.
    view = finder.findRequiredView(source, R.id.onboarding_step1_language_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.onboarding_step1_language_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.onboarding_select_learning_language_next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.onboarding_select_learning_language_next_button, "field 'nextButton'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.nextButton = null;
  }
}
