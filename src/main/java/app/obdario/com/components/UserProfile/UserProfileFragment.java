/*
 * Shows another user's profile for a user id passed in the fragment arguments. onCreateView
 * inflates and binds the views, then starts an asynchronous lookup; its callback either fills the
 * views through bindView or shows a not-found dialog. bindView keeps the loaded User in a field.
 * setButtons, the click listeners and the event-bus handler all read that field, so none of them
 * may run before the first successful load. Friend requests, unfriending, blocking and opening a
 * conversation are started from the buttons and the popup menu. The fragment listens for
 * user-update events only between onResume and onPause.
 */
package app.obdario.com.components.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.api.calls.UsersCalls;
import app.obdario.com.components.UserProfile.languagesViewAdapter.LanguagesViewAdapter;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.editProfile.interestsAdapter.InterestsViewAdapter;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;
import app.obdario.com.helpers.CircularImageView;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;
import app.obdario.com.services.FriendRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import org.apmem.tools.layouts.FlowLayout;

public class UserProfileFragment extends Fragment {

    /**
     * Argument key written by newInstance and read in onCreateView. A fragment created without
     * newInstance has no arguments, and onCreateView then fails when it reads this key.
     */
    public static final String USER_ID = "USER_ID";
    /**
     * Preference key set to true whenever the user confirms unfriending or blocking. Nothing in
     * this class reads it or resets it to false.
     */
    public static final String USER_REMOVED = "USER_REMOVED";

    @Bind(R.id.user_profile_button_layout) LinearLayout userProfileButtonLayout;

    @Bind(R.id.user_profile_username_text) TextView usernameText;
    @Bind(R.id.user_profile_age_text) TextView ageText;
    @Bind(R.id.user_profile_nationality) TextView nationalityText;
    @Bind(R.id.user_profile_location) TextView locationText;
    @Bind(R.id.user_profile_description) TextView descriptionText;
    @Bind(R.id.user_profile_profile_picture) CircularImageView profilePicture;
    @Bind(R.id.user_profile_scroll_view) ScrollView scrollView;

    @Bind(R.id.user_profile_gender_male_image) ImageView genderMaleImage;
    @Bind(R.id.user_profile_gender_female_image) ImageView genderFemaleImage;
    @Bind(R.id.user_profile_add_as_buddy_button) Button addAsBuddy;
    @Bind(R.id.user_profile_send_message_button) ImageButton sendMessage;
    @Bind(R.id.user_profile_not_connected_date_text) TextView lastPingText;
    @Bind(R.id.user_profile_fragment_popup_menu) ImageButton userProfileFragmentPopupMenu;

    @Bind(R.id.user_profile_nationality_layout) LinearLayout nationalityLayout;
    @Bind(R.id.user_profile_interests_layout) LinearLayout interestsLayout;
    @Bind(R.id.user_profile_location_layout) LinearLayout locationLayout;
    @Bind(R.id.user_profile_not_connected_layout) RelativeLayout notConnectedLayout;
    @Bind(R.id.user_profile_connected_layout) RelativeLayout connectedLayout;
    @Bind(R.id.user_profile_layout_more_information) LinearLayout moreInformationLayout;

    @Bind(R.id.user_profile_spinner) ProgressBar spinner;

    @Bind(R.id.user_profile_interests_flow_layout) FlowLayout interestsFlowLayout;
    private InterestsViewAdapter interestsViewAdapter;
    @Bind(R.id.user_profile_languages_flow_layout) FlowLayout languagesFlowLayout;
    private LanguagesViewAdapter languagesViewAdapter;

