/*
 * Sends feedback through the dialog opened from the settings tab, then checks the thank-you toast
 * and the single report in the backend's store.
 */
package app.obdario.com.components.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FeedbackDialogFragmentTest extends AppTestCase {

    @Test
    public void sendsTheTextAsFeedbackAndThanks() throws Exception {
        int learner = signInLearner("learner");
        TabsActivity tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);
        tabs.findViewById(R.id.profile_linear_layout_feedback).performClick();
        // The dialog appears after the click has been handled, so the test polls for it before
        // casting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.feedback_dialog_edit_text)).setText("More languages please");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting for the toast first lets the request finish before the store is read.
        waitFor(() -> "Thanks for your feedback!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().feedbackReports().size());
        JsonObject report = backend.store().feedbackReports().get(0);
        assertEquals(learner, report.get("userId").getAsInt());
        // The stored text carries a fixed prefix before what was typed.
        assertEquals("From ANDROID APP : More languages please", report.get("text").getAsString());
        // Compared with a JsonPrimitive of the string "10", so a numeric 10 in the report would
        // not match.
        assertEquals(new JsonPrimitive("10"), report.get("type"));
    }
}
