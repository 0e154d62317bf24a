/*
 * Adapts a list of users to search result rows, each showing the base user row plus an add-buddy
 * button, a request-sent label and a start-discussion button. onCreateViewHolder builds only
 * SearchUserViewHolder instances, which onBindViewHolder casts back. The holder then fills the row
 * from the user at that position and wires both buttons to that user. The adapter keeps the list
 * reference it was given, so changes made to that list show after a notify call.
 */
package app.obdario.com.components.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.recyclerViewHolder.UserViewHolder;
import app.obdario.com.constants.Constants;
import app.obdario.com.models.User;
import app.obdario.com.services.FriendRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<User> users;

    public SearchRecyclerAdapter(List<User> users) {
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_user_list_item, viewGroup, false);
        return new SearchUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final User user = users.get(position);

        // The cast holds because onCreateViewHolder creates no other holder type.
        SearchUserViewHolder holder = (SearchUserViewHolder) viewHolder;
        holder.bindView(user);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        return users != null ? users.size() : 0;
    }

    class SearchUserViewHolder extends UserViewHolder {

            @Bind(R.id.search_user_button)
            Button addBuddy;

            @Bind(R.id.search_user_list_item_added)
            TextView requestSent;

            @Bind(R.id.search_user_list_start_discussion)
            IconTextView startDiscussionButton;

        public SearchUserViewHolder(View v) {
            super(v);
            // Binds the three search-row fields; the base constructor has already run with the
            // same view.
            ButterKnife.bind(this, v);
            setDisplayInterests(false);
        }

        @Override
        public void bindView(final User user) {
            super.bindView(user);

            // A missing relation state counts as no pending request, so the add button is shown
            // and the label hidden.
            if(user.getRelationState() != null && user.getRelationState().isRequestPending())
            {
                addBuddy.setVisibility(View.GONE);
                requestSent.setVisibility(View.VISIBLE);
            } else {
                addBuddy.setVisibility(View.VISIBLE);
                requestSent.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind because a recycled holder may now show a
            // different user.
            addBuddy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user's state is changed locally before the request is sent, and
                    // notifyDataSetChanged then rebinds the rows so the button and label check
                    // above runs again on the new state.
                    user.newRelationState(Constants.REQUEST_SENT, true);
                    FriendRequests.getInstance().sendFriendRequest(user.getId());

                    Toast.makeText(itemView.getContext(), "Request sent", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            });

            startDiscussionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens a conversation with this user, started from the row's own context.
                    Intent intent = ConversationActivity.newIntent(itemView.getContext(), 0, user.getId());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
