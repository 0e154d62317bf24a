/*
 * Copies the fragment's views from an inflated layout into its package-visible fields through
 * ButterKnife's Finder, and clears them again. bind looks up each view by its layout id and casts
 * it to the field's declared type, in one fixed sequence. unbind sets the same 23 fields to null.
 * The fragment calls bind right after inflating its layout and calls unbind from onDestroyView. So
 * the fields hold views only while the fragment has a view, and code that runs between those two
 * points may use them.
 */
package app.obdario.com.components.UserProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.helpers.CircularImageView;

import butterknife.ButterKnife;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The type parameter lets the same binder fill a subclass of UserProfileFragment, because every
 * access goes through the fields declared on that class.
 */
public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated layout, with source being the root view passed to ButterKnife.bind. Any
   * lookup that fails stops the bind with an exception, and the fields assigned before it stay
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it has been
    // cast and stored in its field.
    View view;
    // findRequiredView throws, with the quoted field name in its message, when the id is absent
    // from the layout. A renamed or removed id therefore fails here, at bind time, rather than
    // later as a null field.
    view = finder.findRequiredView(source, R.id.user_profile_button_layout, "field 'userProfileButtonLayout'");
    // castView casts to the field's declared type, here LinearLayout. A view of a different class
    // with the same id fails at this point, not when the fragment first uses the field.
    target.userProfileButtonLayout = finder.castView(view, R.id.user_profile_button_layout, "field 'userProfileButtonLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_username_text, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.user_profile_username_text, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.user_profile_age_text, "field 'ageText'");
    target.ageText = finder.castView(view, R.id.user_profile_age_text, "field 'ageText'");
    view = finder.findRequiredView(source, R.id.user_profile_nationality, "field 'nationalityText'");
    target.nationalityText = finder.castView(view, R.id.user_profile_nationality, "field 'nationalityText'");
    view = finder.findRequiredView(source, R.id.user_profile_location, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.user_profile_location, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.user_profile_description, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.user_profile_description, "field 'descriptionText'");
    // The cast target is the app's CircularImageView, so the layout has to use that class for this
    // id, not a plain ImageView.
    view = finder.findRequiredView(source, R.id.user_profile_profile_picture, "field 'profilePicture'");
    target.profilePicture = finder.castView(view, R.id.user_profile_profile_picture, "field 'profilePicture'");
    view = finder.findRequiredView(source, R.id.user_profile_scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.user_profile_scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.user_profile_gender_male_image, "field 'genderMaleImage'");
    target.genderMaleImage = finder.castView(view, R.id.user_profile_gender_male_image, "field 'genderMaleImage'");
    view = finder.findRequiredView(source, R.id.user_profile_gender_female_image, "field 'genderFemaleImage'");
    target.genderFemaleImage = finder.castView(view, R.id.user_profile_gender_female_image, "field 'genderFemaleImage'");
    view = finder.findRequiredView(source, R.id.user_profile_add_as_buddy_button, "field 'addAsBuddy'");
    target.addAsBuddy = finder.castView(view, R.id.user_profile_add_as_buddy_button, "field 'addAsBuddy'");
    view = finder.findRequiredView(source, R.id.user_profile_send_message_button, "field 'sendMessage'");
    target.sendMessage = finder.castView(view, R.id.user_profile_send_message_button, "field 'sendMessage'");
    view = finder.findRequiredView(source, R.id.user_profile_not_connected_date_text, "field 'lastPingText'");
    target.lastPingText = finder.castView(view, R.id.user_profile_not_connected_date_text, "field 'lastPingText'");
    // This button is later used as the anchor that the fragment's PopupMenu attaches to. Binding
    // it here is what lets the menu open beside it.
    view = finder.findRequiredView(source, R.id.user_profile_fragment_popup_menu, "field 'userProfileFragmentPopupMenu'");
    target.userProfileFragmentPopupMenu = finder.castView(view, R.id.user_profile_fragment_popup_menu, "field 'userProfileFragmentPopupMenu'");
    view = finder.findRequiredView(source, R.id.user_profile_nationality_layout, "field 'nationalityLayout'");
    target.nationalityLayout = finder.castView(view, R.id.user_profile_nationality_layout, "field 'nationalityLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_interests_layout, "field 'interestsLayout'");
    target.interestsLayout = finder.castView(view, R.id.user_profile_interests_layout, "field 'interestsLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.user_profile_location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_not_connected_layout, "field 'notConnectedLayout'");
    target.notConnectedLayout = finder.castView(view, R.id.user_profile_not_connected_layout, "field 'notConnectedLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_connected_layout, "field 'connectedLayout'");
    target.connectedLayout = finder.castView(view, R.id.user_profile_connected_layout, "field 'connectedLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_layout_more_information, "field 'moreInformationLayout'");
    target.moreInformationLayout = finder.castView(view, R.id.user_profile_layout_more_information, "field 'moreInformationLayout'");
    // The progress bar shows until the profile has loaded. The fragment hides it after filling the
    // views, so it must be bound before any fetch result can arrive.
    view = finder.findRequiredView(source, R.id.user_profile_spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.user_profile_spinner, "field 'spinner'");
    // Both flow layouts come from the org.apmem library, and the layout must declare that class
    // for these two ids. The cast to the field type would fail otherwise.
    view = finder.findRequiredView(source, R.id.user_profile_interests_flow_layout, "field 'interestsFlowLayout'");
    target.interestsFlowLayout = finder.castView(view, R.id.user_profile_interests_flow_layout, "field 'interestsFlowLayout'");
    view = finder.findRequiredView(source, R.id.user_profile_languages_flow_layout, "field 'languagesFlowLayout'");
    target.languagesFlowLayout = finder.castView(view, R.id.user_profile_languages_flow_layout, "field 'languagesFlowLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order. The fragment does not keep
   * references to a destroyed view hierarchy, and any code that touches these fields afterwards
   * sees null.
   */
  @Override public void unbind(T target) {
    target.userProfileButtonLayout = null;
    target.usernameText = null;
    target.ageText = null;
    target.nationalityText = null;
    target.locationText = null;
    target.descriptionText = null;
    target.profilePicture = null;
    target.scrollView = null;
    target.genderMaleImage = null;
    target.genderFemaleImage = null;
    target.addAsBuddy = null;
    target.sendMessage = null;
    target.lastPingText = null;
    target.userProfileFragmentPopupMenu = null;
    target.nationalityLayout = null;
    target.interestsLayout = null;
    target.locationLayout = null;
    target.notConnectedLayout = null;
    target.connectedLayout = null;
    target.moreInformationLayout = null;
    target.spinner = null;
    target.interestsFlowLayout = null;
    target.languagesFlowLayout = null;
  }
}
