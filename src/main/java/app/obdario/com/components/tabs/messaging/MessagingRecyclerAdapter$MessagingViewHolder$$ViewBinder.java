/*
 * Binds the five views of a conversation row, title, date, last message, status icon and profile
 * picture, to the matching view holder fields, and clears all five in unbind.
 */
package app.obdario.com.components.tabs.messaging;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class MessagingRecyclerAdapter$MessagingViewHolder$$ViewBinder<T extends MessagingRecyclerAdapter.MessagingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messaging_text_title, "field 'title'");
    target.title = finder.castView(view, R.id.messaging_text_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.messaging_text_date, "field 'date'");
    target.date = finder.castView(view, R.id.messaging_text_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.messaging_text_message, "field 'lastMessage'");
    target.lastMessage = finder.castView(view, R.id.messaging_text_message, "field 'lastMessage'");
    // The status view is cast to the holder field's RoundedImageView type, so the layout must use
    // that widget for this id.
    view = finder.findRequiredView(source, R.id.messaging_icon_view_status, "field 'status'");
    target.status = finder.castView(view, R.id.messaging_icon_view_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.messaging_profile_picture, "field 'profilePicture'");
    target.profilePicture = finder.castView(view, R.id.messaging_profile_picture, "field 'profilePicture'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.lastMessage = null;
    target.status = null;
    target.profilePicture = null;
  }
}
