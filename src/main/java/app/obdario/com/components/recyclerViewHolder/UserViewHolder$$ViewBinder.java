/*
 * Attaches the thirteen views of a user list row to UserViewHolder's fields by resource id,
 * casting each one to its field's type. unbind nulls the same thirteen fields.
 */
package app.obdario.com.components.recyclerViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apmem.tools.layouts.FlowLayout;

public class UserViewHolder$$ViewBinder<T extends UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so the first id missing from the row layout throws with that
    // field's description and the later fields stay unset.
    view = finder.findRequiredView(source, R.id.user_display_list_item_profile_picture_image, "field 'profilePictureImage'");
    target.profilePictureImage = finder.castView(view, R.id.user_display_list_item_profile_picture_image, "field 'profilePictureImage'");
    // The online dot is an IconTextView, whose visibility UserViewHolder toggles from the user's
    // connection state.
    view = finder.findRequiredView(source, R.id.user_display_item_layout_online_dot, "field 'online'");
    target.online = finder.castView(view, R.id.user_display_item_layout_online_dot, "field 'online'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_username_text, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.user_display_list_item_username_text, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_age_text, "field 'ageText'");
    target.ageText = finder.castView(view, R.id.user_display_list_item_age_text, "field 'ageText'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_nationality_text, "field 'nationalityText'");
    target.nationalityText = finder.castView(view, R.id.user_display_list_item_nationality_text, "field 'nationalityText'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_location_text, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.user_display_list_item_location_text, "field 'locationText'");
    // The languages and interests containers are FlowLayouts, which UserViewHolder hands to its
    // language and interest adapters.
    view = finder.findRequiredView(source, R.id.user_display_list_languages_layout, "field 'languagesLayout'");
    target.languagesLayout = finder.castView(view, R.id.user_display_list_languages_layout, "field 'languagesLayout'");
    view = finder.findRequiredView(source, R.id.user_display_list_interests_layout, "field 'interestsLayout'");
    target.interestsLayout = finder.castView(view, R.id.user_display_list_interests_layout, "field 'interestsLayout'");
    view = finder.findRequiredView(source, R.id.user_display_list_user_description_text, "field 'userDescriptionText'");
    target.userDescriptionText = finder.castView(view, R.id.user_display_list_user_description_text, "field 'userDescriptionText'");
    // The location, nationality and birthdate containers are bound separately from their text
    // views. UserViewHolder hides each container as a whole and also uses it as a click target.
    view = finder.findRequiredView(source, R.id.user_display_list_item_location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.user_display_list_item_location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_nationality_layout, "field 'nationalityLayout'");
    target.nationalityLayout = finder.castView(view, R.id.user_display_list_item_nationality_layout, "field 'nationalityLayout'");
    view = finder.findRequiredView(source, R.id.user_display_list_item_birthdate_layout, "field 'birthdateLayout'");
    target.birthdateLayout = finder.castView(view, R.id.user_display_list_item_birthdate_layout, "field 'birthdateLayout'");
    // fullLayout is the RelativeLayout spanning the row, so a tap anywhere on it opens the
    // profile.
    view = finder.findRequiredView(source, R.id.user_display_list_item_full_layout, "field 'fullLayout'");
    target.fullLayout = finder.castView(view, R.id.user_display_list_item_full_layout, "field 'fullLayout'");
  }

  /**
   * Clears every field that bind set, so each field added to bind needs a matching line here to
   * avoid holding a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.profilePictureImage = null;
    target.online = null;
    target.usernameText = null;
    target.ageText = null;
    target.nationalityText = null;
    target.locationText = null;
    target.languagesLayout = null;
    target.interestsLayout = null;
    target.userDescriptionText = null;
    target.locationLayout = null;
    target.nationalityLayout = null;
    target.birthdateLayout = null;
    target.fullLayout = null;
  }
}
