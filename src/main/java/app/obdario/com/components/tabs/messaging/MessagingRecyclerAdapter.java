/*
 * Adapts a list of conversations into clickable recycler rows. Each row shows the conversation
 * picture, title and last message text, switches to bold black text when there are unread messages
 * and plain gray text otherwise, shows a check icon only when the peers have seen a last message
 * sent by the current account, and formats the last message's creation time as the date. Clicking
 * a row looks up the conversation at the holder's current adapter position and opens it through
 * ConversationActivity. The list is held by reference and may be null, which yields no rows.
 */
package app.obdario.com.components.tabs.messaging;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.models.Conversation;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MessagingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; getItemCount treats null as zero rows.
     */
    private List<Conversation> conversations;

    public MessagingRecyclerAdapter(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public MessagingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.messaging_list_item, viewGroup, false);
        return new MessagingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position stays below getItemCount(), so get is within range.
        Conversation conversation = conversations.get(position);
        ((MessagingViewHolder) holder).bindView(conversation);
    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    class MessagingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.messaging_profile_picture)
        ImageView profilePicture;

        @Bind(R.id.messaging_text_title)
        TextView title;

        @Bind(R.id.messaging_text_message)
        TextView lastMessage;

        @Bind(R.id.messaging_text_date)
        TextView date;

        @Bind(R.id.messaging_icon_view_status)
        RoundedImageView status;

        public MessagingViewHolder(View itemView) {
            super(itemView);
            // One listener for the whole row; onClick resolves the conversation from the position
            // at click time, so no conversation is stored in the holder.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(Conversation conversation) {
            // The conversation sets its own picture into the image view, using the row view for
            // context.
            conversation.setImageDrawable(itemView, profilePicture);

            title.setText(conversation.getTitle());
            lastMessage.setText(conversation.getLastMessageAsText());

            // Both branches set every typeface and color, because recycled holders would otherwise
            // keep bold styling from an unread row they showed earlier.
            if (conversation.hasUnreadMessages()) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
                lastMessage.setTypeface(Typeface.DEFAULT_BOLD);
                date.setTypeface(Typeface.DEFAULT_BOLD);
                lastMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                date.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            } else {
                title.setTypeface(Typeface.SANS_SERIF);
                lastMessage.setTypeface(Typeface.DEFAULT);
                date.setTypeface(Typeface.DEFAULT);
                lastMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_text_facebook));
                date.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_text_facebook));
            }

            // Seen mark only for our own last message
            if (conversation.isSeenByPeers() && conversation.getLastMessage() != null
                    && conversation.getLastMessage().getUserId() == Account.getInstance().getCurrentUser().getId()) {
                // Builds the icon fresh on each bind from the row's context, sized for an action
                // bar.
                status.setImageDrawable(new IconDrawable(itemView.getContext(), FontAwesomeIcons.fa_check_circle).actionBarSize());
                status.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so a recycled row does not keep a check mark from a previous
                // conversation.
                status.setVisibility(View.GONE);
            }

            // With no last message the date is cleared rather than left alone, again because the
            // row may be reused.
            if (conversation.getLastMessage() != null) {
                date.setText(DateHelper.getDateForMessage(conversation.getLastMessage().getCreatedAt()));
            } else {
                date.setText("");
            }

        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the item is being removed or the adapter is
            // refreshing, and a click then does nothing instead of reading a bad index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                Conversation conversation = conversations.get(getAdapterPosition());
                // Passes only the conversation id, and ConversationActivity starts from the row's
                // context.
                ConversationActivity.goToConversation(itemView.getContext(), conversation.getId());
            }
        }
    }

}
