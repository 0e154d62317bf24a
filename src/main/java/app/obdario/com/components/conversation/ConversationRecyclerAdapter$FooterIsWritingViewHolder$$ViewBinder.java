/*
 * Looks up the typing-indicator footer's container in an inflated row and stores it on the
 * holder's linearLayout field, so the holder can fill it when bound.
 */
package app.obdario.com.components.conversation;

import android.view.View;
import android.widget.LinearLayout;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class ConversationRecyclerAdapter$FooterIsWritingViewHolder$$ViewBinder<T extends ConversationRecyclerAdapter.FooterIsWritingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id makes bind throw, with the quoted field
    // name in the message.
    view = finder.findRequiredView(source, R.id.conversation_is_writing_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.conversation_is_writing_layout, "field 'linearLayout'");
  }

  /**
   * Nulling the field on unbind drops the holder's reference to the row's view.
   */
  @Override public void unbind(T target) {
    target.linearLayout = null;
  }
}
