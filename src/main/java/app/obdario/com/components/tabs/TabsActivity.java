/*
 * Hosts the main tabbed screen: a ViewPager with five fragment pages, whose order fixes the
 * position constants, and a TabLayout with custom icon views on the first four tabs. onCreate
 * builds the pager, links the tabs and inflates the icon views. It then opens the page requested
 * by the launching intent and fills the unread-message and pending-request badges. Selecting a tab
 * recolors the icons and moves the pager, and unselecting one is broadcast on the event bus. While
 * resumed, the activity is registered on the bus, so conversation, friend-request and connection
 * events refresh the badges and the offline bar.
 */
package app.obdario.com.components.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.search.SearchFragment;
import app.obdario.com.components.tabs.friendRequests.FriendRequestsFragment;
import app.obdario.com.components.tabs.messaging.MessagingFragment;
import app.obdario.com.components.tabs.notifications.NotificationsFragment;
import app.obdario.com.components.tabs.profile.ProfileFragment;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.conversationEvents.ConversationsUpdated;
import app.obdario.com.events.friendRequestEvents.PendingFriendRequestsUpdated;
import app.obdario.com.events.socketEvents.ConnectedEvent;
import app.obdario.com.events.socketEvents.DisconnectedEvent;
import app.obdario.com.events.tabEvents.onTabDeselected;
import app.obdario.com.helpers.activities.ToolbarActivity;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Messaging;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.otto.Subscribe;

