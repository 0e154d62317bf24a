/*
 * Connects NoConnectionFragment's checkAgainButton field to the view with the matching id in the
 * inflated layout, and clears it again on unbind. The lookup is required, so a missing view makes
 * bind fail with an error naming the field.
 */
package app.obdario.com.components.noConnection;

import android.view.View;
import android.widget.Button;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class NoConnectionFragment$$ViewBinder<T extends app.obdario.com.components.noConnection.NoConnectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_connection_check_again_button, "field 'checkAgainButton'");
    target.checkAgainButton = finder.castView(view, R.id.no_connection_check_again_button, "field 'checkAgainButton'");
  }

  @Override
  public void unbind(T target) {
    target.checkAgainButton = null;
  }
}
