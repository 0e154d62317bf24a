/*
 * Shows a dialog where the user ticks languages from a list that leaves out given ids, then sends
 * the ticked ids to the target fragment. newInstance stores the selected ids, the ids to leave out
 * and a title resource as arguments. onCreateDialog binds the views, reads those arguments and
 * fills the list before it builds the AlertDialog. The adapter gets the same selectedLanguageIds
 * list object and edits it as boxes are clicked, so the OK button sends whatever that shared list
 * holds at that moment.
 */
package app.obdario.com.components.editProfile.languagesPicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.obdario.com.R;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.models.Language;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class LanguagesPickerFragment extends DialogFragment {

    public static final String ARG_LANGUAGES = "languages";
    public static final String ARG_LANGUAGES_TO_REMOVE = "languagesToRemove";
    public static final String ARG_TITLE = "title";
    private static final String TAG = "LevelPickerFragment";
    @Bind(R.id.languages_picker_recycler_view)
    RecyclerView languagesPickerRecyclerView;
    private ArrayList<Integer> selectedLanguageIds = new ArrayList<>();
    private LanguagesPickerRecyclerAdapter adapter;
    private ArrayList<Integer> languagesIdsToRemove = new ArrayList<>();

    public static LanguagesPickerFragment newInstance(ArrayList<Integer> selectedLanguages, int titleResource, ArrayList<Integer> languagesIdsToRemove) {
        LanguagesPickerFragment fragment = new LanguagesPickerFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_LANGUAGES, selectedLanguages);
        args.putIntegerArrayList(ARG_LANGUAGES_TO_REMOVE, languagesIdsToRemove);
        args.putInt(ARG_TITLE, titleResource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.languages_picker_fragment, null);
        // The RecyclerView field is only filled after this bind, and setRecyclerView below uses
        // it, so this call must come first.
        ButterKnife.bind(this, view);
        // These reads replace the empty lists made at construction, so the adapter and sendResult
        // use the caller's lists.
        selectedLanguageIds = getArguments().getIntegerArrayList(ARG_LANGUAGES);
        languagesIdsToRemove = getArguments().getIntegerArrayList(ARG_LANGUAGES_TO_REMOVE);
        setRecyclerView();
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(getArguments().getInt(ARG_TITLE))
                .setNegativeButton(R.string.edit_profile_negative_button_dialog, null)
                .setPositiveButton(R.string.edit_profile_birthday_positive_button_dialog_date, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(Activity.RESULT_OK);
                    }
                })
                .create();
    }

    /**
     * Builds the rows from every language the helper keeps after filtering out
     * languagesIdsToRemove, shown in a vertical list. The adapter shares selectedLanguageIds, so
     * ticks change the fragment's list directly.
     */
    public void setRecyclerView() {
        ArrayList<Language> languagesToDisplay = LanguagesHelper.getInstance().filterLanguages(languagesIdsToRemove);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        languagesPickerRecyclerView.setLayoutManager(layoutManager);
        adapter = new LanguagesPickerRecyclerAdapter(selectedLanguageIds, languagesToDisplay);
        languagesPickerRecyclerView.setAdapter(adapter);
    }

    private void sendResult(int resultCode) {
        // With no target fragment the selection is dropped, though the dialog still closes after
        // the click.
        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        // The ids go under the ARG_LANGUAGES key, so the receiver must read them back with that
        // same key.
        intent.putIntegerArrayListExtra(ARG_LANGUAGES, selectedLanguageIds);
        // The result goes straight to the target's onActivityResult, with the request code given
        // when the target was set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }
}
