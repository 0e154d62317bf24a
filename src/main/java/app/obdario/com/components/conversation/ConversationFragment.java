/*
 * Shows one conversation's messages and lets the user type, send, edit and correct them.
 * onCreateView resolves the conversation locally or through an async Messaging call, then
 * initializeConversation sets up the toolbar, buttons and list. Messaging and EventBus events
 * drive refreshes afterwards. updateUI and scrollToBottom do nothing useful until setRecyclerView
 * has created the adapter and layout manager. While the fragment is resumed, a Timer asks every 30
 * seconds for the peer's last ping to show presence in the subtitle. Taps on a message arrive
 * through callback, and open an edit or correction dialog whose result returns in
 * onActivityResult.
 */
package app.obdario.com.components.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.api.calls.UsersCalls;
import app.obdario.com.components.conversation.conversationInformation.ConversationInformationActivity;
import app.obdario.com.components.conversation.correctMessageDialog.CorrectMessageDialogFragment;
import app.obdario.com.components.conversation.editMessageDialog.EditMessageDialogFragment;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.conversationEvents.ConversationsUpdated;
import app.obdario.com.events.conversationEvents.MessagesLoaded;
import app.obdario.com.events.conversationEvents.MessagesUpdated;
import app.obdario.com.events.socketEvents.ConnectedEvent;
import app.obdario.com.events.socketEvents.DisconnectedEvent;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.helpers.EndlessReverseRecyclerOnScrollListener;
import app.obdario.com.helpers.ErrorHelper;
import app.obdario.com.helpers.NotificationsHelper;
import app.obdario.com.helpers.interfaces.ConversationCallback;
import app.obdario.com.helpers.interfaces.DateCallback;
import app.obdario.com.helpers.interfaces.MessageCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;
import app.obdario.com.models.User;
import app.obdario.com.services.Messaging;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ConversationFragment extends Fragment implements MessageCallback{
    public static final String CONVERSATION_ID = "com.obdario.app.conversation_id";
    public static final String USER_ID = "com.obdario.app.user_id";
    private static final String TAG = "ConversationFragment";
    /**
     * Request codes that tell onActivityResult which dialog answered.
     */
    private static final int EDIT_MESSAGE = 1;
    private static final int CORRECT_MESSAGE = 2;

    /**
     * Whether Messaging has been told the user is typing; start and stop calls are only sent on a
     * change of this flag.
     */
    private boolean isWriting = false;
    /**
     * Guards against adding the load-more scroll listener more than once.
     */
    private boolean enableAddMore = false;
    /**
     * Stays false until a scroll happened with at least one message present, which forces the
     * first real scroll to the bottom.
     */
    private boolean hasScroll = false;
    /**
     * Created on the thread that builds the fragment; used to defer scrolls and keyboard hiding to
     * later turns of that thread's loop.
     */
    final Handler handler = new Handler();

    //Conversation
    private Conversation conversation;
    /**
     * Replaced by initializeCheckLastPing on each resume, because a cancelled Timer cannot take
     * new tasks.
     */
    private Timer timer = new Timer();

    //Adapter
    private ConversationRecyclerAdapter adapter;
    /**
     * Shared by scrollToBottom, for its near-the-bottom check, and by the load-more listener.
     */
    private LinearLayoutManager layoutManager;

    //Dependencies
    private Context context;

    //Binding
    @Bind(R.id.conversation_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.conversation_send_button)
    IconTextView sendButton;
    @Bind(R.id.conversation_message_text)
    EditText textMessage;
    @Bind(R.id.conversation_spinner)
    ProgressBar progressBar;

    public static ConversationFragment newInstance(int conversationId, int userId) {

        ConversationFragment conversationFragment = new ConversationFragment();

        Bundle args = new Bundle();
        args.putInt(CONVERSATION_ID, conversationId);
        args.putInt(USER_ID, userId);
        conversationFragment.setArguments(args);

        return conversationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationsHelper.getInstance().unselectConversation();
        EventBus.getInstance().unregister(this);
        timer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.conversation_fragment, container, false);
        ButterKnife.bind(this,v);

        // The arguments are read back as ints from the values that newInstance stored.
        int conversationId = (int) getArguments().getSerializable(CONVERSATION_ID);
        int userId = (int) getArguments().getSerializable(USER_ID);

        // A non-zero conversation id is resolved from the local list; conversation may still be
        // null, which initializeConversation turns into an error navigation.
        if (conversationId != 0) { //From list of conversations
            conversation = Messaging.getInstance().getConversationFromAllConversations(conversationId);
            initializeConversation();

        } else { // From send message to client on front page
            conversation = Messaging.getInstance().getConversationByUserId(userId);

            if (conversation != null) { //If getConversationByUserId find the conversation
                initializeConversation();

            } else { //If not, call the API to retrieve the conversation by the user
                // Async path: the view is returned before the conversation exists, and the screen
                // is set up later from this callback.
                Messaging.getInstance().getConversationByUserId(userId, new ConversationCallback() {
                    @Override
                    public void callback(Conversation loadedConversation) {
                        conversation = loadedConversation;
                        initializeConversation();
                    }
                }, false);
            }
        }

        return v;
    }

    public void initializeConversation() {
        // A null conversation, whether missing locally or not returned by the API, sends the user
        // back to the messaging tab.
        if (conversation != null) {
            if (!conversation.isGroupConversation()) {
                ((ConversationActivity)getActivity()).setActionOnTitle(User.getGoToUserProfileListener(getContext(), conversation.getPeer().getId()));
            }
            ((ConversationActivity)getActivity()).setToolbarTitle(conversation.getTitle());
            // Asks Messaging for the messages; the spinner hides now only if some messages are
            // already cached, otherwise it hides on MessagesLoaded or a later updateUI.
            Messaging.getInstance().getMessages(conversation);
            hideProgressBarIfMessagesAreLoaded();
            NotificationsHelper.getInstance().setConversationIdSelected(conversation.getId());

            Messaging.getInstance().seenConversation(conversation);
            bindButtons();
            // Must run before either updateUI call below, because updateUI skips all work while
            // adapter is null.
            setRecyclerView();
            // A zero delay still runs after the current pass of the main loop, so the list is
            // refreshed and scrolled once more after layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            }, 0);

            updateUI();
            checkLastPing();

        }
        else {
            ErrorHelper.errorGoBackToTabMessaging(getContext());
        }
    }

    public void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConversationRecyclerAdapter(conversation, this);
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutParams().height = 1100;
        recyclerView.setScrollContainer(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An upward scroll of more than 40 pixels in one step hides the keyboard so older
                // messages are visible.
                if (dy < -40) {
                    ((ConversationActivity)getActivity()).hideSoftKeyboard();
                }
            }
        });
    }

    public void addLoadingMoreOnScrollListener() {
        // Triggers loadMoreMessages for this conversation when the user nears the top of the
        // reversed list; results come back as MessagesLoaded.
        EndlessReverseRecyclerOnScrollListener loadMoreListener = new EndlessReverseRecyclerOnScrollListener( layoutManager) {
            @Override
            protected void loadMore() {

                Messaging.getInstance().loadMoreMessages(conversation.getId());
            }
        };
        // Seeds the listener's previous total with the current message count plus two.
        loadMoreListener.setPreviousTotal(conversation.getMessages().size() + 2);

        recyclerView.addOnScrollListener(loadMoreListener);
    }

    public void bindButtons() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is not sent; after sending, the typing state is cleared.
                if (textMessage.getText().toString().length() > 0) {
                    sendMessage(textMessage.getText().toString());
                    ObdarioApplication.sendEvent("Messages", "Create");
                    stopWriting();
                }
            }
        });

        textMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing state follows whether the field holds text; clearing the field after a
                // send also passes through here.
                if (textMessage.getText().toString().length() > 0) {
                    startWriting();
                } else {
                    stopWriting();
                }
            }
        });
        textMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two delayed scrolls, at 100 ms and 200 ms, give the keyboard time to open;
                // neither is forced, so each moves only if the user is already near the bottom.
                scrollToBottom(false, 100);
                scrollToBottom(false, 200);
            }
        });
    }

    public void sendMessage(String text) {
        Message message = new Message(text, conversation.getId());
        Messaging.getInstance().sendNewMessage(message);
        // Clearing the field fires afterTextChanged, which calls stopWriting while isWriting is
        // still true.
        textMessage.setText("");
        isWriting = false;
        // Forced, so the user's own message is shown even if they had scrolled up.
        scrollToBottom(true, 0);
    }

    public void updateUI() {
        if (adapter != null) {
            hideProgressBarIfMessagesAreLoaded();
            adapter.notifyDataSetChanged();
            scrollToBottom(false, 0);
        }
    }
    public void updateIsConnected() {
        // Presence is shown only for one-to-one chats: a green dot when the peer is connected,
        // otherwise their last ping formatted by DateHelper in grey. It uses the context saved in
        // onAttach.
        if (!conversation.isGroupConversation()) {
            ((ConversationActivity)context).displaySubtitle();
            if (conversation.getPeer().isConnected()) {
                ((ConversationActivity)context).setSubtitleText("{fa-circle}");
                ((ConversationActivity)context).setSubtitleColor(ContextCompat.getColor(context, R.color.online_green));
            } else {
                ((ConversationActivity)context).setSubtitleText(DateHelper.beautifyDate(conversation.getPeer().getLastPing()));
                ((ConversationActivity)context).setSubtitleColor(ContextCompat.getColor(context, R.color.facebook_grey));
            }
        }
    }

    public void hideProgressBarIfMessagesAreLoaded() {
        if (conversation.getMessages().size() > 0) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onUpdateMessage(MessagesUpdated event) {
        // Events arrive for every conversation; only this one's updates refresh the list and mark
        // it seen, once it is loaded.
        if(conversation != null && event.getConversationId() == conversation.getId()) {
            updateUI();
            Messaging.getInstance().seenConversation(conversation);
        }
    }

    @Subscribe
    public void onLoadedMessage(MessagesLoaded event) {
        // Loaded pages are treated as inserted at the head of the list, positions 0 to size minus
        // one, so existing rows keep their state.
        progressBar.setVisibility(View.GONE);
        if(adapter != null) {
            adapter.notifyItemRangeInserted(0, event.getSize());
            scrollToBottom(false, 0);
        }
    }

    @Subscribe
    public void onUpdateConversation(ConversationsUpdated event) {
        updateUI();
    }

    /**
     * Jumps to the last adapter item when forced, when the last visible position is within the
     * final two messages, or before the first scroll with messages. Example: with 10 messages,
     * last visible index 8 is above 7 and scrolls, while index 7 does not. A second jump after
     * delay catches items added or laid out in the meantime.
     */
    public void scrollToBottom(boolean force, int delay) {

        int messageCount = conversation.getMessages() != null ? conversation.getMessages().size() : 0;
        if (force || layoutManager.findLastVisibleItemPosition() > messageCount - 3 || !hasScroll) {
            recyclerView.scrollToPosition(adapter.getItemCount() -1);
            hasScroll = conversation.getMessages().size() > 0;
            // The load-more listener is attached only once messages exist, so an empty list cannot
            // start loading older pages.
            if (!enableAddMore && conversation.getMessages().size() > 0) {
                enableAddMore = true;
                addLoadingMoreOnScrollListener();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getItemCount() -1);
                }
            }, delay);
        }
    }

    public void hideKeyboard() {
        // Three hide attempts at 100, 300 and 500 ms, scheduled in the order 500, 100, 300, cover
        // a keyboard that a closing dialog may reopen at different moments.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ConversationActivity) getActivity()).hideSoftKeyboard();
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ConversationActivity) getActivity()).hideSoftKeyboard();
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ConversationActivity) getActivity()).hideSoftKeyboard();
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideKeyboard();
        if (resultCode == Activity.RESULT_OK) {
            // The edited message is found by id among the conversation's loaded messages, with 0
            // as the default id when the extra is absent.
            if (requestCode == EDIT_MESSAGE) {
                int messageId = data.getIntExtra("messageId", 0);
                String messageText = data.getStringExtra("messageText");

                Message message = Message.getMessageById(conversation.getMessages(), messageId);
                Messaging.getInstance().editMessage(message, messageText);
            }
            // Same lookup for a correction, with -1 as the default id; the correction and the
            // comment go to Messaging together.
            if (requestCode == CORRECT_MESSAGE) {
                int messageId = data.getIntExtra("messageId", -1);
                String correctionText = data.getStringExtra("correctionText");
                String commentText = data.getStringExtra("commentText");

                Message message = Message.getMessageById(conversation.getMessages(), messageId);
                Messaging.getInstance().correctMessage(message, correctionText, commentText);
            }
        }
    }

    @Override
    public void callback(Message message) {
        // Own messages open the edit dialog and others' messages the correction dialog; the target
        // fragment and request code route the dialog's result to onActivityResult.
        if (message.isSentByMe()) {
            FragmentManager manager = getFragmentManager();
            EditMessageDialogFragment dialog = EditMessageDialogFragment.newInstance(message);
            dialog.setTargetFragment(this, EDIT_MESSAGE);
            dialog.show(manager, "EditMessageDialogFragment");
        } else {
            FragmentManager manager = getFragmentManager();
            CorrectMessageDialogFragment dialog = CorrectMessageDialogFragment.newInstance(message);
            dialog.setTargetFragment(this, CORRECT_MESSAGE);
            dialog.show(manager, "CorrectMessageDialogFragment");
        }
    }

    public void startWriting() {
        if (!isWriting) {
            isWriting = true;
            Messaging.getInstance().startWriting(conversation);
        }
    }

    public void stopWriting() {
        if (isWriting) {
            Messaging.getInstance().stopWriting(conversation);
            isWriting = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("Conversation");
        if (conversation != null) {
            NotificationsHelper.getInstance().setConversationIdSelected(conversation.getId());
        }
        // Polling restarts on every resume; onPause does not stop it, and onDestroy cancels it.
        initializeCheckLastPing();
    }

    public void checkLastPing() {
        // The peer id must be known before the API is asked; the answer is stored on the peer and
        // then drives the subtitle.
        if (conversation != null && conversation.getPeer().getId() != null) {
            UsersCalls.getInstance().getLastPingUser(conversation.getPeer().getId(), new DateCallback() {
                @Override
                public void callback(Date date) {
                    if (!conversation.isGroupConversation()) {
                        conversation.getPeer().setLastPing(date);
                        updateIsConnected();
                    }
                }
            });
        }
    }

    public void initializeCheckLastPing() {
        checkLastPing();
        timer.cancel();
        timer = new Timer();
        TimerTask checkLastPingTask = new TimerTask() {
            @Override
            public void run() {
                checkLastPing();
            }
        };
        // First run immediately, then every 30000 ms, that is every 30 seconds, on the Timer's own
        // thread.
        timer.schedule(checkLastPingTask, 0, 30000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any typing state and sets the selected conversation id to 0 in
        // NotificationsHelper.
        stopWriting();
        NotificationsHelper.getInstance().setConversationIdSelected(0);
    }

    @Subscribe
    public void onConnectedEvent(ConnectedEvent event) {
        ((ConversationActivity) getActivity()).hideNonConnectedBar();
    }

    @Subscribe
    public void onDisconnectedEvent(DisconnectedEvent event) {
        ((ConversationActivity) getActivity()).displayNonConnectedBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so updateIsConnected can cast it to the activity and resolve colours.
        this.context = context;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("PRINT", "here");
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up button follows the activity's back logic, including its return to the
                // messaging tab.
                getActivity().onBackPressed();
                break;

            case R.id.action_information:
                // Nothing to show while the conversation is still loading.
                if (conversation != null) {
                    Intent intent = ConversationInformationActivity.newIntent(getContext(), conversation.getId());
                    startActivity(intent);
                }
                break;

            default:
                Log.i("PRINT", "here");
                return super.onOptionsItemSelected(item);
        }

        // Reports the home and information items as handled; every other item goes to the
        // superclass.
        return true;
    }
}