    /**
     * Stays null until the first successful lookup. The listeners and setButtons dereference it
     * without a check; only onUpdateUser guards against null.
     */
    private User user;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. An asynchronous callback that arrives after this must not
        // touch them, which is why the fetch callback checks getView() first.
        ButterKnife.unbind(this);
    }

    /**
     * Stores the id as an int argument, which survives the fragment being recreated by the system,
     * unlike a constructor parameter.
     */
    public static UserProfileFragment newInstance(int userId){
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putInt(UserProfileFragment.USER_ID, userId);
        userProfileFragment.setArguments(args);
        return userProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_profile_fragment, container, false);
        ButterKnife.bind(this, view);
        // The fetch is asynchronous. bindView runs later and needs the views bound above; when the
        // view is gone by then, the answer is dropped. A null user means the lookup failed, and
        // the user sees a dialog that leads back.
        UsersCalls.getInstance().getUser((Integer) getArguments().getSerializable(USER_ID), new UserCallback() {
            @Override
            public void callback(User user) {
                if (getView() == null)
                    return;
                if (user != null)
                    bindView(user);
                else
                    openDialogUserNotFound();
            }
        });
        return view;
    }

    public void setButtons(){

        // The relation checks run in a fixed order and the first match wins. Pending disables the
        // add button but leaves it visible with its label. No pending request makes it clickable.
        // Blocked hides the whole button row, and any other state hides only the add button.
        if (user.getRelationState().isRequestPending()) {
            addAsBuddy.setText("Request Pending");
            addAsBuddy.setOnClickListener(null);
        } else if (user.getRelationState().noRequestPending()) {
            addAsBuddy.setVisibility(View.VISIBLE);
            addAsBuddy.setText("Add friend");
            addAsBuddy.setOnClickListener(addAsABuddy);
        } else if (user.getRelationState().isBlocked()){
            userProfileButtonLayout.setVisibility(View.GONE);
        } else {
            addAsBuddy.setVisibility(View.GONE);
        }

        // These two listeners are set on every call, whatever the relation state, so a blocked
        // user's hidden buttons still carry listeners.
        sendMessage.setOnClickListener(goToConversation);
        userProfileFragmentPopupMenu.setOnClickListener(openPopupMenu);
    }

    /**
     * Called from the fetch callback with a non-null user. The own-profile check comes after the
     * connection check, so it overrides the connected and not-connected layouts that were just
     * shown.
     */
    public void bindView(User user) {
        this.user = user;

        if (user.isConnected()) {
            connectedLayout.setVisibility(View.VISIBLE);
            notConnectedLayout.setVisibility(View.GONE);
        } else {
            notConnectedLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            lastPingText.setText(DateHelper.beautifyDate(user.getLastPing()));
        }

        // When the viewed id equals the signed-in account's id, every social control is hidden,
        // because a user cannot befriend or message themself.
        if (user.getId().equals(Account.getInstance().getCurrentUser().getId())) {
            addAsBuddy.setVisibility(View.GONE);
            notConnectedLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
            userProfileButtonLayout.setVisibility(View.GONE);
        }

        setInterestsLayout();
        setLanguagesLayout();
        setButtons();

        if (user.getGender() == Constants.MALE_GENDER){
            genderFemaleImage.setVisibility(View.GONE);
            genderMaleImage.setVisibility(View.VISIBLE);
        } else if (user.getGender() == Constants.FEMALE_GENDER){
            genderFemaleImage.setVisibility(View.VISIBLE);
            genderMaleImage.setVisibility(View.GONE);
        } else {
            genderFemaleImage.setVisibility(View.GONE);
            genderMaleImage.setVisibility(View.GONE);
        }

        usernameText.setText(user.getUsername());

        // An empty description leaves whatever text the layout already holds, and its row stays
        // visible. Country and address empty instead hide their rows.
        if (user.getDescription().length() > 0)
            descriptionText.setText(user.getDescription());
        if (user.getCountry().length() > 0)
            nationalityText.setText(user.getCountry());
        else
            nationalityLayout.setVisibility(View.GONE);
        if (user.getAddress().length() > 0)
            locationText.setText(user.getAddress());
        else
            locationLayout.setVisibility(View.GONE);
        // With no birthdate, the age view keeps the text from the layout.
        if (user.getBirthdate() != null)
            ageText.setText(String.valueOf(DateHelper.getAgeFromDate(user.getBirthdate())));

        // The section is hidden only when all three are empty. For example, an empty address and
        // country with gender 0 hide it, while gender 0 with a country of "France" keeps it. The
        // description is not considered here.
        if (user.getAddress().length() == 0 && user.getCountry().length() == 0 && user.getGender() == 0)
            moreInformationLayout.setVisibility(View.GONE);
        else
            moreInformationLayout.setVisibility(View.VISIBLE);

        // The scroll view is shown and the spinner hidden only after every field has been filled,
        // so the user never sees a half-built profile.
        user.setImageDrawable(getContext(), profilePicture);
        scrollView.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each call, and an empty interest list hides the whole interests
     * section instead.
     */
    public void setInterestsLayout(){

        if (user.getInterests().size() > 0){
            interestsViewAdapter = new InterestsViewAdapter(user.getInterests(), interestsFlowLayout, getContext());
            interestsViewAdapter.updateView();
        } else {
            interestsLayout.setVisibility(View.GONE);
        }
    }

    public void setLanguagesLayout(){

        // Unlike interests, the languages section is always built and never hidden, even when both
        // language lists are empty.
        languagesViewAdapter = new LanguagesViewAdapter(user.getNativeLanguageIds(), user.getLearningLanguageLevels(), null, languagesFlowLayout, getContext(), false);
        languagesViewAdapter.updateView();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering here and unregistering in onPause limits onUpdateUser to the time the
        // fragment is in the foreground, and keeps registration and unregistration paired.
        ObdarioApplication.sendScreen("User Profile");
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    View.OnClickListener addAsABuddy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The local state is changed without waiting for the request's result, so the button
            // switches at once. setButtons then redraws it from that new state.
            FriendRequests.getInstance().sendFriendRequest(user.getId());
            // 1: request pending
            user.getRelationState().state = Constants.REQUEST_SENT;
            setButtons();
        }
    };

    public void removeFromFriends(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete friend")
                .setMessage("Do you really want to unfriend " + user.getFullname() + "?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The flag is written before the removal call, so it is set even if that
                        // call does not complete.
                        SharedPreferenceHelper.getInstance().putBoolean(USER_REMOVED, true);
                        user.removeFromFriendsAndConversation();
                        // getView() is read when the button is pressed. If the fragment's view is
                        // already gone by then, the Snackbar has no view to attach to.
                        Snackbar.make(getView(), "The user has been removed from your friends", Snackbar.LENGTH_LONG).show();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    public void blockUser(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Block user")
                .setMessage("Do you really want to block " + user.getFullname() + "?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferenceHelper.getInstance().putBoolean(USER_REMOVED, true);
                        user.blockUserAndRemoveConversation();
                        Snackbar.make(getView(), "The user has been blocked", Snackbar.LENGTH_LONG).show();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }


    /**
     * The dialog offers a single button, and pressing it leaves the screen through the activity's
     * back handling, since there is no profile to show.
     */
    public void openDialogUserNotFound(){
        new AlertDialog.Builder(getActivity())
                .setTitle("User not found")
                .setMessage("We are sorry but we can't find this user.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getActivity().onBackPressed();
                    }
                }).show();
    }

    View.OnClickListener goToConversation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a conversation with the viewed user, with 0 passed as the first id argument.
            Intent intent = ConversationActivity.newIntent(getContext(), 0, user.getId());
            startActivity(intent);
        }
    };

    View.OnClickListener openPopupMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Anchoring the menu to the button makes it open next to the three-dot control.
            PopupMenu popupMenu = new PopupMenu(getContext(), userProfileFragmentPopupMenu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.user_profile_menu_remove_friend:
                            removeFromFriends();
                            break;
                        case R.id.user_profile_menu_block_user:
                            blockUser();
                            break;
                    }
                    // Returns true for any item, including ids not matched above, so a click is
                    // always treated as handled.
                    return true;
                }
            });
            MenuInflater inflater = popupMenu.getMenuInflater();
            // The menu resource is chosen on each click from the current relation state. A change
            // made through setButtons or an update event is reflected the next time the menu
            // opens.
            if (user.getRelationState().areFriends())
                inflater.inflate(R.menu.user_profile_menu_friend, popupMenu.getMenu());
            else
                inflater.inflate(R.menu.user_profile_menu_not_friend, popupMenu.getMenu());
            popupMenu.show();
        }
    };

    //EventBus Events

    public void updateUI() {
        // Only the relation buttons are redrawn, because setButtons re-reads the relation state
        // from the shared user object.
        setButtons();
    }

    /**
     * Called through the event bus while this fragment is registered, between onResume and
     * onPause. It only refreshes the buttons, not the whole profile, and only once it is loaded.
     */
    @Subscribe
    public void onUpdateUser(UserUpdatedEvent event){
        if (user != null)
            updateUI();
    }

}
