/*
 * Looks up the flag, name and three level-bar views of a LanguageView entry by id, stores them in
 * its fields, and clears those fields again on unbind.
 */
package app.obdario.com.components.UserProfile.languagesViewAdapter;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesViewAdapter$LanguageView$$ViewBinder<T extends LanguagesViewAdapter.LanguageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so both row
    // layouts that LanguageView may inflate must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag, "field 'flagImage'");
    target.flagImage = finder.castView(view, R.id.language_display_item_list_flag, "field 'flagImage'");
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag_name, "field 'flagName'");
    target.flagName = finder.castView(view, R.id.language_display_item_list_flag_name, "field 'flagName'");
    view = finder.findRequiredView(source, R.id.language_display_item_learning_level, "field 'learningLevel'");
    // The level bars are plain View fields, so they are assigned without castView.
    target.learningLevel = view;
    view = finder.findRequiredView(source, R.id.language_display_item_native_level, "field 'nativeLevel'");
    target.nativeLevel = view;
    // Of the row binders, only this one binds the empty level bar.
    view = finder.findRequiredView(source, R.id.language_display_item_empty_level, "field 'emptyLevel'");
    target.emptyLevel = view;
  }

  @Override public void unbind(T target) {
    target.flagImage = null;
    target.flagName = null;
    target.learningLevel = null;
    target.nativeLevel = null;
    target.emptyLevel = null;
  }
}