public class TabsActivity extends ToolbarActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "Tabs Activity";
    /**
     * Page indices. They must match the order in which setupViewPager adds the fragments.
     * Notifications, at 4, gets no custom tab view and no icon highlight.
     */
    public static final int MESSAGING_FRAGMENT_POSITION = 0;
    public static final int SEARCH_FRAGMENT_POSITION = 1;
    public static final int FRIEND_REQUESTS_FRAGMENT_POSITION = 2;
    public static final int SETTINGS_FRAGMENT_POSITION = 3;
    public static final int NOTIFICATIONS_FRAGMENT_POSITION = 4;
    /**
     * Intent extra key for the page to open on launch, written by newIntent.
     */
    public static final String SELECTED_TAB = "com.obdario.app.selected_tab";

    @Bind(R.id.tabs_tab_layout) TabLayout tabLayout;
    @Bind(R.id.tabs_view_pager) ViewPager viewPager;

    private View searchTab;
    private View messagingTab;
    private View friendRequestTab;
    private View settingsTab;
    private IconTextView iconViewSearchTab;
    private IconTextView iconViewMessagingTab;
    private IconTextView iconViewRequestTab;
    private IconTextView iconViewRequestSmallTab;
    private IconTextView iconViewSettingsTab;
    private TextView notificationTextFriendRequestsTab;
    private TextView notificationTextMessagingTab;
    private RelativeLayout notificationLayoutFriendRequestsTab;
    private RelativeLayout notificationLayoutMessagingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_activity);
        ButterKnife.bind(this);
        setupViewPager(viewPager);
        // Creates the tabs from the adapter's pages, so it must run before initializeTabIcons
        // calls getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        // initializeTabIcons replaces this with the page taken from the intent.
        viewPager.setCurrentItem(MESSAGING_FRAGMENT_POSITION);
        // Keeps pages within three of the current one alive. With five pages, the Notifications
        // page at 4 is outside that limit when page 0 is showing.
        viewPager.setOffscreenPageLimit(3);
        // onTabSelected moves the pager itself, so tab clicks reach the pager through this
        // listener.
        tabLayout.setOnTabSelectedListener(this);
        this.initializeTabIcons();
        this.setNotifications();
        this.initializeDisconnectedToolbar();
    }

    private void setupViewPager(ViewPager viewPager) {
        TabViewPager tabViewPagerAdapter = new TabViewPager(getSupportFragmentManager());
        tabViewPagerAdapter.addFragment(MessagingFragment.newInstance(), "Messages");
        tabViewPagerAdapter.addFragment(SearchFragment.newInstance(), "Search");
        tabViewPagerAdapter.addFragment(FriendRequestsFragment.newInstance(), "Friend requests");
        tabViewPagerAdapter.addFragment(ProfileFragment.newInstance(), "Settings");
        tabViewPagerAdapter.addFragment(NotificationsFragment.newInstance(), "Notifications");
        viewPager.setAdapter(tabViewPagerAdapter);
    }

    private void initializeTabIcons() {
        // Inflated without a parent because setCustomView attaches each view to its tab. The
        // messaging, friend request and settings layouts share the icon_tab id; each lookup is
        // scoped to its own inflated view, so the three resolve to different widgets.
        searchTab = getLayoutInflater().inflate(R.layout.search_tab, null);
        messagingTab = getLayoutInflater().inflate(R.layout.messaging_tab, null);
        friendRequestTab = getLayoutInflater().inflate(R.layout.friend_request_tab, null);
        settingsTab =  getLayoutInflater().inflate(R.layout.settings_tab, null);

        iconViewSearchTab = (IconTextView) searchTab.findViewById(R.id.icon_search);
        iconViewMessagingTab = (IconTextView) messagingTab.findViewById(R.id.icon_tab);
        iconViewRequestTab = (IconTextView) friendRequestTab.findViewById(R.id.icon_tab);
        iconViewRequestSmallTab = (IconTextView) friendRequestTab.findViewById(R.id.icon_tab_small);
        iconViewSettingsTab = (IconTextView) settingsTab.findViewById(R.id.icon_tab);

        notificationTextMessagingTab = (TextView) messagingTab.findViewById(R.id.notification_text_tab);
        notificationTextFriendRequestsTab = (TextView) friendRequestTab.findViewById(R.id.notification_text_tab);

        notificationLayoutMessagingTab = (RelativeLayout) messagingTab.findViewById(R.id.notification_layout_tab);
        notificationLayoutFriendRequestsTab = (RelativeLayout) friendRequestTab.findViewById(R.id.notification_layout_tab);

        iconViewSearchTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
        tabLayout.getTabAt(MESSAGING_FRAGMENT_POSITION).setCustomView(messagingTab);
        tabLayout.getTabAt(SEARCH_FRAGMENT_POSITION).setCustomView(searchTab);
        tabLayout.getTabAt(FRIEND_REQUESTS_FRAGMENT_POSITION).setCustomView(friendRequestTab);
        tabLayout.getTabAt(SETTINGS_FRAGMENT_POSITION).setCustomView(settingsTab);

        // Requires the extra set by newIntent. The cast unboxes, so an intent without SELECTED_TAB
        // throws NullPointerException.
        int position = (int) getIntent().getSerializableExtra(SELECTED_TAB);
        setTabIcons(position);

        // Set the current position
        viewPager.setCurrentItem(position);
    }

    /**
     * All five icons are reset to white, then the ones for position turn ocean blue. The friend
     * request tab has two icons, and both are highlighted. Any other position, such as
     * NOTIFICATIONS_FRAGMENT_POSITION, leaves every icon white.
     */
    private void setTabIcons(int position) {
        iconViewSearchTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        iconViewMessagingTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        iconViewRequestTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        iconViewSettingsTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        iconViewRequestSmallTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));

        switch(position) {
            case MESSAGING_FRAGMENT_POSITION:
                iconViewMessagingTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
                break;

            case SEARCH_FRAGMENT_POSITION:
                iconViewSearchTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
                break;

            case FRIEND_REQUESTS_FRAGMENT_POSITION:
                iconViewRequestTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
                iconViewRequestSmallTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
                break;

            case SETTINGS_FRAGMENT_POSITION:
                iconViewSettingsTab.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ocean_blue));
                break;
        }
    }

    public void setNotifications() {
        this.setNotificationsForMessages();
        this.setNotificationsForFriendRequests();
    }

    public void setNotificationsForMessages() {
        // A count of 0 hides the badge. Any other value is shown as text; for example, 3 unseen
        // conversations display "3".
        int unseenConversationCount = Messaging.getInstance().getUnseenConversationsCount();

        if (unseenConversationCount == 0)
            hideNotificationForMessaging();
        else
            displayNotificationsCountForMessaging(unseenConversationCount);
    }

    public void hideNotificationForMessaging() {
        notificationLayoutMessagingTab.setVisibility(View.GONE);
    }

    public void displayNotificationsCountForMessaging(int unseenConversationCount) {
        notificationLayoutMessagingTab.setVisibility(View.VISIBLE);
        notificationTextMessagingTab.setText(String.valueOf(unseenConversationCount));
    }

    public void setNotificationsForFriendRequests() {
        // Same rule as for messaging: zero hides the friend request badge, otherwise the count is
        // shown.
        int friendRequestCount = FriendRequests.getInstance().getPendingFriendRequestsCount();

        if (friendRequestCount == 0)
            hideNotificationForFriendRequest();
        else
            displayNotificationsCountForFriendRequest(friendRequestCount);
    }

    public void hideNotificationForFriendRequest() {
        notificationLayoutFriendRequestsTab.setVisibility(View.GONE);
    }

    public void displayNotificationsCountForFriendRequest(int friendRequestsCount) {
        notificationLayoutFriendRequestsTab.setVisibility(View.VISIBLE);
        notificationTextFriendRequestsTab.setText(String.valueOf(friendRequestsCount));
    }

    /**
     * The int is stored as an Integer, which is Serializable, so initializeTabIcons reads it back
     * with getSerializableExtra.
     */
    public static Intent newIntent(Context packageContext, int selectedTab) {
        Intent i = new Intent(packageContext, TabsActivity.class);
        i.putExtra(SELECTED_TAB, selectedTab);
        return i;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        final int position = tab.getPosition();
        // Icons are recolored before the pager moves. Every tab reports the same "Main Screen"
        // name.
        setTabIcons(position);
        viewPager.setCurrentItem(position);
        ObdarioApplication.sendScreen("Main Screen");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Subscribers learn, by position index, which page lost focus.
        EventBus.getInstance().post(new onTabDeselected(position));
    }

    /**
     * Otto delivers these only while the activity is registered, between onResume and onPause.
     * Both badges are recomputed from the services rather than from the event.
     */
    @Subscribe
    public void onUpdateConversation(ConversationsUpdated event) {
        this.setNotifications();
    }
    
    @Subscribe
    public void onUpdateFriendRequests(PendingFriendRequestsUpdated event) {
        this.setNotifications();
    }

    /**
     * Connection events toggle the offline bar inherited from ToolbarActivity.
     */
    @Subscribe
    public void onConnectedEvent(ConnectedEvent e) {
        hideNonConnectedBar();
    }

    @Subscribe
    public void onDisconnectedEvent(DisconnectedEvent e) {
        displayNonConnectedBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops event delivery while paused. onResume catches up on what was missed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume because connection events were not delivered while the
        // activity was paused.
        this.initializeDisconnectedToolbar();
        EventBus.getInstance().register(this);
        // Updates posted while paused were missed, e.g. a conversation read meanwhile.
        this.setNotifications();
    }
}
