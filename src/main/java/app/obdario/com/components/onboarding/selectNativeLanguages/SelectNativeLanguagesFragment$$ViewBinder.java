/*
 * Copies the native-languages fragment's list and button out of its inflated layout by id, casting
 * each to its field's type; unbind clears both fields.
 */
package app.obdario.com.components.onboarding.selectNativeLanguages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectNativeLanguagesFragment$$ViewBinder<T extends app.obdario.com.components.onboarding.selectNativeLanguages.SelectNativeLanguagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Looks up the same two ids as the learning-language binder, so the native-languages layout
    // must define them too, or findRequiredView fails.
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
