/*
 * Wires six views of the conversation information layout into the fragment's fields and nulls them
 * again on unbind. Every lookup is required, so a layout missing any of these ids makes bind
 * throw, with the field's name in the message. The fragment reaches unbind through
 * ButterKnife.unbind in onDestroyView, after which none of its view fields hold a view.
 */
package app.obdario.com.components.conversation.conversationInformation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import org.apmem.tools.layouts.FlowLayout;

public class ConversationInformationFragment$$ViewBinder<T extends ConversationInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds a view by id and then casts it to the field's declared type. A wrong view type
   * is also reported under the quoted field name, and the order of the steps does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.short_user_display_connection, "field 'shortUserDisplayConnection'");
    target.shortUserDisplayConnection = finder.castView(view, R.id.short_user_display_connection, "field 'shortUserDisplayConnection'");
    view = finder.findRequiredView(source, R.id.short_user_display_image, "field 'shortUserDisplayImage'");
    target.shortUserDisplayImage = finder.castView(view, R.id.short_user_display_image, "field 'shortUserDisplayImage'");
    view = finder.findRequiredView(source, R.id.short_user_display_username, "field 'shortUserDisplayUsername'");
    target.shortUserDisplayUsername = finder.castView(view, R.id.short_user_display_username, "field 'shortUserDisplayUsername'");
    view = finder.findRequiredView(source, R.id.conversation_information_fragment_delete_conversation, "field 'deleteConversationLayout'");
    target.deleteConversationLayout = finder.castView(view, R.id.conversation_information_fragment_delete_conversation, "field 'deleteConversationLayout'");
    view = finder.findRequiredView(source, R.id.short_user_display_layout, "field 'shortUserDisplayLayout'");
    target.shortUserDisplayLayout = finder.castView(view, R.id.short_user_display_layout, "field 'shortUserDisplayLayout'");
    view = finder.findRequiredView(source, R.id.short_user_languages_flow_layout, "field 'languagesFlowLayout'");
    target.languagesFlowLayout = finder.castView(view, R.id.short_user_languages_flow_layout, "field 'languagesFlowLayout'");
  }

  /**
   * After this runs, the fields are null, so fragment code touching them must run only between
   * onCreateView and onDestroyView.
   */
  @Override public void unbind(T target) {
    target.shortUserDisplayConnection = null;
    target.shortUserDisplayImage = null;
    target.shortUserDisplayUsername = null;
    target.deleteConversationLayout = null;
    target.shortUserDisplayLayout = null;
    target.languagesFlowLayout = null;
  }
}
