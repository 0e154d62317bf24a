/*
 * Shows the current user's name and image and turns each row of the profile screen into a
 * navigation step or an action. onCreateView binds the views, attaches the click listeners, then
 * fills the header. updateUI reruns on onStart, onResume and each UserUpdatedEvent. The fragment
 * listens on the event bus only between onResume and onPause, and its view fields are cleared in
 * onDestroyView, so events never arrive while those fields are null. Logging out clears the stored
 * connection flag, the session cookie and several service singletons before opening the connection
 * screen.
 */
package app.obdario.com.components.tabs.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.api.API;
import app.obdario.com.components.UserProfile.UserProfileActivity;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.editProfile.EditProfileActivity;
import app.obdario.com.components.editSettings.EditSettingsActivity;
import app.obdario.com.components.feedback.FeedbackDialogFragment;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Messaging;
import app.obdario.com.services.Socket;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

public class ProfileFragment extends Fragment {

    @Bind(R.id.settings_image)
    ImageView image;

    @Bind(R.id.settings_text_username)
    TextView username;

    @Bind(R.id.profile_linear_layout_update_settings)
    LinearLayout updateSettings;

    @Bind(R.id.profile_linear_layout_update_profile)
    LinearLayout updateProfile;

    @Bind(R.id.profile_view_my_profile_layout)
    LinearLayout seeMyProfileLayout;

    @Bind(R.id.profile_log_out_layout)
    LinearLayout profileLogOutLayout;

    @Bind(R.id.profile_linear_layout_feedback)
    LinearLayout feedbackLayout;

    public static final String TAG = "ProfileFragment";


    /**
     * Return a new instance
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.bind(this, view);
        // The listeners need the bound fields, so this must follow ButterKnife.bind.
        bindLayouts();
        updateUI();
        return view;
    }

    /**
     * Dynamically binds the layouts
     */
    public void bindLayouts() {

        seeMyProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Assumes a logged-in user; getCurrentUser() returning null would throw here.
                Intent intent = UserProfileActivity.newIntent(getContext(), Account.getInstance().getCurrentUser().getId());
                startActivity(intent);
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getFragmentManager();
                FeedbackDialogFragment feedbackDialogFragment = FeedbackDialogFragment.newInstance();
                // With this fragment as target and request code 1, the dialog can hand a result
                // back here through the Fragment target API.
                feedbackDialogFragment.setTargetFragment(ProfileFragment.this, 1);
                feedbackDialogFragment.show(fm, "Feedback Dialog Fragment");
            }
        });

        updateSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = EditSettingsActivity.newIntent(getContext());
                startActivity(intent);
            }
        });

        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = EditProfileActivity.newIntent(getContext());
                startActivity(intent);
            }
        });

        profileLogOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connected flag and session cookie are cleared first, then the Account,
                // Messaging and FriendRequests singletons are reset. By the time the connection
                // screen starts, these stores are already reset.
                SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
                API.getInstance(null).removeSessionCookie();
                Account.getInstance().reset();
                Messaging.getInstance().reset();
                FriendRequests.getInstance().reset();

                Intent intent = ConnectionActivity.newIntent(getContext());

                startActivity(intent);

                // The socket stops after startActivity; this handler does not finish the current
                // activity.
                Socket.getInstance().stopSocket();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Both onStart and onResume refresh, so the header is redrawn after returning from the
        // edit screens, even though no events were received while paused.
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        // Registered after the refresh and unregistered in onPause, which runs before
        // onDestroyView nulls the fields, so onUpdateUser never runs on an unbound view.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Updates ui
     */
    public void updateUI() {

        //Updated by Account Event
        if (Account.getInstance().getCurrentUser() != null) {
            // The null check above leaves the old text and image unchanged when no user is set.
            username.setText(Account.getInstance().getCurrentUser().getUsername());

            if (getActivity() != null) {
                // getActivity is null while detached; the image is then left as is, although the
                // name has already been set.
                Account.getInstance().getCurrentUser().setImageDrawable(getActivity().getBaseContext(), image);
            }

        }
    }

    @Subscribe
    public void onUpdateUser(UserUpdatedEvent event) {

        updateUI();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Nulls every bound view field; the listeners from bindLayouts go with the old views, and
        // the next onCreateView binds and attaches them again.
        ButterKnife.unbind(this);
    }

}
