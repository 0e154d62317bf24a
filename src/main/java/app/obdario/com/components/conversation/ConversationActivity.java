/*
 * Hosts one conversation screen: it carries a conversation id and a user id as intent extras, and
 * createFragment passes them to ConversationFragment. It also keeps a shared-preference flag that
 * is true between onCreate and onDestroy. The static helpers goToConversation and
 * startConversation make sure the conversation is known to Messaging before the activity starts.
 * Back navigation returns to the messaging tab when nothing lies beneath this screen.
 */
package app.obdario.com.components.conversation;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.activities.SingleFragmentActivity;
import app.obdario.com.helpers.interfaces.ConversationCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.services.Messaging;

public class ConversationActivity extends SingleFragmentActivity {

    public static final String CONVERSATION_ACTIVITY_RUNNING = "CONVERSATION_ACTIVITY_RUNNING";

    @Override
    protected Fragment createFragment() {
        // Reads back the two int extras that newIntent stored; a conversation id of 0 makes the
        // fragment look the conversation up by user id instead.
        return ConversationFragment.newInstance((int) getIntent().
                getSerializableExtra(ConversationFragment.CONVERSATION_ID),
                (int) getIntent().getSerializableExtra(ConversationFragment.USER_ID));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden even though the screen holds a text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Set true here and false in onDestroy, so the preference reports whether a conversation
        // screen exists.
        SharedPreferenceHelper.getInstance().putBoolean(CONVERSATION_ACTIVITY_RUNNING, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferenceHelper.getInstance().putBoolean(CONVERSATION_ACTIVITY_RUNNING, false);
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        initializeDisconnectedToolbar();

        displayUpButton(true);
        setIsBackAllowed(true);
    }

    public static Intent newIntent(Context packageContext, int conversationId, int userId) {
        Intent i = new Intent(packageContext, ConversationActivity.class);
        i.putExtra(ConversationFragment.CONVERSATION_ID, conversationId);
        i.putExtra(ConversationFragment.USER_ID, userId);
        return i;
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // When this activity is alone in its task, a plain back would leave the task, so the tabs
        // screen is opened on its messaging tab instead; this branch does not finish the activity.
        if (!isTaskRoot()) {
            super.onBackPressed();
        } else {
            Intent intent = TabsActivity.newIntent(getBaseContext(), TabsActivity.MESSAGING_FRAGMENT_POSITION);
            startActivity(intent);
        }
        // Runs in both branches, so every back exit plays the same fade and slide pair.
        overridePendingTransition(R.anim.alpha_enter, R.anim.slide_out_to_left);
    }

    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        Log.i("PRINT", String.valueOf(view == null));
        // With nothing focused there is no window token to close the keyboard from, so the call is
        // skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void goToConversation(final Context context, final int conversationId) {
        // A conversation already displayed in the list is opened at once; otherwise
        // loadConversation fetches it first and the screen opens only from the callback; the
        // loaded object itself is unused because the fragment finds it again by id.
        final boolean shownInDiscussions = Messaging.getInstance().getConversationFromDisplayedConversation(conversationId) != null;
        if (shownInDiscussions) {
            startConversation(context, conversationId);
        } else {
            Messaging.getInstance().loadConversation(conversationId, new ConversationCallback() {
                @Override
                public void callback(Conversation loadedConversation) {
                    startConversation(context, conversationId);
                }
            });
        }
    }

    public static void startConversation(Context context, int conversationId) {
        // A user id of 0 alongside a non-zero conversation id sends the fragment down its
        // lookup-by-conversation-id path.
        Intent intent = ConversationActivity.newIntent(context, conversationId, 0);
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.alpha_leave).toBundle();
        context.startActivity(intent, animationBundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.conversation_menu, menu);
        return true;
    }

}
