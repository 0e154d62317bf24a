/*
 * Shows the current user's account settings as checkboxes and radio groups, and passes each change
 * to Account as soon as the user makes it. onCreateView binds the views, then bindCheckboxes
 * copies the current user's values into them before attaching any listener. Each checkbox listener
 * writes the new value onto the current user object and calls updateSettings with a setting name
 * and the value as text. The radio group listeners call a dedicated Account update method instead.
 */
package app.obdario.com.components.editSettings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.events.EventBus;
import app.obdario.com.models.UserParam;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

public class EditSettingsFragment extends Fragment {
    public static final String ARG_PAGE = "EditSettingsFragment";

    @Bind(R.id.edit_settings_hide_in_search) AppCompatCheckBox hideInSearch;

    @Bind(R.id.group_accept_buddy_requests) RadioGroup groupAcceptBuddyRequests;
    @Bind(R.id.group_accept_direct_message) RadioGroup groupAcceptDirectMessage;

    @Bind(R.id.edit_settings_accept_notification_on_new_buddy_checkbox) AppCompatCheckBox acceptNotificationOnNewBuddy;
    @Bind(R.id.edit_settings_accept_notification_on_new_buddy_request_checkbox) AppCompatCheckBox acceptNotificationOnNewBuddyRequest;
    @Bind(R.id.edit_settings_accept_notification_on_new_message_checkbox) AppCompatCheckBox acceptNotificationOnNewMessage;
    @Bind(R.id.edit_settings_accept_reminder_notifications_checkbox) AppCompatCheckBox acceptReminderNotifications;

    public EditSettingsFragment() {
    }

    public static EditSettingsFragment newInstance() {
        return new EditSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_settings_fragment, container, false);
        // The fields must be bound before bindCheckboxes reads and sets them.
        ButterKnife.bind(this, rootView);
        bindCheckboxes();
        return rootView;
    }

    /**
     * Values are set before listeners are attached. RadioGroup.check fires an
     * OnCheckedChangeListener that is already attached, so the reverse order would send an update
     * for a state the user already has.
     */
    public void bindCheckboxes() {
        // Each line reads Account's current user again; that user must be set before this view is
        // created.
        hideInSearch.setChecked(Account.getInstance().getCurrentUser().hideInSearch());
        acceptNotificationOnNewBuddy.setChecked(Account.getInstance().getCurrentUser().acceptNotificationOnNewBuddy());
        acceptNotificationOnNewBuddyRequest.setChecked(Account.getInstance().getCurrentUser().acceptNotificationOnNewBuddyRequest());
        acceptNotificationOnNewMessage.setChecked(Account.getInstance().getCurrentUser().acceptNotificationOnNewMessage());
        acceptReminderNotifications.setChecked(Account.getInstance().getCurrentUser().acceptReminderNotifications());

        // Each group stands for one boolean: true selects the accept button and false selects its
        // opposite.
        if (Account.getInstance().getCurrentUser().acceptBuddyRequests()) {
            groupAcceptBuddyRequests.check(R.id.accept_buddy_requests);
        } else {
            groupAcceptBuddyRequests.check(R.id.dont_accept_buddy_requests);
        }

        if (Account.getInstance().getCurrentUser().acceptDirectMessageFromAnyone()) {
            groupAcceptDirectMessage.check(R.id.accept_direct_message_from_anyone);
        } else {
            groupAcceptDirectMessage.check(R.id.dont_accept_direct_message_from_anyone);
        }

        // Checkboxes use click listeners, which fire on user taps but not on setChecked, so only
        // real taps reach Account.
        hideInSearch.setOnClickListener(hideInSearchOnClickListener);
        acceptNotificationOnNewBuddy.setOnClickListener(acceptNotificationOnNewBuddyOnClickListener);
        acceptNotificationOnNewBuddyRequest.setOnClickListener(acceptNotificationOnNewBuddyRequestOnClickListener);
        acceptNotificationOnNewMessage.setOnClickListener(acceptNotificationOnNewMessageOnClickListener);
        acceptReminderNotifications.setOnClickListener(acceptReminderNotificationsOnClickListener);

        groupAcceptBuddyRequests.setOnCheckedChangeListener(onGroupAcceptBuddyRequestsListener);
        groupAcceptDirectMessage.setOnCheckedChangeListener(onGroupAcceptDirectMessageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound widgets so the fragment does not hold the destroyed view; onCreateView
        // binds fresh ones.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, including returns from other screens.
        ObdarioApplication.sendScreen("Edit Settings");
    }

    //Update

    private RadioGroup.OnCheckedChangeListener onGroupAcceptBuddyRequestsListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // Any checked id other than accept_buddy_requests counts as false; for example
                    // the dont_accept_buddy_requests button sends
                    // updateAcceptBuddyRequests(false).
                    Account.getInstance().updateAcceptBuddyRequests(id == R.id.accept_buddy_requests);
                }
            };

    private RadioGroup.OnCheckedChangeListener onGroupAcceptDirectMessageListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // As with buddy requests, only accept_direct_message_from_anyone maps to true
                    // and every other checked id maps to false.
                    Account.getInstance().updateAcceptDirectMessageFromAnyone(
                            id == R.id.accept_direct_message_from_anyone);
                }
            };


    //Checkboxes
    private View.OnClickListener hideInSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A checkbox toggles itself before its click listener runs, so this is already the new
            // value.
            Boolean isChecked = ((CheckBox)view).isChecked();
            // The local user is set directly as well as through updateSettings; bindCheckboxes
            // reads its initial values from this same object.
            Account.getInstance().getCurrentUser().setHideInSearch(isChecked);
            // The value is sent as text; ticking the box sends the name hideInSearch with the
            // string true.
            Account.getInstance().updateSettings(new UserParam("hideInSearch", String.valueOf(isChecked)));
        }
    };

    private View.OnClickListener acceptNotificationOnNewBuddyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean isChecked = ((CheckBox)view).isChecked();
            // Same order as above: set the flag on the current user first, then send the new state
            // under its setting name.
            Account.getInstance().getCurrentUser().setAcceptNotificationOnNewBuddy(isChecked);
            Account.getInstance().updateSettings(new UserParam("acceptNotificationOnNewBuddy",
                    String.valueOf(isChecked)));
        }
    };

    private View.OnClickListener acceptNotificationOnNewBuddyRequestOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean isChecked = ((CheckBox)view).isChecked();
            // Keeps the local user in step with the box before sending the change.
            Account.getInstance().getCurrentUser().setAcceptNotificationOnNewBuddyRequest(isChecked);
            Account.getInstance().updateSettings(new UserParam("acceptNotificationOnNewBuddyRequest",
                    String.valueOf(isChecked)));
        }
    };

    private View.OnClickListener acceptNotificationOnNewMessageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean isChecked = ((CheckBox)view).isChecked();
            // Updates the current user object, then sends true or false as text under
            // acceptNotificationOnNewMessage.
            Account.getInstance().getCurrentUser().setAcceptNotificationOnNewMessage(isChecked);
            Account.getInstance().updateSettings(new UserParam("acceptNotificationOnNewMessage",
                    String.valueOf(isChecked)));
        }
    };

    private View.OnClickListener acceptReminderNotificationsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Boolean isChecked = ((CheckBox)view).isChecked();
            // Follows the same two steps: set the flag locally, then send the setting name with
            // the new value as text.
            Account.getInstance().getCurrentUser().setAcceptReminderNotifications(isChecked);
            Account.getInstance().updateSettings(new UserParam("acceptReminderNotifications",
                    String.valueOf(isChecked)));
        }
    };
}
