/*
 * Keeps the profile screen in step with Account's cached user. onCreate takes the user's levels
 * list, and onCreateView binds the views and then runs bindFields, which fills the text fields and
 * gender and wires their saves to Account. It then runs bindPickers, which builds the three
 * adapters over this fragment's lists and opens the dialogs through showDialog. Each dialog
 * answers in onActivityResult under its request code, and that sends the choice to Account.
 * updateUI, run on resume and on each UserUpdatedEvent, refills the lists from the cached user; it
 * needs the adapters, which onCreateView creates before onResume runs.
 */
package app.obdario.com.components.editProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.editProfile.birthdayDatePicker.BirthdayDatePickerFragment;
import app.obdario.com.components.editProfile.interestsAdapter.InterestsViewAdapter;
import app.obdario.com.components.editProfile.interestsPicker.InterestsPickerFragment;
import app.obdario.com.components.editProfile.languagesPicker.LanguagesPickerFragment;
import app.obdario.com.components.editProfile.learningLanguesRecycler.EditProfileLearningLanguagesRecyclerAdapter;
import app.obdario.com.components.editProfile.levelPicker.LevelPickerFragment;
import app.obdario.com.components.editProfile.nativeLanguageRecycler.EditProfileNativeLanguagesRecyclerAdapter;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;
import app.obdario.com.helpers.interfaces.LearningLanguageCallback;
import app.obdario.com.models.LearningLanguageLevel;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Edits the current user's profile. Each text field is saved by its own button and the gender as
 * soon as it is changed; the birthday, languages, levels and interests are picked in dialogs that
 * answer through onActivityResult. Account posts UserUpdatedEvent once the server accepts a
 * change, and the lists are redrawn then.
 */
public class EditProfileFragment extends Fragment {
    public static final String TAG = "EditProfileFragment";

    /**
     * These are used as the target request code of each dialog, and onActivityResult switches on
     * them, so each value must stay distinct.
     */
    public static final int REQUEST_BIRTHDAY = 1;
    public static final int REQUEST_INTERESTS = 2;
    public static final int REQUEST_LEARNING_LANGUAGES = 3;
    public static final int REQUEST_NATIVE_LANGUAGES = 4;
    public static final int REQUEST_LEVEL = 5;

    /**
     * These are filled by ButterKnife.bind in onCreateView and set to null in onDestroyView. They
     * are package-private so the view binder in this package can write them.
     */
    @Bind(R.id.edit_profile_firstname_edit_text) EditText firstnameEditText;
    @Bind(R.id.edit_profile_firstname_save_button) Button firstnameSaveButton;
    @Bind(R.id.edit_profile_lastname_edit_text) EditText lastnameEditText;
    @Bind(R.id.edit_profile_lastname_save_button) Button lastnameSaveButton;
    @Bind(R.id.edit_profile_description_edit_text) EditText descriptionEditText;
    @Bind(R.id.edit_profile_description_save_button) Button descriptionSaveButton;
    @Bind(R.id.edit_profile_country_edit_text) EditText countryEditText;
    @Bind(R.id.edit_profile_country_save_button) Button countrySaveButton;
    @Bind(R.id.edit_profile_gender_group) RadioGroup genderGroup;
    @Bind(R.id.edit_profile_birthday_text) TextView birthdayText;
    @Bind(R.id.edit_profile_birthday_button) Button birthdayButton;
    @Bind(R.id.edit_profile_learning_languages_recycler_view) RecyclerView learningLanguagesRecyclerView;
    @Bind(R.id.edit_profile_learning_languages_button) Button learningLanguagesButton;
    @Bind(R.id.edit_profile_native_languages_recycler_view) RecyclerView nativeLanguagesRecyclerView;
    @Bind(R.id.edit_profile_native_languages_button) Button nativeLanguagesButton;
    @Bind(R.id.edit_profile_interests_flow_layout) FlowLayout interestsFlowLayout;
    @Bind(R.id.edit_profile_interests_button) Button interestsButton;

    /**
     * The cached user's own list of levels when it has one. Account sends levels to the server
     * without storing them on the user, so the levels picked here are kept by editing that list.
     */
    private ArrayList<LearningLanguageLevel> learningLanguageLevels = new ArrayList<>();

    /**
     * The adapters keep these lists, so they are refilled in place rather than replaced.
     */
    private ArrayList<Integer> nativeLanguageIds = new ArrayList<>();
    private ArrayList<Integer> interestIds = new ArrayList<>();

