/*
 * Connects the birthday fragment's DatePicker field to its view: bind looks up the required view
 * by id in the inflated layout and casts it to the field type, and unbind clears the field again.
 */
package app.obdario.com.components.editProfile.birthdayDatePicker;

import android.view.View;
import android.widget.DatePicker;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class BirthdayDatePickerFragment$$ViewBinder<T extends BirthdayDatePickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_profile_birthday_date_picker, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.edit_profile_birthday_date_picker, "field 'birthday'");
  }

  @Override public void unbind(T target) {
    target.birthday = null;
  }
}
