/*
 * Binds the flag, name, learning-bar and native-bar views of a LearningLanguageView entry to its
 * fields, and nulls them on unbind.
 */
package app.obdario.com.components.UserProfile.languagesViewAdapter;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesViewAdapter$LearningLanguageView$$ViewBinder<T extends LanguagesViewAdapter.LearningLanguageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in both the small and the normal row layout, since findRequiredView fails
    // with the quoted description when a view is missing.
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag, "field 'flagImage'");
    target.flagImage = finder.castView(view, R.id.language_display_item_list_flag, "field 'flagImage'");
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag_name, "field 'flagName'");
    target.flagName = finder.castView(view, R.id.language_display_item_list_flag_name, "field 'flagName'");
    // The empty level bar is not bound here, so LearningLanguageView never touches it.
    view = finder.findRequiredView(source, R.id.language_display_item_learning_level, "field 'learningLevel'");
    target.learningLevel = view;
    view = finder.findRequiredView(source, R.id.language_display_item_native_level, "field 'nativeLevel'");
    target.nativeLevel = view;
  }

  @Override public void unbind(T target) {
    target.flagImage = null;
    target.flagName = null;
    target.learningLevel = null;
    target.nativeLevel = null;
  }
}
