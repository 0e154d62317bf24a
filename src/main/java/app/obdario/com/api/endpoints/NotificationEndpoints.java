/*
 * Retrofit calls for listing notifications, marking them seen and counting unseen ones, with
 * paging through the overload that takes lastId.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.Notification;

import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface NotificationEndpoints {

    final static String endpointsBaseUrl = "/api/notifications";

    @GET("/api/notifications/")
    Call<List<Notification>> getNotifications();

    @GET("/api/notifications/")
    Call<List<Notification>> getNotifications(@Query("lastId") int lastId);

    @PUT("/api/notifications/seen/")
    Call<ResponseBody> setNotificationsToSeen();

    /**
     * The converter turns the reply body directly into an Integer count.
     */
    @GET("/api/notifications/count-unseen/")
    Call<Integer> getCountUnseenNotification();

}
