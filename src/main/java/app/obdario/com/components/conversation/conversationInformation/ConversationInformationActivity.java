/*
 * Hosts ConversationInformationFragment for one conversation. newIntent stores the conversation id
 * under the fragment's CONVERSATION_ID key, createFragment reads it back and passes it to
 * newInstance, and manageToolbar sets up a titled toolbar with an up button and back navigation
 * allowed.
 */
package app.obdario.com.components.conversation.conversationInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

public class ConversationInformationActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The int extra comes back as a boxed Serializable, and the cast unboxes it. An intent
        // without this extra gives null here, and unboxing null throws.
        int conversationId = (int) getIntent().getSerializableExtra(ConversationInformationFragment.CONVERSATION_ID);
        return ConversationInformationFragment.newInstance(conversationId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        initializeDisconnectedToolbar();
        setToolbarTitle("Details");
        displayUpButton(true);
        setIsBackAllowed(true);
    }

    /**
     * Callers should build the launch intent here so the id is stored under the key that
     * createFragment reads.
     */
    public static Intent newIntent(Context packageContext, int conversationId) {
        Intent intent = new Intent(packageContext, ConversationInformationActivity.class);
        intent.putExtra(ConversationInformationFragment.CONVERSATION_ID, conversationId);
        return intent;
    }
}
