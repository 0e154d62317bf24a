/*
 * Feeds a RecyclerView with a conversation's messages followed by two footer rows: a typing
 * indicator at index size and a seen row at index size+1. getItemViewType picks one of six codes
 * for each row from the message's sender and correction flags. onCreateViewHolder inflates the
 * layout that matches the code, and onBindViewHolder dispatches by position to the holder's
 * bindView. The holders read the adapter's shared conversation field directly, and taps on a
 * message card are forwarded to the callback given to the constructor.
 */
package app.obdario.com.components.conversation;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.obdario.com.R;
import app.obdario.com.components.conversation.isWritingAdapter.IsWritingAdapter;
import app.obdario.com.components.conversation.seenAdapter.SeenAdapter;
import app.obdario.com.helpers.interfaces.MessageCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

import org.apmem.tools.layouts.FlowLayout;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String DIALOG_EDIT_MESSAGE = "DIALOG_EDIT_MESSAGE";
    /**
     * These view type codes are produced by getItemViewType and matched in onCreateViewHolder, so
     * they must stay distinct.
     */
    private static final int SENT_BY_ME_NORMAL_VIEW = 1;
    private static final int SENT_BY_ME_CORRECTED_VIEW = 2;
    private static final int SENT_BY_PEER_NORMAL_VIEW = 3;
    private static final int SENT_BY_PEER_CORRECTED_VIEW = 4;
    private static final int FOOTER_SEEN = 5;
    private static final int FOOTER_IS_WRITING = 6;
    /**
     * The message list is read again on every count, type and bind query, so the rows follow the
     * list as it is when RecyclerView asks.
     */
    private Conversation conversation;
    private MessageCallback onMessageClickedCallback;

    public ConversationRecyclerAdapter(Conversation conversation, MessageCallback onMessageClickedCallback) {
        this.conversation = conversation;
        this.onMessageClickedCallback = onMessageClickedCallback;
    }

    /**
     * Own messages use the right-hand layouts and a peer's messages use the left-hand ones. Any
     * code not matched above, including SENT_BY_PEER_NORMAL_VIEW, falls through to the left normal
     * layout. All four message layouts share MessageViewHolder, whose optional fields absorb the
     * differences between them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_SEEN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_seen_list_item, parent, false);
            return new FooterSeenViewHolder(view);

        } else if (viewType == FOOTER_IS_WRITING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_is_writing_list_item, parent, false);
            return new FooterIsWritingViewHolder(view);

        } else if (viewType == SENT_BY_ME_NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_right_normal_list_item, parent, false);
            return new MessageViewHolder(view);

        } else if (viewType == SENT_BY_ME_CORRECTED_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_right_corrected_list_item, parent, false);
            return new MessageViewHolder(view);

        } else if (viewType == SENT_BY_PEER_CORRECTED_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_left_corrected_list_item, parent, false);
            return new MessageViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_left_normal_list_item, parent, false);
            return new MessageViewHolder(view);
        }
    }

    /**
     * The footers are resolved first by position, so the message list is indexed only below its
     * size. Example with 3 messages: positions 0 to 2 are messages, 3 is FOOTER_IS_WRITING and 4
     * is FOOTER_SEEN.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == conversation.getMessages().size()) {
            viewType = FOOTER_IS_WRITING;

        } else if (position == conversation.getMessages().size() + 1) {
            viewType = FOOTER_SEEN;

        } else {
            Message message = conversation.getMessages().get(position);
            // The checks run in order. Own and uncorrected gives SENT_BY_ME_NORMAL_VIEW, own and
            // corrected gives SENT_BY_ME_CORRECTED_VIEW, a peer's corrected message gives
            // SENT_BY_PEER_CORRECTED_VIEW, and a message with neither flag gives
            // SENT_BY_PEER_NORMAL_VIEW.
            if (message.isSentByMe() && !message.isCorrected()) {
                viewType = SENT_BY_ME_NORMAL_VIEW;

            } else if (message.isSentByMe()) {
                viewType = SENT_BY_ME_CORRECTED_VIEW;

            } else if (message.isCorrected()) {
                viewType = SENT_BY_PEER_CORRECTED_VIEW;

            } else {
                viewType = SENT_BY_PEER_NORMAL_VIEW;
            }
        }

        return viewType;
    }

    /**
     * The casts hold only because these position thresholds match those in getItemViewType. Every
     * position past size+0 is bound as the seen footer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position < conversation.getMessages().size()) {
            Message message = conversation.getMessages().get(position);
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.bindView(message);

        } else if (position == conversation.getMessages().size()) {
            FooterIsWritingViewHolder footerIsWritingViewHolder = (FooterIsWritingViewHolder) holder;
            footerIsWritingViewHolder.bindView();

        } else {
            FooterSeenViewHolder footerSeenViewHolder = (FooterSeenViewHolder) holder;
            footerSeenViewHolder.bindView();
        }
    }

    /**
     * A null message list yields zero rows, so RecyclerView makes no type or bind requests for
     * this adapter.
     */
    @Override
    public int getItemCount() {
        // Messages plus the "is writing" and "seen" footers
        return conversation.getMessages() != null ? conversation.getMessages().size() + 2 : 0;
    }

    /**
     * Keeps the last bound message in a field. The click listener is installed once per holder, so
     * a recycled row reports whichever message it currently shows.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.conversation_list_item_card_view)
        CardView cardView;

        @Bind(R.id.conversation_list_item_icon_text_view_message_content)
        IconTextView messageContent;

        @Bind(R.id.conversation_list_item_icon_text_view_message_corrected)
        @Nullable
        IconTextView messageCorrectedContent;

        @Bind(R.id.conversation_list_item_image)
        @Nullable
        ImageView image;

        private Message message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the listener is set, because cardView is only filled by
            // ButterKnife.bind.
            ButterKnife.bind(this, itemView);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageClickedCallback.callback(message);
                }
            });
        }

        /**
         * Sets the plain text first and then the colours. For corrected messages, the main text is
         * then overwritten with the comparison HTML.
         */
        public void bindView(Message message) {
            Log.i("PRINT", message.toString());
            this.message = message;
            messageContent.setText(message.getMessageText());

            if (message.isSentByMe()) {
                // Own messages get light_blue when their id is 0 and main_blue otherwise.
                if (message.getId() != 0) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.main_blue));
                } else {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.light_blue));
                }
                messageContent.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                // The corrected view exists only in some layouts, so each use is null-checked.
                if (messageCorrectedContent != null)
                    messageCorrectedContent.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

            } else {
                // The conversation draws the peer's avatar into the row's image view.
                conversation.setImageDrawable(itemView.getContext(), image);
                cardView.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.grey));
                messageContent.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                if (messageCorrectedContent != null)
                    messageCorrectedContent.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            }

            // The red comparison replaces the main text and the green comparison fills the
            // corrected view. Both go through Html.fromHtml, so their markup renders as styled
            // text.
            if (message.isCorrected()) {
                messageContent.setText(Html.fromHtml(message.getRedComparison()));
                if (messageCorrectedContent != null)
                    messageCorrectedContent.setText(Html.fromHtml(message.getGreenComparison()));
            }
        }
    }

    /**
     * Binds the seen footer by building a new SeenAdapter over the current conversation and the
     * row's flow layout on every bind, so each rebind reflects the conversation's latest state.
     */
    class FooterSeenViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.conversation_seen_layout)
        FlowLayout flowLayout;

        private SeenAdapter seenViewAdapter;

        public FooterSeenViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView() {
            seenViewAdapter = new SeenAdapter(conversation, flowLayout, itemView.getContext());
            seenViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the typing footer by building a new IsWritingAdapter over the current conversation and
     * the row's linear layout on every bind, then asking it to refresh.
     */
    class FooterIsWritingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.conversation_is_writing_layout)
        LinearLayout linearLayout;

        private IsWritingAdapter isWritingAdapter;

        public FooterIsWritingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView() {
            isWritingAdapter = new IsWritingAdapter(conversation, linearLayout, itemView.getContext());
            isWritingAdapter.notifyDataSetChanged();
        }
    }

}
