/*
 * Shows system notifications for new chat messages, new buddy requests and accepted buddy
 * requests, each using the sender's profile picture as its large icon. Every send method posts to
 * the main thread and starts a Glide bitmap load. It hands Glide a target whose callback builds
 * the notification, attaches a tap intent routed through LauncherActivity, and posts it under the
 * sender's user id. One shared instance, set up by init, holds the application context, the
 * notification manager, a running request-code counter and the id of the conversation on screen,
 * which suppresses online message notifications for that conversation.
 */
package app.obdario.com.helpers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.RecyclerView;

import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Message;
import app.obdario.com.models.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NotificationsHelper extends RecyclerView.ItemDecoration {

    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static NotificationsHelper instance;
    /**
     * Context and notificationManager are filled in only by init, so an instance made with the
     * constructor alone has neither and cannot load images or post notifications.
     */
    private Context context;

    private NotificationManagerCompat notificationManager;

    /**
     * Request-code counter for the tap PendingIntents; each add-intent method uses the current
     * value and then increments it, so codes run 0, 1, 2 and onward for the life of the instance.
     */
    private int id=0;
    /**
     * Id of the conversation the user is viewing, or -1 when none is selected;
     * sendOnlineNotificationForNewMessage compares incoming messages against it.
     */
    private int conversationId = -1;
    /**
     * Handler on the main looper, so the Glide loads started by the send methods run on the main
     * thread whichever thread calls them, as Glide requires for into().
     */
    private Handler mainHandler;
    /**
     * Both flags start true and change only through the enable and disable methods at the end of
     * the class.
     */
    private boolean isNotificationForMessagesEnabled = true;
    private boolean isNotificationForFriendRequestsEnabled = true;


    public NotificationsHelper(){
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before any other use of the helper; calling it again replaces the instance, which
     * also resets the request-code counter and the selected conversation.
     */
    public static void init(Context appContext){
        instance                 = new NotificationsHelper();
        instance.context         = appContext;
        instance.notificationManager  =  NotificationManagerCompat.from(appContext);
    }

    public static NotificationsHelper getInstance(){
        return instance;
    }

    /**
     * Offline variants pass dismiss as false, so their notifications stay until the user taps or
     * clears them.
     */
    public void sendOfflineNotificationForNewMessage(final Message message, final User user){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForNewMessage(user,message,false));
            }});
    }

    public void sendOfflineNotificationForNewFriendRequest(final User user){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForNewFriendRequest(user, false));
            }});
    }

    public void sendOfflineNotificationForAcceptedFriendRequest(final User user){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForAcceptedFriendRequest(user, false));
            }});
    }

    /**
     * Skips messages for the conversation already open: with conversation 7 selected, a message
     * for 7 shows nothing while one for 9 is shown. In the foreground the notification is removed
     * again after three seconds; in the background it stays.
     */
    public void sendOnlineNotificationForNewMessage(final Message message, final User user){
        if (message.getConversationId() !=conversationId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForNewMessage(user, message, !StateHelper.isAppInBackground(context)));
                }
            });
        }
    }

    public void sendOnlineNotificationForNewFriendRequest(final User user){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForNewFriendRequest(user, !StateHelper.isAppInBackground(context)));
            }});
    }

    public void sendOnlineNotificationForAcceptedFriendRequest(final User user){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoForNotification(user.getProfilePicture(), getTargetNotificationForAcceptedFriendRequest(user, !StateHelper.isAppInBackground(context)));
            }});
    }

    /**
     * The returned target does nothing until Glide delivers the bitmap; building, attaching the
     * tap intent and posting all happen in that callback. Posting under the sender's user id means
     * a newer notification from the same sender replaces the older one.
     */
    public SimpleTarget getTargetNotificationForNewMessage(final User user,final Message message, final boolean dismiss) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                NotificationCompat.Builder builder = buildNotificationForNewMessage(bitmap, message, user);
                addIntentGoToConversation(builder, message.getConversationId());
                sendNotification(user.getId(),builder,dismiss);
            }
        };
    }

    /**
     * Same flow as the message target, but the tap leads to the tabs screen at the buddy-requests
     * position.
     */
    public SimpleTarget getTargetNotificationForNewFriendRequest(final User user,final boolean dismiss) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                NotificationCompat.Builder builder = buildNotificationForNewFriendRequest(bitmap, user);
                addIntentGoToTabsBuddyRequests(builder);
                sendNotification(user.getId(),builder,dismiss);
            }
        };
    }

    /**
     * The tap intent here gives LauncherActivity no follow-up intent.
     */
    public SimpleTarget getTargetNotificationForAcceptedFriendRequest(final User user, final boolean dismiss) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                NotificationCompat.Builder builder = buildNotificationForAcceptedFriendRequest(bitmap, user);
                addIntentGoToLauncherActivity(builder);
                sendNotification(user.getId(),builder,dismiss);
            }
        };
    }

    /**
     * Title is the sender's name and the text is the message body; auto-cancel removes the
     * notification once it is tapped.
     */
    public NotificationCompat.Builder buildNotificationForNewMessage(Bitmap bitmap, Message message, User user) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.obdario_logo)
                .setLargeIcon(bitmap)
                .setContentTitle(user.getFullname())
                .setContentText(message.getMessageText())
                .setAutoCancel(true)
                .setTicker(user.getFullname() + " sent you a new message")
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[0]);
    }

    public NotificationCompat.Builder buildNotificationForNewFriendRequest(Bitmap bitmap, User user) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.obdario_logo)
                .setLargeIcon(bitmap)
                .setContentTitle(user.getFullname() + " wants to be your language buddy")
                .setContentText("Click here to see the request")
                .setAutoCancel(true)
                .setTicker(user.getFullname() + " wants to be your language buddy")
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[0]);
    }

    public NotificationCompat.Builder buildNotificationForAcceptedFriendRequest(Bitmap bitmap, User user) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.obdario_logo)
                .setLargeIcon(bitmap)
                .setContentTitle(user.getFullname() + " is now your buddy")
                .setContentText("Let's start chating!")
                .setAutoCancel(true)
                .setTicker(user.getFullname()+" is now your buddy")
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[0]);
    }

    /**
     * Each add-intent method wraps its destination inside a LauncherActivity intent, so every tap
     * goes through LauncherActivity first.
     */
    public void addIntentGoToLauncherActivity(NotificationCompat.Builder builder)
    {
        Intent resultIntent = LauncherActivity.newIntent(context,null);
        // Each target gets its own request code, so a newer notification's extras never replace
        // those of an older one.
        PendingIntent resultPendingIntent =PendingIntent.getActivity(context, id++, resultIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
    }

    public void addIntentGoToTabsBuddyRequests(NotificationCompat.Builder builder)
    {
        // The TabsActivity intent, carrying the buddy-requests tab position, is handed to
        // LauncherActivity.newIntent as the follow-up intent.
        Intent resultIntent = LauncherActivity.newIntent(context, TabsActivity.newIntent(context, TabsActivity.FRIEND_REQUESTS_FRAGMENT_POSITION));
        PendingIntent resultPendingIntent =PendingIntent.getActivity(context, id++, resultIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
    }

    public void addIntentGoToConversation(NotificationCompat.Builder builder, int conversationId)
    {
        // The conversation id comes from the message, so the tap leads to the conversation that
        // message belongs to.
        Intent resultIntent = LauncherActivity.newIntent(context, ConversationActivity.newIntent(context, conversationId, 0));
        PendingIntent resultPendingIntent =PendingIntent.getActivity(context, id++, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
    }

    /**
     * Glide fetches imageUrl as a Bitmap and calls the target's onResourceReady with it; if the
     * load fails that callback is not called and no notification is shown.
     */
    public void loadPhotoForNotification(String imageUrl, SimpleTarget notification){

        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .into(notification);
    }

    /**
     * Posts at once and, when dismiss is true, schedules a cancel of the same id three seconds
     * later. The new Handler binds to the calling thread's looper, the main thread when called
     * from a Glide target. A same-id notification that replaces this one within those three
     * seconds is cancelled too.
     */
    public void sendNotification(final int notificationId, NotificationCompat.Builder builder, boolean dismiss){
        notificationManager.notify(notificationId, builder.build());
        if (dismiss) {
            Handler handler = new Handler();
            long delayInMilliseconds = 3000;
            handler.postDelayed(new Runnable() {
                public void run() {
                    notificationManager.cancel(notificationId);
                }
            }, delayInMilliseconds);
        }
    }

    /**
     * Call when a conversation screen opens; setConversationId performs the same assignment.
     */
    public void setConversationIdSelected(int conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Resets to -1, the value meaning no conversation is selected.
     */
    public void unselectConversation() {
        this.conversationId = -1;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isNotificationForMessagesEnabled() {
        return isNotificationForMessagesEnabled;
    }

    public boolean isNotificationForFriendRequestsEnabled() {
        return isNotificationForFriendRequestsEnabled;
    }

    public void disableNotificationsForMessages() {
        this.isNotificationForMessagesEnabled = false;
    }

    public void enableNotificationsForMessages() {
        this.isNotificationForMessagesEnabled = true;
    }

    public void disableNotificationsForFriendRequests() {
        this.isNotificationForFriendRequestsEnabled = false;
    }

    public void enableNotificationsForFriendRequests() {
        this.isNotificationForFriendRequestsEnabled = true;
    }

}
