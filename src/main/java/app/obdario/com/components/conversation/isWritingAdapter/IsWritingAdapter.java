/*
 * Shows one profile picture for each user in a conversation who is currently typing, inside a
 * given LinearLayout. The adapter keeps a reference to the conversation and reads its list of
 * typing users again on every update, so callers change the conversation first and then call
 * notifyDataSetChanged. Each update throws away all child views and builds a new IsWritingView for
 * each user.
 */
package app.obdario.com.components.conversation.isWritingAdapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.obdario.com.R;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.User;

import butterknife.Bind;
import butterknife.ButterKnife;

public class IsWritingAdapter{
    private Context context;
    private LinearLayout layout;
    private Conversation conversation;

    public IsWritingAdapter(Conversation conversation, LinearLayout linearLayout, Context context) {
        this.conversation = conversation;
        layout = linearLayout;
        this.context = context;
    }

    public void notifyDataSetChanged() {
        updateView();
    }

    public void updateView() {
        // The old children are removed first, so a user who has stopped typing disappears and
        // nobody is shown twice. An empty list leaves the layout empty.
        layout.removeAllViews();
        for (User user : conversation.getIsWritingUsers()) {
            layout.addView(new IsWritingView(context, user));
        }
    }

    /**
     * One typing indicator item: inflates its layout into itself and lets the user set the
     * picture.
     */
    public class IsWritingView extends LinearLayout{
        @Bind(R.id.conversation_is_writing_item_profile_picture)
        ImageView profilePictureView;
        private User user;

        public IsWritingView(Context context, User user) {
            super(context);
            this.user = user;
            init();
        }

        private void init() {
            inflate(getContext(), R.layout.conversation_is_writing_item, this);
            // Binding must happen after the inflate and before the user sets the picture,
            // otherwise profilePictureView would be null.
            ButterKnife.bind(this);
            user.setImageDrawable(this, profilePictureView);
        }
    }
}
