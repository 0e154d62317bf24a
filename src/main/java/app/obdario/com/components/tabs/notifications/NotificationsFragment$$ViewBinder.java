/*
 * Wires NotificationsFragment's recyclerView to the view with id notifications_recycler_view
 * during a ButterKnife bind; the required lookup throws if the layout lacks that id, and unbind
 * clears the reference.
 */
package app.obdario.com.components.tabs.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class NotificationsFragment$$ViewBinder<T extends NotificationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notifications_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.notifications_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
