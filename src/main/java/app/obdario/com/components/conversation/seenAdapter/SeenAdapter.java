/*
 * Shows one small profile picture for each user who has seen a conversation, wrapped across lines
 * by a FlowLayout. The adapter keeps the conversation and reads getSeenUsers again each time it
 * updates, so callers update the model first and then call notifyDataSetChanged. Each update
 * clears the layout and adds a new SeenView for each user, in list order.
 */
package app.obdario.com.components.conversation.seenAdapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.obdario.com.R;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.User;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.apmem.tools.layouts.FlowLayout;

public class SeenAdapter{
    private Context context;
    private FlowLayout layout;
    private Conversation conversation;

    public SeenAdapter(Conversation conversation, FlowLayout flowLayout, Context context) {
        this.conversation = conversation;
        layout = flowLayout;
        this.context = context;
    }

    public void notifyDataSetChanged() {
        updateView();
    }

    public void updateView() {
        // The layout is rebuilt from scratch rather than diffed, so the displayed pictures always
        // match the current list. With no seen users the layout is left empty.
        layout.removeAllViews();
        for (User user : conversation.getSeenUsers()) {
            layout.addView(new SeenView(context, user));
        }
    }

    /**
     * One read-receipt item whose picture comes from the user it was built for.
     */
    public class SeenView extends LinearLayout{
        @Bind(R.id.conversation_seen_item_profile_picture)
        ImageView profilePictureView;
        private User user;

        public SeenView(Context context, User user) {
            super(context);
            this.user = user;
            init();
        }

        private void init() {
            inflate(getContext(), R.layout.conversation_seen_item, this);
            // The order matters: inflate adds the children, bind finds profilePictureView among
            // them, and only then can the user's image be set on it.
            ButterKnife.bind(this);
            user.setImageDrawable(this, profilePictureView);
        }
    }
}