    /**
     * Created in bindPickers. updateUI and onActivityResult call notifyDataSetChanged on them, so
     * both rely on the view having been created first.
     */
    private EditProfileLearningLanguagesRecyclerAdapter learningLanguagesAdapter;
    private EditProfileNativeLanguagesRecyclerAdapter nativeLanguagesAdapter;
    private InterestsViewAdapter interestsViewAdapter;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user has no levels until one is set, so the list can be null.
        ArrayList<LearningLanguageLevel> levels =
                Account.getInstance().getCurrentUser().getLearningLanguageLevels();
        if (levels != null) {
            learningLanguageLevels = levels;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.edit_profile_fragment, container, false);
        // This must run before bindFields and bindPickers, because both use the bound views.
        ButterKnife.bind(this, view);
        bindFields();
        bindPickers();
        return view;
    }

    /**
     * The text fields and the gender are filled once here and not on UserUpdatedEvent, so a
     * saved field does not overwrite what is being typed in another one.
     */
    public void bindFields() {
        User user = Account.getInstance().getCurrentUser();

        firstnameEditText.setText(user.getFirstname());
        lastnameEditText.setText(user.getLastname());
        descriptionEditText.setText(user.getDescription());
        countryEditText.setText(user.getCountry());

        firstnameSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, including an empty string, and nothing is
                // checked here.
                Account.getInstance().updateFirstname(firstnameEditText.getText().toString());
            }
        });

        lastnameSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account.getInstance().updateLastname(lastnameEditText.getText().toString());
            }
        });

        descriptionSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account.getInstance().updateDescription(descriptionEditText.getText().toString());
            }
        });

        countrySaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country field is saved as the user's nationality.
                Account.getInstance().updateNationality(countryEditText.getText().toString());
            }
        });

        // Gender 0 (not given) leaves both buttons unchecked.
        if (user.getGender() == Constants.MALE_GENDER) {
            genderGroup.check(R.id.edit_profile_gender_male);
        } else if (user.getGender() == Constants.FEMALE_GENDER) {
            genderGroup.check(R.id.edit_profile_gender_female);
        }

        // Attached after the initial check, which would otherwise send the loaded gender back.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any checked id other than the male button sends the female value.
                Account.getInstance().updateGender(
                        id == R.id.edit_profile_gender_male ? Constants.MALE_GENDER : Constants.FEMALE_GENDER);
            }
        });
    }

    public void bindPickers() {
        // Each RecyclerView needs a layout manager before it can draw its rows; this one lays them
        // out in a single vertical list.
        learningLanguagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given learningLanguageLevels itself, so after that list is edited,
        // calling notifyDataSetChanged is enough to redraw it.
        learningLanguagesAdapter = new EditProfileLearningLanguagesRecyclerAdapter(learningLanguageLevels,
                new LearningLanguageCallback() {
                    @Override
                    public void callback(LearningLanguageLevel language) {
                        // Tapping a learning language opens the level picker for its id, and the
                        // answer arrives under REQUEST_LEVEL.
                        showDialog(LevelPickerFragment.newInstance(language.getId()), REQUEST_LEVEL,
                                LevelPickerFragment.DIALOG);
                    }
                });
        learningLanguagesRecyclerView.setAdapter(learningLanguagesAdapter);

        nativeLanguagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds nativeLanguageIds, which is empty until updateUI fills it on resume.
        nativeLanguagesAdapter = new EditProfileNativeLanguagesRecyclerAdapter(nativeLanguageIds);
        nativeLanguagesRecyclerView.setAdapter(nativeLanguagesAdapter);

        // The adapter draws the interest chips into interestsFlowLayout from interestIds.
        interestsViewAdapter = new InterestsViewAdapter(interestIds, interestsFlowLayout, getContext());

        // The pickers keep the list they are given and tick boxes in it even when cancelled, so
        // each one gets a copy.
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date birthdate = Account.getInstance().getCurrentUser().getBirthdate();
                // The date picker cannot start from a null date.
                showDialog(BirthdayDatePickerFragment.newInstance(birthdate != null ? birthdate : new Date()),
                        REQUEST_BIRTHDAY, "Birthday Date Picker Fragment");
            }
        });

        learningLanguagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = Account.getInstance().getCurrentUser();
                // The first list is the selection being edited and the last is the other kind of
                // language. The native button below swaps the two.
                showDialog(LanguagesPickerFragment.newInstance(new ArrayList<>(user.getLearningLanguageIds()),
                        R.string.edit_profile_title_dialog_learning_languages,
                        new ArrayList<>(user.getNativeLanguageIds())),
                        REQUEST_LEARNING_LANGUAGES, "Learning Languages Picker Fragment");
            }
        });

        nativeLanguagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = Account.getInstance().getCurrentUser();
                showDialog(LanguagesPickerFragment.newInstance(new ArrayList<>(user.getNativeLanguageIds()),
                        R.string.edit_profile_title_dialog_native_languages,
                        new ArrayList<>(user.getLearningLanguageIds())),
                        REQUEST_NATIVE_LANGUAGES, "Native Languages Picker Fragment");
            }
        });

        interestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(InterestsPickerFragment.newInstance(
                        new ArrayList<>(Account.getInstance().getCurrentUser().getInterests())),
                        REQUEST_INTERESTS, "Interests Picker Fragment");
            }
        });
    }

    /**
     * The dialog calls onActivityResult of this fragment directly with the request code.
     */
    private void showDialog(DialogFragment dialog, int requestCode, String tag) {
        // The tag names the dialog in the fragment manager. REQUEST_LEVEL uses the level picker's
        // own DIALOG tag instead of a literal string.
        dialog.setTargetFragment(this, requestCode);
        dialog.show(getFragmentManager(), tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, changes nothing, and data is never
        // read in that case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_BIRTHDAY:
                // The date arrives as a Serializable extra and is cast back to Date.
                Date birthdate = (Date) data.getSerializableExtra(BirthdayDatePickerFragment.EXTRA_BIRTHDAY);
                Account.getInstance().updateBirthdate(birthdate);
                break;

            case REQUEST_INTERESTS:
                // Unlike the native case, no updateUI call follows here, so interestIds changes
                // only when UserUpdatedEvent arrives.
                Account.getInstance().updateInterests(
                        data.getIntegerArrayListExtra(InterestsPickerFragment.EXTRA_INTERESTS));
                break;

            case REQUEST_LEARNING_LANGUAGES:
                // The ids come back under the picker's ARG_LANGUAGES key, which is the same key
                // for both language dialogs.
                ArrayList<Integer> learningLanguageIds =
                        data.getIntegerArrayListExtra(LanguagesPickerFragment.ARG_LANGUAGES);
                Account.getInstance().updateLearningLanguagesIds(learningLanguageIds);
                // Removed languages lose their level and added ones start at level 0.
                LearningLanguageLevel.updateLanguages(learningLanguageLevels, learningLanguageIds);
                // The ids are sent first, then the levels synced to them, so the levels sent match
                // the new ids. Example: with levels for ids 2 and 5 and new ids [5, 7], id 2 is
                // dropped, id 5 keeps its level and id 7 is added at 0.
                Account.getInstance().updateLearningLanguageLevels(learningLanguageLevels);
                learningLanguagesAdapter.notifyDataSetChanged();
                break;

            case REQUEST_NATIVE_LANGUAGES:
                // Changes the cached user at once; the list is redrawn in updateUI.
                Account.getInstance().updateNativeLanguageIds(
                        data.getIntegerArrayListExtra(LanguagesPickerFragment.ARG_LANGUAGES));
                updateUI();
                break;

            case REQUEST_LEVEL:
                // If the extra is missing, languageId is 0, and then only an entry whose id is 0
                // would change.
                int languageId = data.getIntExtra(LevelPickerFragment.EXTRA_LANGUAGE_ID, 0);
                int level = data.getIntExtra(LevelPickerFragment.EXTRA_LEVEL, 0);
                // Every entry with a matching id gets the new level; when the ids are distinct,
                // that is at most one entry.
                for (LearningLanguageLevel learningLanguageLevel : learningLanguageLevels) {
                    if (learningLanguageLevel.getId() == languageId) {
                        learningLanguageLevel.setLevel(level);
                    }
                }
                // The whole list is sent, not just the entry that changed.
                Account.getInstance().updateLearningLanguageLevels(learningLanguageLevels);
                learningLanguagesAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Redraws the birthday and the three lists from the cached user. The levels list keeps the
     * levels of the languages still learnt.
     */
    public void updateUI() {
        User user = Account.getInstance().getCurrentUser();

        birthdayText.setText(user.getBirthdateAsString());

        // This edits the list the adapter holds in place, so the notifyDataSetChanged call right
        // after it is enough to redraw the rows.
        LearningLanguageLevel.updateLanguages(learningLanguageLevels, user.getLearningLanguageIds());
        learningLanguagesAdapter.notifyDataSetChanged();

        // Example: with [3, 4] shown and the user now at [4], clear followed by addAll leaves [4],
        // and the adapter redraws a single row.
        nativeLanguageIds.clear();
        nativeLanguageIds.addAll(user.getNativeLanguageIds());
        nativeLanguagesAdapter.notifyDataSetChanged();

        interestIds.clear();
        interestIds.addAll(user.getInterests());
        interestsViewAdapter.notifyDataSetChanged();
    }

    /**
     * This is delivered only while the fragment is registered on the bus, between onResume and
     * onPause.
     */
    @Subscribe
    public void onUpdateUser(UserUpdatedEvent event) {
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        // Paired with unregister in onPause; updateUI above covers the events missed meanwhile.
        EventBus.getInstance().register(this);
        ObdarioApplication.sendScreen("Edit Profile");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the bus would keep delivering events to a paused fragment and keep holding
        // a reference to it.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields through the binder's unbind. If the view is recreated,
        // onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
