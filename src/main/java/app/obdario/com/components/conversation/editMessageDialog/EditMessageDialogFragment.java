/*
 * Lets the user rewrite the text of one of their messages in a dialog and passes the new text back
 * to the fragment that opened it. newInstance stores the message id and its current text as
 * arguments, and onCreateDialog puts that text in the field. Each button goes through sendResult,
 * which sends the field's text and the id to the target fragment with the matching result code.
 * Without a target fragment the dialog closes and nothing is sent.
 */
package app.obdario.com.components.conversation.editMessageDialog;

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

public class EditMessageDialogFragment extends DialogFragment {
    public static final String DIALOG = "EditMessageDialogFragment";

    public static final String EXTRA_MESSAGE_TEXT = "messageText";
    public static final String EXTRA_MESSAGE_ID = "messageId";

    private static final String TAG = "LevelPickerFragment";

    @Bind(R.id.edit_message_dialog_edit_text)
    EditText editText;

    public static EditMessageDialogFragment newInstance(Message message) {
        EditMessageDialogFragment fragment = new EditMessageDialogFragment();

        Bundle args = new Bundle();
        // Unlike the correction dialog, this always starts from the original message text, even
        // when a correction exists.
        args.putInt(EXTRA_MESSAGE_ID, message.getId());
        args.putString(EXTRA_MESSAGE_TEXT, message.getMessageText());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.edit_message_dialog_fragment, null);
        // Must run before editText is used, since the field is only set once ButterKnife binds it.
        ButterKnife.bind(this, v);
        editText.setText(getArguments().getString(EXTRA_MESSAGE_TEXT));
        // Moves the cursor to the end of the preset text. For example, "ok" gives a selection of
        // 2.
        editText.setSelection(getArguments().getString(EXTRA_MESSAGE_TEXT).length());

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.edit_message_dialog_title)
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
        // Opens the keyboard together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private void sendResult(int resultCode) {
        if (getTargetFragment() == null)
            return;

        Intent i = new Intent();
        // Cancel sends the text too, so the receiver should act on it only for RESULT_OK.
        i.putExtra(EXTRA_MESSAGE_TEXT, editText.getText().toString());
        i.putExtra(EXTRA_MESSAGE_ID, getArguments().getInt(EXTRA_MESSAGE_ID));
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
