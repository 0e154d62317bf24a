/*
 * Attaches the next button and the rounded profile picture of the select-photo layout to
 * SelectPhotoFragment's fields, throwing with the quoted field name if either id is absent. unbind
 * sets both fields back to null.
 */
package app.obdario.com.components.onboarding.selectPhoto;

import android.view.View;
import android.widget.Button;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class SelectPhotoFragment$$ViewBinder<T extends SelectPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.onboarding_next_button, "field 'nextButton'");
    view = finder.findRequiredView(source, R.id.select_photo_photo_fragment, "field 'profilePicture'");
    // castView casts to the field's declared type, here RoundedImageView.
    target.profilePicture = finder.castView(view, R.id.select_photo_photo_fragment, "field 'profilePicture'");
  }

  @Override public void unbind(T target) {
    target.nextButton = null;
    target.profilePicture = null;
  }
}
