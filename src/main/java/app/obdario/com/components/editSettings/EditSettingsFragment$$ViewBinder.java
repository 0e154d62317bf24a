/*
 * Connects the settings fragment's fields to the views in its inflated layout. These are the
 * hide-in-search checkbox, four notification checkboxes and two radio groups for buddy requests
 * and direct messages. bind finds each view by id in the source, casts it to the field's type and
 * assigns it. unbind clears all seven fields, so the fragment keeps no views after its view is
 * destroyed.
 */
package app.obdario.com.components.editSettings;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.RadioGroup;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class EditSettingsFragment$$ViewBinder<T extends app.obdario.com.components.editSettings.EditSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup here is required; the quoted text names the field in the error ButterKnife
    // reports, so each of these ids must exist in the settings layout.
    view = finder.findRequiredView(source, R.id.edit_settings_hide_in_search, "field 'hideInSearch'");
    // castView converts to the field's declared type, so this id has to belong to an
    // AppCompatCheckBox.
    target.hideInSearch = finder.castView(view, R.id.edit_settings_hide_in_search, "field 'hideInSearch'");
    view = finder.findRequiredView(source, R.id.edit_settings_accept_notification_on_new_buddy_checkbox, "field 'acceptNotificationOnNewBuddy'");
    target.acceptNotificationOnNewBuddy = finder.castView(view, R.id.edit_settings_accept_notification_on_new_buddy_checkbox, "field 'acceptNotificationOnNewBuddy'");
    view = finder.findRequiredView(source, R.id.edit_settings_accept_notification_on_new_buddy_request_checkbox, "field 'acceptNotificationOnNewBuddyRequest'");
    target.acceptNotificationOnNewBuddyRequest = finder.castView(view, R.id.edit_settings_accept_notification_on_new_buddy_request_checkbox, "field 'acceptNotificationOnNewBuddyRequest'");
    view = finder.findRequiredView(source, R.id.edit_settings_accept_notification_on_new_message_checkbox, "field 'acceptNotificationOnNewMessage'");
    target.acceptNotificationOnNewMessage = finder.castView(view, R.id.edit_settings_accept_notification_on_new_message_checkbox, "field 'acceptNotificationOnNewMessage'");
    view = finder.findRequiredView(source, R.id.edit_settings_accept_reminder_notifications_checkbox, "field 'acceptReminderNotifications'");
    target.acceptReminderNotifications = finder.castView(view, R.id.edit_settings_accept_reminder_notifications_checkbox, "field 'acceptReminderNotifications'");
    // The view with this id must be a RadioGroup to match the field; its child button ids are
    // chosen and read in the fragment, not here.
    view = finder.findRequiredView(source, R.id.group_accept_buddy_requests, "field 'groupAcceptBuddyRequests'");
    target.groupAcceptBuddyRequests = finder.castView(view, R.id.group_accept_buddy_requests, "field 'groupAcceptBuddyRequests'");
    view = finder.findRequiredView(source, R.id.group_accept_direct_message, "field 'groupAcceptDirectMessage'");
    target.groupAcceptDirectMessage = finder.castView(view, R.id.group_accept_direct_message, "field 'groupAcceptDirectMessage'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; afterwards the fields stay
   * null until the next bind.
   */
  @Override public void unbind(T target) {
    target.hideInSearch = null;
    target.acceptNotificationOnNewBuddy = null;
    target.acceptNotificationOnNewBuddyRequest = null;
    target.acceptNotificationOnNewMessage = null;
    target.acceptReminderNotifications = null;
    target.groupAcceptBuddyRequests = null;
    target.groupAcceptDirectMessage = null;
  }
}
