package app.obdario.com.helpers;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the reference data shipped in assets (languages, levels, interests).
 */
public class JsonLoader {

    /**
     * Parses assets/fileName (UTF-8) as a JSON array; a missing or malformed file gives an empty
     * array.
     */
    public static JsonArray loadJsonArrayFromAssets(String fileName, Context context) {
        // try-with-resources closes the reader and then the stream, also when parsing throws.
        try (InputStream inputStream = context.getAssets().open(fileName);
             Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonArray();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new JsonArray();
        }
    }
}
