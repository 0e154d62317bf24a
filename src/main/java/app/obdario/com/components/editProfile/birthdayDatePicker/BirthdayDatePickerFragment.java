/*
 * Shows a dialog with a date picker for choosing a birthday and hands the chosen date back to the
 * fragment that launched it. newInstance stores the starting date in the arguments, and
 * onCreateDialog inflates the layout, binds the picker, fills it from that date and builds an
 * alert dialog. The positive button reads the picker and passes the date through sendResult to the
 * target fragment's onActivityResult.
 */
package app.obdario.com.components.editProfile.birthdayDatePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import app.obdario.com.R;
import app.obdario.com.helpers.DateHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

public class BirthdayDatePickerFragment extends DialogFragment {
    /**
     * Key under which sendResult puts the chosen date, so the receiving fragment reads the result
     * with this key.
     */
    public static final String EXTRA_BIRTHDAY = "com.obdario.app.android.birthdayDatePicker.date";
    private static final String TAG = "BirthdayDatePickerFragment";
    private static final String ARG_BIRTHDAY = "birthdate";

    @Bind(R.id.edit_profile_birthday_date_picker) DatePicker birthday;

    public static BirthdayDatePickerFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BIRTHDAY, date);

        BirthdayDatePickerFragment fragment = new BirthdayDatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.edit_profile_birthday_dialog, null);
        // Binding must come before the picker is used on the next lines, since until then the
        // birthday field is null.
        ButterKnife.bind(this, view);
        Date date = (Date) getArguments().getSerializable(ARG_BIRTHDAY);
        DateHelper.initializeDatePickerFromDate(date,birthday);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.edit_profile_birthday_title_dialog_date)
                .setNegativeButton(R.string.edit_profile_negative_button_dialog, null)
                .setPositiveButton(R.string.edit_profile_birthday_positive_button_dialog_date, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "onClick() returned: ");
                        sendResult(Activity.RESULT_OK, DateHelper.getDateFromDatePicker(birthday));
                    }
                })
                .create();
    }

    private void sendResult(int resultCode, Date date) {
        // Without a target fragment the chosen date is dropped, so callers must set one for the
        // result to arrive.
        if (getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra(EXTRA_BIRTHDAY, date);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }

}
