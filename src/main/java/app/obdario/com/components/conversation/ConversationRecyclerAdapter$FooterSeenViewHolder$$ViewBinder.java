/*
 * Looks up the seen footer's FlowLayout in an inflated row and stores it on the holder's
 * flowLayout field, so the holder can fill it when bound.
 */
package app.obdario.com.components.conversation;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

import org.apmem.tools.layouts.FlowLayout;

public class ConversationRecyclerAdapter$FooterSeenViewHolder$$ViewBinder<T extends ConversationRecyclerAdapter.FooterSeenViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id makes bind throw, naming the field in
    // the message.
    view = finder.findRequiredView(source, R.id.conversation_seen_layout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.conversation_seen_layout, "field 'flowLayout'");
  }

  /**
   * Clearing the field on unbind drops the holder's reference to the view.
   */
  @Override public void unbind(T target) {
    target.flowLayout = null;
  }
}
