/*
 * Looks up the send button, message field, message list and spinner by id in the inflated view and
 * stores them in the fragment's fields. findRequiredView fails with the given field description
 * when an id is absent. unbind nulls the same four fields so the fragment keeps no views once its
 * layout is gone.
 */
package app.obdario.com.components.conversation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

public class ConversationFragment$$ViewBinder<T extends ConversationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_send_button, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.conversation_send_button, "field 'sendButton'");
    view = finder.findRequiredView(source, R.id.conversation_message_text, "field 'textMessage'");
    target.textMessage = finder.castView(view, R.id.conversation_message_text, "field 'textMessage'");
    view = finder.findRequiredView(source, R.id.conversation_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.conversation_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.conversation_spinner, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.conversation_spinner, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.sendButton = null;
    target.textMessage = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
