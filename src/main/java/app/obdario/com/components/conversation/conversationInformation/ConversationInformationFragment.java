/*
 * Shows a conversation's peer, with name, avatar, connection state and languages, and lets the
 * user delete the conversation. onCreate looks the conversation up by id through Messaging and
 * keeps its peer in user. onCreateView then binds the views and runs setLanguagesLayout, bindUI
 * and setClickListeners, all of which read user, so they depend on onCreate having run first. A
 * confirmed delete removes the conversation through Messaging and returns to the tabs screen on
 * the messaging tab.
 */
package app.obdario.com.components.conversation.conversationInformation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.components.UserProfile.languagesViewAdapter.LanguagesViewAdapter;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.User;
import app.obdario.com.services.Messaging;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import org.apmem.tools.layouts.FlowLayout;

public class ConversationInformationFragment extends Fragment {
    private static final String TAG = "ConversationInformationFragment";
    /**
     * This key names both the fragment argument and the activity's intent extra for the
     * conversation id.
     */
    public static final String CONVERSATION_ID = "com.obdario.app.conversation_information_id";
    private LanguagesViewAdapter languagesViewAdapter;

    @Bind(R.id.conversation_information_fragment_delete_conversation)
    LinearLayout deleteConversationLayout;

    @Bind(R.id.short_user_display_image)
    RoundedImageView shortUserDisplayImage;

    @Bind(R.id.short_user_display_connection)
    TextView shortUserDisplayConnection;

    @Bind(R.id.short_user_display_username)
    TextView shortUserDisplayUsername;

    @Bind(R.id.short_user_languages_flow_layout)
    FlowLayout languagesFlowLayout;

    @Bind(R.id.short_user_display_layout)
    RelativeLayout shortUserDisplayLayout;

    private Conversation conversation;
    private User user;

    /**
     * Pairs with ButterKnife.bind in onCreateView and leaves every bound view field null once the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Stores the id with putInt. onCreate reads it back through getSerializable, which returns it
     * boxed.
     */
    public static ConversationInformationFragment newInstance(int conversationId) {
        ConversationInformationFragment fragment = new ConversationInformationFragment();
        Bundle args = new Bundle();
        args.putInt(CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id stored with putInt is returned boxed, and the cast unboxes it.
        this.conversation = Messaging.getInstance().getConversationFromAllConversations((int) getArguments().getSerializable(CONVERSATION_ID));
        this.user = this.conversation.getPeer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.conversation_information_fragment, container, false);
        ButterKnife.bind(this, v);
        setLanguagesLayout();
        bindUI();
        setClickListeners();
        return v;
    }

    /**
     * The online_green or gray_text colour follows isConnected, while the text itself comes from
     * getConnectionState.
     */
    public void bindUI() {
        shortUserDisplayUsername.setText(user.getFullname());
        user.setImageDrawable(getContext(), shortUserDisplayImage);

        if (user.isConnected()) {
            shortUserDisplayConnection.setTextColor(ContextCompat.getColor(getContext(), R.color.online_green));
        } else {
            shortUserDisplayConnection.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        }
        shortUserDisplayConnection.setText(user.getConnectionState());
    }

    public void setClickListeners() {
        deleteConversationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only from the positive button. The negative button has no
                // listener, so it just dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete the conversation")
                        .setMessage("Do you really want to delete this conversation?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                deleteConversationAndGoToTabsActivity();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // The profile listener captures the peer's id when the listeners are set up.
        shortUserDisplayLayout.setOnClickListener(User.getGoToUserProfileListener(getContext(), this.user.getId()));
    }

    /**
     * The conversation is removed before navigating away. FLAG_ACTIVITY_CLEAR_TOP finishes the
     * activities above an existing TabsActivity in the task, so this screen does not stay on the
     * back stack.
     */
    public void deleteConversationAndGoToTabsActivity() {
        Messaging.getInstance().deleteConversation(conversation.getId());
        Toast.makeText(getContext(), "Conversation deleted", Toast.LENGTH_SHORT).show();

        Intent intent = TabsActivity.newIntent(getContext(), TabsActivity.MESSAGING_FRAGMENT_POSITION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Passes the peer's native language ids, learning levels and learning ids, in that order, to
     * the adapter together with the flow layout. updateView then fills the layout.
     */
    public void setLanguagesLayout() {
        this.languagesViewAdapter = new LanguagesViewAdapter(this.user.getNativeLanguageIds(), this.user.getLearningLanguageLevels(), this.user.getLearningLanguageIds(), languagesFlowLayout, getContext(), true);
        this.languagesViewAdapter.updateView();
    }

}
