/*
 * Fills the four view fields of a notification row holder (image, title, date and the linear
 * layout) from the row's view by id. Each lookup is required, so a row layout missing any of these
 * ids throws during binding. unbind sets all four back to null. NotificationViewHolder's
 * constructor runs this bind once per inflated row.
 */
package app.obdario.com.components.tabs.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class NotificationsRecyclerAdapter$NotificationViewHolder$$ViewBinder<T extends NotificationsRecyclerAdapter.NotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notifications_list_item_image, "field 'image'");
    target.image = finder.castView(view, R.id.notifications_list_item_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.notifications_list_item_text_title, "field 'title'");
    target.title = finder.castView(view, R.id.notifications_list_item_text_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.notifications_list_item_text_date, "field 'date'");
    target.date = finder.castView(view, R.id.notifications_list_item_text_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.notifications_list_item_linear_layout, "field 'linearLayout'");
    // This layout is the one whose background the adapter switches between unseen and seen
    // styling.
    target.linearLayout = finder.castView(view, R.id.notifications_list_item_linear_layout, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.date = null;
    target.linearLayout = null;
  }
}
