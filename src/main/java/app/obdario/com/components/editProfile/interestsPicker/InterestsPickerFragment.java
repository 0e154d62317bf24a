/*
 * Shows a dialog in which the user ticks interests from a list that can be narrowed by typing, and
 * returns the ticked ids to the launching fragment. newInstance puts the already selected ids in
 * the arguments. onCreateDialog copies all interests from the helper, binds the views, reads the
 * ids back, builds the recycler adapter and then attaches the text filter. The adapter receives
 * the same selectedInterests list object, so each tick or untick changes the list that sendResult
 * later puts into the result intent.
 */
package app.obdario.com.components.editProfile.interestsPicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.obdario.com.R;
import app.obdario.com.helpers.InterestsHelper;
import app.obdario.com.models.Interest;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class InterestsPickerFragment extends DialogFragment {

    /**
     * Used both as the argument key for the starting selection and as the extra key for the
     * returned ids.
     */
    public static final String EXTRA_INTERESTS = "interests";

    private static final String TAG = "LevelPickerFragment";

    @Bind(R.id.interests_picker_recycler_view) RecyclerView interestsPickerRecyclerView;
    @Bind(R.id.interests_picker_edit_text) EditText interestEditText;


    /**
     * Replaced in onCreateDialog by the list from the arguments, and the adapter then adds and
     * removes ids in that same list.
     */
    private ArrayList<Integer> selectedInterests = new ArrayList<>();
    private ArrayList<Interest> interests;

    private SelectInterestsRecyclerAdapter adapter;

    public static InterestsPickerFragment newInstance(ArrayList<Integer> selectedInterests) {

        InterestsPickerFragment fragment = new InterestsPickerFragment();

        Bundle args = new Bundle();
        args.putIntegerArrayList(EXTRA_INTERESTS, selectedInterests);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.interests_picker_fragment, null);

        interests = new ArrayList<>(InterestsHelper.getInstance().getInterests());
        ButterKnife.bind(this, view);
        // Must run before setRecyclerView, which hands this list to the adapter; assigning it
        // later would leave the adapter editing a different list from the one sent back.
        selectedInterests = getArguments().getIntegerArrayList(EXTRA_INTERESTS);
        setRecyclerView();

        setFilter();

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.edit_profile_title_dialog_interests)
                .setPositiveButton(R.string.edit_profile_title_positive_button_dialog_interests, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(Activity.RESULT_OK);
                    }
                }).setNegativeButton(R.string.edit_profile_title_negative_button_dialog_interests, null)
                .create();

    }

    /**
     * Re-filters the adapter after every edit to the text. The adapter must already exist, so
     * setRecyclerView has to run first.
     */
    public void setFilter() {

        interestEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filterInterests(interestEditText.getText().toString());

            }
        });

    }

    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        interestsPickerRecyclerView.setLayoutManager(layoutManager);

        adapter = new SelectInterestsRecyclerAdapter(selectedInterests, interests, null);
        interestsPickerRecyclerView.setAdapter(adapter);
    }


    /**
     * Sends whatever ids are in the shared list at that moment; with no target fragment nothing is
     * sent.
     */
    private void sendResult(int resultCode) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putIntegerArrayListExtra(EXTRA_INTERESTS, selectedInterests);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }

}
