/*
 * Copies the three views of one language row into its view holder's fields, looking each one up by
 * id and casting it to the field's type; unbind clears them. The holder calls bind in its
 * constructor, so every row layout must contain all three ids or the lookup fails.
 */
package app.obdario.com.components.onboarding.selectLearningLanguage.selectOneLanguageRecyclerAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SelectOneLanguageRecyclerAdapter$LanguageViewHolder$$ViewBinder<T extends app.obdario.com.components.onboarding.selectLearningLanguage.selectOneLanguageRecyclerAdapter.SelectOneLanguageRecyclerAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.languages_list_item_name_text, "field 'flagTitle'");
    target.flagTitle = finder.castView(view, R.id.languages_list_item_name_text, "field 'flagTitle'");
    view = finder.findRequiredView(source, R.id.languages_list_item_flag_image, "field 'flagImage'");
    target.flagImage = finder.castView(view, R.id.languages_list_item_flag_image, "field 'flagImage'");
    view = finder.findRequiredView(source, R.id.language_list_item_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.language_list_item_layout, "field 'layout'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.flagTitle = null;
    target.flagImage = null;
    target.layout = null;
  }
}
