/*
 * Binds only the flag image and the language name of a NativeLanguageView entry, and nulls both on
 * unbind.
 */
package app.obdario.com.components.UserProfile.languagesViewAdapter;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesViewAdapter$NativeLanguageView$$ViewBinder<T extends LanguagesViewAdapter.NativeLanguageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A native entry binds no level bars, so its layouts only need these two ids.
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag, "field 'flagImage'");
    target.flagImage = finder.castView(view, R.id.language_display_item_list_flag, "field 'flagImage'");
    view = finder.findRequiredView(source, R.id.language_display_item_list_flag_name, "field 'flagName'");
    target.flagName = finder.castView(view, R.id.language_display_item_list_flag_name, "field 'flagName'");
  }

  @Override public void unbind(T target) {
    target.flagImage = null;
    target.flagName = null;
  }
}
