/*
 * Binds the clickable container and the text view of a LoadMoreView to its fields, and nulls them
 * on unbind.
 */
package app.obdario.com.components.UserProfile.languagesViewAdapter;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesViewAdapter$LoadMoreView$$ViewBinder<T extends LanguagesViewAdapter.LoadMoreView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_load_more_layout, "field 'loadMoreLayout'");
    // castView converts the found view to the field's type, so language_load_more_layout must be a
    // LinearLayout in that layout.
    target.loadMoreLayout = finder.castView(view, R.id.language_load_more_layout, "field 'loadMoreLayout'");
    view = finder.findRequiredView(source, R.id.language_load_more_text, "field 'loadMoreText'");
    target.loadMoreText = finder.castView(view, R.id.language_load_more_text, "field 'loadMoreText'");
  }

  @Override public void unbind(T target) {
    target.loadMoreLayout = null;
    target.loadMoreText = null;
  }
}
