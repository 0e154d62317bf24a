/*
 * Connects EditProfileFragment's view fields to the views of its inflated layout and clears them
 * again. ButterKnife.bind in the fragment's onCreateView reaches bind here, and ButterKnife.unbind
 * in onDestroyView reaches unbind. bind looks up each of the seventeen ids in source through the
 * finder, casts the view it finds to the field's declared type and stores it on target. unbind
 * sets the same seventeen fields back to null, so a fragment whose view is gone holds no views
 * through them.
 */
package app.obdario.com.components.editProfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Fills every bound field of EditProfileFragment; each id must exist in edit_profile_fragment or
 * findRequiredView fails.
 */
public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind and target is the fragment. The fields are
   * written directly rather than through setters, so they must stay visible to this class, which
   * is why it sits in the fragment's package.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines below finds one view and then
    // casts it.
    View view;
    // The quoted text names the field, and it is used only to describe the view in the error
    // raised when the id is missing.
    view = finder.findRequiredView(source, R.id.edit_profile_firstname_edit_text, "field 'firstnameEditText'");
    // castView casts to the field's type, so a view of another class under this id fails here, and
    // the error names the field.
    target.firstnameEditText = finder.castView(view, R.id.edit_profile_firstname_edit_text, "field 'firstnameEditText'");
    view = finder.findRequiredView(source, R.id.edit_profile_firstname_save_button, "field 'firstnameSaveButton'");
    target.firstnameSaveButton = finder.castView(view, R.id.edit_profile_firstname_save_button, "field 'firstnameSaveButton'");
    view = finder.findRequiredView(source, R.id.edit_profile_lastname_edit_text, "field 'lastnameEditText'");
    target.lastnameEditText = finder.castView(view, R.id.edit_profile_lastname_edit_text, "field 'lastnameEditText'");
    view = finder.findRequiredView(source, R.id.edit_profile_lastname_save_button, "field 'lastnameSaveButton'");
    target.lastnameSaveButton = finder.castView(view, R.id.edit_profile_lastname_save_button, "field 'lastnameSaveButton'");
    view = finder.findRequiredView(source, R.id.edit_profile_description_edit_text, "field 'descriptionEditText'");
    target.descriptionEditText = finder.castView(view, R.id.edit_profile_description_edit_text, "field 'descriptionEditText'");
    view = finder.findRequiredView(source, R.id.edit_profile_description_save_button, "field 'descriptionSaveButton'");
    target.descriptionSaveButton = finder.castView(view, R.id.edit_profile_description_save_button, "field 'descriptionSaveButton'");
    view = finder.findRequiredView(source, R.id.edit_profile_country_edit_text, "field 'countryEditText'");
    target.countryEditText = finder.castView(view, R.id.edit_profile_country_edit_text, "field 'countryEditText'");
    view = finder.findRequiredView(source, R.id.edit_profile_country_save_button, "field 'countrySaveButton'");
    target.countrySaveButton = finder.castView(view, R.id.edit_profile_country_save_button, "field 'countrySaveButton'");
    // Only the group is bound; the fragment checks its two child buttons, edit_profile_gender_male
    // and edit_profile_gender_female, by id through the group.
    view = finder.findRequiredView(source, R.id.edit_profile_gender_group, "field 'genderGroup'");
    target.genderGroup = finder.castView(view, R.id.edit_profile_gender_group, "field 'genderGroup'");
    view = finder.findRequiredView(source, R.id.edit_profile_birthday_text, "field 'birthdayText'");
    target.birthdayText = finder.castView(view, R.id.edit_profile_birthday_text, "field 'birthdayText'");
    view = finder.findRequiredView(source, R.id.edit_profile_birthday_button, "field 'birthdayButton'");
    target.birthdayButton = finder.castView(view, R.id.edit_profile_birthday_button, "field 'birthdayButton'");
    // Both RecyclerViews get their layout manager and adapter later, in the fragment's
    // bindPickers, not here.
    view = finder.findRequiredView(source, R.id.edit_profile_learning_languages_recycler_view, "field 'learningLanguagesRecyclerView'");
    target.learningLanguagesRecyclerView = finder.castView(view, R.id.edit_profile_learning_languages_recycler_view, "field 'learningLanguagesRecyclerView'");
    view = finder.findRequiredView(source, R.id.edit_profile_learning_languages_button, "field 'learningLanguagesButton'");
    target.learningLanguagesButton = finder.castView(view, R.id.edit_profile_learning_languages_button, "field 'learningLanguagesButton'");
    view = finder.findRequiredView(source, R.id.edit_profile_native_languages_recycler_view, "field 'nativeLanguagesRecyclerView'");
    target.nativeLanguagesRecyclerView = finder.castView(view, R.id.edit_profile_native_languages_recycler_view, "field 'nativeLanguagesRecyclerView'");
    view = finder.findRequiredView(source, R.id.edit_profile_native_languages_button, "field 'nativeLanguagesButton'");
    target.nativeLanguagesButton = finder.castView(view, R.id.edit_profile_native_languages_button, "field 'nativeLanguagesButton'");
    // The FlowLayout comes from the org.apmem library; the fragment hands it to
    // InterestsViewAdapter, which draws the interest chips into it.
    view = finder.findRequiredView(source, R.id.edit_profile_interests_flow_layout, "field 'interestsFlowLayout'");
    target.interestsFlowLayout = finder.castView(view, R.id.edit_profile_interests_flow_layout, "field 'interestsFlowLayout'");
    view = finder.findRequiredView(source, R.id.edit_profile_interests_button, "field 'interestsButton'");
    target.interestsButton = finder.castView(view, R.id.edit_profile_interests_button, "field 'interestsButton'");
  }

  /**
   * Only the fields are cleared here. Listeners that were set on the views stay attached to those
   * views.
   */
  @Override public void unbind(T target) {
    target.firstnameEditText = null;
    target.firstnameSaveButton = null;
    target.lastnameEditText = null;
    target.lastnameSaveButton = null;
    target.descriptionEditText = null;
    target.descriptionSaveButton = null;
    target.countryEditText = null;
    target.countrySaveButton = null;
    target.genderGroup = null;
    target.birthdayText = null;
    target.birthdayButton = null;
    target.learningLanguagesRecyclerView = null;
    target.learningLanguagesButton = null;
    target.nativeLanguagesRecyclerView = null;
    target.nativeLanguagesButton = null;
    target.interestsFlowLayout = null;
    target.interestsButton = null;
  }
}
