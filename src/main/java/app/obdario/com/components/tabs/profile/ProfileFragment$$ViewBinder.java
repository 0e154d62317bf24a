/*
 * Connects ProfileFragment's seven view fields to the profile layout by id: the username text, the
 * image, and five clickable layouts that ProfileFragment uses for settings, profile editing,
 * viewing the own profile, logging out and feedback. Each lookup is required, so a missing id
 * throws at bind time instead of leaving a null field. unbind nulls all seven; ProfileFragment
 * triggers it from onDestroyView, so these fields read null until the next bind.
 */
package app.obdario.com.components.tabs.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_text_username, "field 'username'");
    target.username = finder.castView(view, R.id.settings_text_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.settings_image, "field 'image'");
    target.image = finder.castView(view, R.id.settings_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.profile_linear_layout_update_settings, "field 'updateSettings'");
    target.updateSettings = finder.castView(view, R.id.profile_linear_layout_update_settings, "field 'updateSettings'");
    view = finder.findRequiredView(source, R.id.profile_linear_layout_update_profile, "field 'updateProfile'");
    target.updateProfile = finder.castView(view, R.id.profile_linear_layout_update_profile, "field 'updateProfile'");
    view = finder.findRequiredView(source, R.id.profile_view_my_profile_layout, "field 'seeMyProfileLayout'");
    target.seeMyProfileLayout = finder.castView(view, R.id.profile_view_my_profile_layout, "field 'seeMyProfileLayout'");
    view = finder.findRequiredView(source, R.id.profile_log_out_layout, "field 'profileLogOutLayout'");
    target.profileLogOutLayout = finder.castView(view, R.id.profile_log_out_layout, "field 'profileLogOutLayout'");
    view = finder.findRequiredView(source, R.id.profile_linear_layout_feedback, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.profile_linear_layout_feedback, "field 'feedbackLayout'");
  }

  /**
   * Clears exactly the seven fields set by bind, so the fragment holds no reference into the
   * destroyed view.
   */
  @Override public void unbind(T target) {
    target.username = null;
    target.image = null;
    target.updateSettings = null;
    target.updateProfile = null;
    target.seeMyProfileLayout = null;
    target.profileLogOutLayout = null;
    target.feedbackLayout = null;
  }
}
