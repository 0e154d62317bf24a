/*
 * Shows a dialog with one text field and sends its content as a report when the user taps send.
 * onCreateDialog inflates the layout and binds feedbackText before the buttons exist, so the send
 * listener can read the field. The report call answers through a callback that shows a thank-you
 * toast. onResume records the screen view.
 */
package app.obdario.com.components.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.api.calls.ReportCalls;
import app.obdario.com.helpers.interfaces.IntCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

public class FeedbackDialogFragment extends DialogFragment {

    public final static String DIALOG = "Feedback Dialog Fragment";
    public final static int FEEDBACK = 1;

    @Bind(R.id.feedback_dialog_edit_text)
    EditText feedbackText;


    public FeedbackDialogFragment() {
    }

    public static FeedbackDialogFragment newInstance() {
        FeedbackDialogFragment instance = new FeedbackDialogFragment();
        Bundle arguments = new Bundle();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent is passed because the dialog takes the view through setView rather than a
        // container.
        View inflatedView = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_dialog_fragment, null);
        ButterKnife.bind(this, inflatedView);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(inflatedView)
                .setTitle(R.string.feedback_dialog_title)
                .setNegativeButton(R.string.negative_button_dialog, null)
                .setPositiveButton(R.string.send_button_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogue, int which) {
                        // The text is prefixed with a fixed source marker, so an empty field still
                        // sends a report holding only that prefix.
                        ReportCalls.getInstance().createReport("From ANDROID APP : " + feedbackText.getText().toString(), new IntCallback() {
                            @Override
                            public void callback(int status) {
                                // The toast uses the application context and appears for any
                                // status value, since status is not checked.
                                Toast.makeText(ObdarioApplication.getContext(), "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                })
                .create();

        // Opens the soft keyboard as soon as the dialog shows, so the user can type at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("Feedback");
    }

}
