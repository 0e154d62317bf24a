/*
 * Shows a dialog in which the user writes a correction for a chat message and passes it back to
 * the fragment that opened it. newInstance packs the starting text and the message id into the
 * arguments, and onCreateDialog reads them to fill the field and build the dialog. Either button
 * calls sendResult, which sends the edited text and the id to the target fragment's
 * onActivityResult. The caller must set a target fragment and request code, or nothing is
 * delivered.
 */
package app.obdario.com.components.conversation.correctMessageDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.obdario.com.R;
import app.obdario.com.models.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

public class CorrectMessageDialogFragment extends DialogFragment {
    public static final String DIALOG = "CorrectMessageDialogFragment";

    public static final String EXTRA_MESSAGE_TEXT = "correctionText";
    public static final String EXTRA_COMMENT_TEXT = "commentText";
    public static final String EXTRA_MESSAGE_ID = "messageId";

    private static final String TAG = "LevelPickerFragment";

    @Bind(R.id.correct_message_dialog_edit_text)
    EditText correctMessageText;

    public static CorrectMessageDialogFragment newInstance(Message message) {
        CorrectMessageDialogFragment fragment = new CorrectMessageDialogFragment();

        Bundle args = new Bundle();
        // An already corrected message opens with its earlier correction, so the user edits that
        // instead of starting again from the original text.
        if (message.isCorrected())
            args.putString(EXTRA_MESSAGE_TEXT, message.getCorrection());
        else
            args.putString(EXTRA_MESSAGE_TEXT, message.getMessageText());
        args.putInt(EXTRA_MESSAGE_ID, message.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.correct_message_dialog_fragment, null);
        // Binding must come before the next lines, because correctMessageText stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, v);
        correctMessageText.setText(getArguments().getString(EXTRA_MESSAGE_TEXT));
        // Puts the cursor after the last character, so typing appends. For the text "Hello there"
        // the selection is 11.
        correctMessageText.setSelection(getArguments().getString(EXTRA_MESSAGE_TEXT).length());

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.correct_message_dialog_title)
                .setNegativeButton(R.string.negative_button_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(Activity.RESULT_CANCELED);
                    }
                })
                .setPositiveButton(R.string.positive_button_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .create();
        // Asks for the soft keyboard to open with the dialog, so the user can type without tapping
        // the field first.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private void sendResult(int resultCode) {
        if (getTargetFragment() == null)
            return;

        Intent i = new Intent();
        // The text is sent for both buttons, so the receiver must use the result code to tell a
        // confirm from a cancel.
        i.putExtra(EXTRA_MESSAGE_TEXT, correctMessageText.getText().toString());
        i.putExtra(EXTRA_MESSAGE_ID, getArguments().getInt(EXTRA_MESSAGE_ID));
        // The target fragment's callback is called directly with the stored request code, so the
        // receiver can match the result to the request.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
