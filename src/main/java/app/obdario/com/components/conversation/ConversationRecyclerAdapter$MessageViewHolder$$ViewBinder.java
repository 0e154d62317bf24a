/*
 * Fills a message row holder's four view fields from its inflated layout and clears them on
 * unbind. The text content and the card are required in every message layout. The corrected text
 * and the image are looked up as optional, because the same holder is used with four different
 * layouts.
 */
package app.obdario.com.components.conversation;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

public class ConversationRecyclerAdapter$MessageViewHolder$$ViewBinder<T extends ConversationRecyclerAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws, naming the field, when the layout lacks the id. A view of the
    // wrong type is also reported under that field name by castView.
    view = finder.findRequiredView(source, R.id.conversation_list_item_icon_text_view_message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.conversation_list_item_icon_text_view_message_content, "field 'messageContent'");
    view = finder.findRequiredView(source, R.id.conversation_list_item_card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.conversation_list_item_card_view, "field 'cardView'");
    // An optional lookup yields null when the id is absent, and the field then stays null. This is
    // why the adapter null-checks messageCorrectedContent before each use.
    view = finder.findOptionalView(source, R.id.conversation_list_item_icon_text_view_message_corrected, null);
    target.messageCorrectedContent = finder.castView(view, R.id.conversation_list_item_icon_text_view_message_corrected, "field 'messageCorrectedContent'");
    view = finder.findOptionalView(source, R.id.conversation_list_item_image, null);
    target.image = finder.castView(view, R.id.conversation_list_item_image, "field 'image'");
  }

  /**
   * All four fields are cleared, including the optional ones that may already be null.
   */
  @Override public void unbind(T target) {
    target.messageContent = null;
    target.cardView = null;
    target.messageCorrectedContent = null;
    target.image = null;
  }
}
