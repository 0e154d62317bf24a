/*
 * Connects the three views of a language list row to LanguageViewHolder's fields. bind looks each
 * view up by its resource id in the source view and casts it to the field's type. unbind clears
 * the same three fields so the holder stops referencing those views.
 */
package app.obdario.com.components.onboarding.selectNativeLanguages.selectMultipleLanguageRecyclerAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectMultipleLanguageRecyclerAdapter$LanguageViewHolder$$ViewBinder<T extends SelectMultipleLanguageRecyclerAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the layout lacks the id, so a
    // missing view fails here at bind time rather than showing up later as a null field.
    view = finder.findRequiredView(source, R.id.languages_list_item_name_text, "field 'flagTitle'");
    target.flagTitle = finder.castView(view, R.id.languages_list_item_name_text, "field 'flagTitle'");
    view = finder.findRequiredView(source, R.id.languages_list_item_flag_image, "field 'flagImage'");
    target.flagImage = finder.castView(view, R.id.languages_list_item_flag_image, "field 'flagImage'");
    view = finder.findRequiredView(source, R.id.language_list_item_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.language_list_item_layout, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.flagTitle = null;
    target.flagImage = null;
    target.layout = null;
  }
}
