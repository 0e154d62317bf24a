/*
 * Binds the accept and decline buttons of a pending friend request row to the view holder's
 * fields, after the parent user row binder has filled the fields inherited from UserViewHolder.
 * unbind clears the fields in the same layered order, parent first.
 */
package app.obdario.com.components.tabs.friendRequests;

import android.view.View;
import android.widget.Button;

import app.obdario.com.R;
import app.obdario.com.components.recyclerViewHolder.UserViewHolder$$ViewBinder;

import butterknife.ButterKnife;

public class FriendRequestsPendingRecyclerAdapter$FriendRequestPendingViewHolder$$ViewBinder<T extends FriendRequestsPendingRecyclerAdapter.FriendRequestPendingViewHolder> extends UserViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the UserViewHolder binder first so the inherited user fields are set before this
    // holder's own buttons.
    super.bind(finder, target, source);
    View view;
    // Both button ids must exist in the row layout; a missing one makes findRequiredView fail.
    view = finder.findRequiredView(source, R.id.friend_request_list_accept_button, "field 'acceptButton'");
    target.acceptButton = finder.castView(view, R.id.friend_request_list_accept_button, "field 'acceptButton'");
    view = finder.findRequiredView(source, R.id.friend_request_list_decline_button, "field 'declineButton'");
    target.declineButton = finder.castView(view, R.id.friend_request_list_decline_button, "field 'declineButton'");
  }

  @Override
  public void unbind(T target) {
    // Clears the inherited fields too, so no view from the recycled row stays referenced.
    super.unbind(target);
    target.acceptButton = null;
    target.declineButton = null;
  }
}
