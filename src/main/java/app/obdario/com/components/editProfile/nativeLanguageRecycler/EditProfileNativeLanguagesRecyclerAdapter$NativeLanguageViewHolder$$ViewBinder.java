/*
 * Finds a row's language name text view and flag image view in a source view and stores them in
 * the view holder's name and flag fields; unbind sets both back to null. Both lookups are
 * required, so a row layout missing either id fails when the holder is bound.
 */
package app.obdario.com.components.editProfile.nativeLanguageRecycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class EditProfileNativeLanguagesRecyclerAdapter$NativeLanguageViewHolder$$ViewBinder<T extends app.obdario.com.components.editProfile.nativeLanguageRecycler.EditProfileNativeLanguagesRecyclerAdapter.NativeLanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_name_list_item, "field 'name'");
    target.name = finder.castView(view, R.id.language_name_list_item, "field 'name'");
    view = finder.findRequiredView(source, R.id.language_image_list_item, "field 'flag'");
    target.flag = finder.castView(view, R.id.language_image_list_item, "field 'flag'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.flag = null;
  }
}
