/*
 * Adapts a list of pending friend requests into recycler rows, each showing the sender through the
 * shared UserViewHolder layout plus accept and decline buttons. The list is held by reference, so
 * the owner refreshes rows by changing the list and calling notifyDataSetChanged. Each row's
 * holder remembers the request it last showed, and a button click passes that request's id to the
 * FriendRequests service and shows a short toast.
 */
package app.obdario.com.components.tabs.friendRequests;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.components.recyclerViewHolder.UserViewHolder;
import app.obdario.com.models.FriendRequest;
import app.obdario.com.models.User;
import app.obdario.com.services.FriendRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class FriendRequestsPendingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows so onBindViewHolder is never reached.
     */
    private List<FriendRequest> pendingFriendRequests;

    public FriendRequestsPendingRecyclerAdapter(List<FriendRequest> friendRequests) {
        this.pendingFriendRequests = friendRequests;
    }

    @Override
    public FriendRequestPendingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.friend_requests_pending_list_item, viewGroup, false);
        return new FriendRequestPendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is within 0 to getItemCount() - 1, so get does not go out of range while the
        // list is unchanged.
        FriendRequest friendRequest = pendingFriendRequests.get(position);
        ((FriendRequestPendingViewHolder) holder).bindView(friendRequest);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, for example 0 rows, and a list of 3 counts as 3 rows.
        return pendingFriendRequests != null ? pendingFriendRequests.size() : 0;
    }

    /**
     * Listens to its own two buttons, telling them apart by view id in onClick.
     */
    class FriendRequestPendingViewHolder extends UserViewHolder implements View.OnClickListener {

        @Bind(R.id.friend_request_list_accept_button)
        Button acceptButton;

        @Bind(R.id.friend_request_list_decline_button)
        Button declineButton;

        FriendRequest friendRequest;

        public FriendRequestPendingViewHolder(View itemView) {
            super(itemView);
            // Binds this holder's own fields after the UserViewHolder constructor has run.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the request before wiring the buttons, so a later click acts on the request
         * currently shown in this recycled row, not one shown earlier.
         */
        public void bindView(FriendRequest friendRequest) {
            this.friendRequest = friendRequest;
            User user = friendRequest.getSender();
            // Fills the inherited user part of the row with the request's sender.
            super.bindView(user);

            acceptButton.setOnClickListener(this);
            declineButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks from any other view match no case and do nothing.
            switch (v.getId()) {
                case R.id.friend_request_list_decline_button:
                    FriendRequests.getInstance().declineFriendRequest(friendRequest.getId());
                    Toast.makeText(itemView.getContext(), "Friend request declined", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.friend_request_list_accept_button:
                    FriendRequests.getInstance().acceptFriendRequest(friendRequest.getId());
                    Toast.makeText(itemView.getContext(), "Friend request accepted", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
