/*
 * Shows a dialog listing the levels from LevelsHelper and reports the one the user taps to the
 * fragment that opened it. newInstance stores a language id in the arguments. onCreateDialog
 * inflates the layout, binds the recycler with ButterKnife and fills it through setRecycler. The
 * adapter calls callback with the tapped level's value. That sends the level and the stored
 * language id to the target fragment's onActivityResult, then dismisses the dialog.
 */
package app.obdario.com.components.editProfile.levelPicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.obdario.com.R;
import app.obdario.com.helpers.LevelsHelper;
import app.obdario.com.helpers.interfaces.IntCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class LevelPickerFragment extends DialogFragment implements IntCallback {

    private static final String TAG = "LevelPickerFragment";
    public static final String DIALOG = "app.obdario.com.levelPickerFragment";
    public static final String EXTRA_LEVEL = "levelPicker";
    public static final String EXTRA_LANGUAGE_ID = "languageId";

    @Bind(R.id.level_picker_recycler_view) RecyclerView levelPickerRecycler;
    private LevelPickerRecyclerAdapter levelPickerAdapter;

    public LevelPickerFragment() {
    }


    /**
     * Use this factory rather than the bare constructor so the language id is in the arguments
     * bundle, where sendResult reads it back.
     */
    public static LevelPickerFragment newInstance(int languageId) {
        LevelPickerFragment fragment = new LevelPickerFragment();
        // Pass the language id as an argument.
        Bundle args = new Bundle();
        args.putInt(EXTRA_LANGUAGE_ID, languageId);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.level_picker_fragment, null);
        // Binding must come before setRecycler, which dereferences levelPickerRecycler.
        ButterKnife.bind(this, view);
        setRecycler();
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.edit_profile_level_title_dialog_date)
                .create();
    }

    public void setRecycler() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        levelPickerRecycler.setLayoutManager(mLayoutManager);

        ArrayList<LevelsHelper.Level> levels = LevelsHelper.getInstance().getLevels();
        // Passing this fragment as the IntCallback is what routes a row tap back to callback
        // below.
        levelPickerAdapter = new LevelPickerRecyclerAdapter(levels, this);
        levelPickerRecycler.setAdapter(levelPickerAdapter);
    }

    private void sendResult(int resultCode, int level) {
        // With no target fragment there is nowhere to deliver the result, so the tap only closes
        // the dialog.
        if (getTargetFragment() == null) {
            return;
        }

        Intent i = new Intent();
        // Echoes the id given to newInstance, so the result carries both that language id and the
        // chosen level under their extra keys.
        i.putExtra(EXTRA_LANGUAGE_ID, getArguments().getInt(EXTRA_LANGUAGE_ID));
        i.putExtra(EXTRA_LEVEL, level);
        getTargetFragment()
                .onActivityResult(getTargetRequestCode(), resultCode, i);
    }

    @Override
    public void callback(int level) {
        // Reports RESULT_OK with the tapped level's value, then closes the dialog; there is no
        // cancel path that reports a result.
        sendResult(Activity.RESULT_OK, level);
        dismiss();
    }
}
