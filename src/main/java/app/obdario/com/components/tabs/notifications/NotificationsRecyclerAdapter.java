/*
 * Adapts a list of Notification objects to RecyclerView rows. Each row shows the text, the
 * relative date, an image filled by the notification itself, and a background that marks unseen
 * items. The list is stored by reference, not copied, so whoever changes it must then call a
 * notify method.
 */
package app.obdario.com.components.tabs.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.models.Notification;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Notification> notifications;

    public NotificationsRecyclerAdapter(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notifications_list_item, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position comes from getItemCount, so it lies in 0..size-1 of the list as of the last
        // notify.
        Notification notification = notifications.get(position);
        ((NotificationViewHolder) holder).title.setText(notification.getText());
        ((NotificationViewHolder) holder).date.setText(notification.getRelativeDate());

        // Unseen items get the gray background; seen ones, and recycled holders, get the normal one.
        if (!notification.isSeen()) {
            ((NotificationViewHolder) holder).linearLayout.setBackgroundResource(R.color.light_gray);
        } else {
            ((NotificationViewHolder) holder).linearLayout.setBackgroundResource(0);
        }
        // The notification is handed both the row view and its ImageView to fill.
        notification.setImageDrawable(holder.itemView, ((NotificationViewHolder) holder).image);
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows instead of throwing.
        return notifications != null ? notifications.size() : 0;
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.notifications_list_item_image)
        ImageView image;

        @Bind(R.id.notifications_list_item_text_title)
        TextView title;

        @Bind(R.id.notifications_list_item_text_date)
        TextView date;

        @Bind(R.id.notifications_list_item_linear_layout)
        LinearLayout linearLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
