/*
 * Finds the required recycler view in the fragment's inflated layout, casts it and stores it in
 * the fragment's recyclerView field; unbind sets that field back to null so the fragment holds no
 * view reference.
 */
package app.obdario.com.components.tabs.friendRequests;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class FriendRequestsFragment$$ViewBinder<T extends FriendRequestsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and the description string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.friend_requests_pending_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.friend_requests_pending_recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
