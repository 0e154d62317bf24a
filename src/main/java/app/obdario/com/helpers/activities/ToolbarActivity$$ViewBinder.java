/*
 * Binds the two optional toolbar views of a ToolbarActivity from the given source and clears them
 * again on unbind.
 */
package app.obdario.com.helpers.activities;

import android.view.View;
import android.widget.RelativeLayout;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

public class ToolbarActivity$$ViewBinder<T extends ToolbarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when the layout lacks the id, and castView passes that null
    // through, so layouts without these views leave the fields null instead of failing.
    view = finder.findOptionalView(source, R.id.no_connected_bar, null);
    target.disconnectedBar = finder.castView(view, R.id.no_connected_bar, "field 'disconnectedBar'");
    view = finder.findOptionalView(source, R.id.toolbar_text_subtitle, null);
    target.subtitle = finder.castView(view, R.id.toolbar_text_subtitle, "field 'subtitle'");
  }

  @Override public void unbind(T target) {
    target.disconnectedBar = null;
    target.subtitle = null;
  }
}
