package app.obdario.com.helpers;

import app.obdario.com.models.Message;
import app.obdario.com.models.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Gson shared by Retrofit, the socket and the services. Field names are kept as they are
 * (camelCase, like the server) and dates travel as ISO-8601 UTC with milliseconds, e.g.
 * "2016-03-01T10:00:00.000Z".
 */
public class GsonHelper {

    /**
     * Only Date has a custom adapter; everything else uses Gson's defaults, so Java field names
     * are the JSON keys.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

    public static User parseUser(String json) {
        return gson.fromJson(json, User.class);
    }

    public static Message parseMessage(String json) {
        return gson.fromJson(json, Message.class);
    }

    /**
     * Reads and writes Date in the server format. It is used from the OkHttp and socket threads
     * at once, so each call builds its own SimpleDateFormat (which is not thread-safe).
     */
    private static class DateAdapter extends TypeAdapter<Date> {

        private static SimpleDateFormat newFormat() {
            // Locale.US keeps ASCII digits whatever the device language. 'Z' is only a literal, so
            // the zone must be set to UTC for it to hold.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }

        @Override
        public void write(JsonWriter out, Date date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                out.value(newFormat().format(date));
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            // The null has to be consumed with nextNull, or the reader would stay on that token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String date = in.nextString();
            try {
                // The milliseconds are required: "2016-03-01T10:00:00Z" fails to parse.
                return newFormat().parse(date);
            } catch (ParseException e) {
                // A bad date surfaces from fromJson as Gson's usual syntax error, carrying the raw
                // text.
                throw new JsonSyntaxException(date, e);
            }
        }
    }
}
