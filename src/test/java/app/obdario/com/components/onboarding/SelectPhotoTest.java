/*
 * Drives the app's onboarding photo step with a real sign-in, saved onboarding state and the
 * backend store. Each test first calls openPhotoStep, which signs in and saves state 5 before the
 * launch so that the app opens on the photo step. The picker and uCrop are played through the
 * activity's shadow. One test follows a finished crop until it is the shown picture, the uploaded
 * profile picture and the bytes served at its URL. The other cancels the pick, then the crop, and
 * checks that Next still moves on and that the picture stays the default.
 */
package app.obdario.com.components.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import app.obdario.com.R;
import app.obdario.com.components.onboarding.selectDescription.SelectDescriptionActivity;
import app.obdario.com.components.onboarding.selectPhoto.SelectPhotoActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPhotoTest extends OnboardingTestCase {

    /** Opens the app at the photo step, as the gender step leaves it. */
    private static Activity openPhotoStep(String account) throws Exception {
        signIn(account);
        // The launcher reads this saved state on start, so it must be written before openApp; the
        // assertion below checks that state 5 routes to SelectPhotoActivity.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 5);
        Activity step = start(openApp());
        assertEquals(SelectPhotoActivity.class, step.getClass());
        return step;
    }

    /**
     * Reads the whole response body into memory and fails unless the status is 200; the loop ends
     * when read returns -1 at end of stream.
     */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void croppedPhotoIsShownUploadedAndServedAsTheProfilePicture() throws Exception {
        Activity step = openPhotoStep("photographer");
        Bitmap cropped = pickAndCropPhoto(step);
        // The view holds a RoundedDrawable, so its source bitmap is compared. Width 48 is the
        // square crop's size, not the picked photo's 64, so the crop is shown and not the
        // original.
        Drawable shown = ((ImageView) step.findViewById(R.id.select_photo_photo_fragment)).getDrawable();
        Bitmap shownBitmap = ((RoundedDrawable) shown).getSourceBitmap();
        assertEquals(48, shownBitmap.getWidth());
        assertEquals(cropped.getPixel(10, 10), shownBitmap.getPixel(10, 10));

        // Next starts the description step and raises the saved state from 5 to 6.
        tap(step, R.id.onboarding_next_button);
        assertEquals(SelectDescriptionActivity.class.getName(), started(step));
        assertEquals(6, state());
        // The upload runs in the background, so the test waits until the current user's picture
        // URL no longer ends in /default.png before comparing it with the server's user record.
        waitFor(() -> !Account.getInstance().getCurrentUser().getProfilePicture().endsWith("/default.png"));
        String url = Account.getInstance().getCurrentUser().getProfilePicture();
        assertEquals(url, me("photographer").get("profilePicture").getAsString());

        // Decoding the served bytes gives width 48 and the crop's pixel color, so the server holds
        // the cropped image.
        byte[] png = fetch(url);
        Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(48, served.getWidth());
        assertEquals(cropped.getPixel(10, 10), served.getPixel(10, 10));
    }

    @Test
    public void cancelledPickOrCropIsIgnoredAndNextSkipsTheUpload() throws Exception {
        Activity step = openPhotoStep("shy");

        tap(step, R.id.select_photo_photo_fragment);
        Intent chooser = shadowOf(step).getNextStartedActivityForResult().intent;
        // A cancelled chooser with no data must start no crop: the next started intent is still a
        // chooser, not uCrop.
        shadowOf(step).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("no crop after a cancelled pick", Intent.ACTION_CHOOSER, shadowOf(step).peekNextStartedActivity().getAction());

        tap(step, R.id.select_photo_photo_fragment);
        chooser = shadowOf(step).getNextStartedActivityForResult().intent;
        // This pick succeeds, so uCrop is started; cancelling it must leave no picture to upload.
        shadowOf(step).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/photo.png")));
        Intent crop = shadowOf(step).getNextStartedActivityForResult().intent;
        shadowOf(step).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());

        tap(step, R.id.onboarding_next_button);
        assertEquals(SelectDescriptionActivity.class.getName(), started(step));
        assertEquals(6, state());
        // Saving a description on the next step makes a server change to wait for. Once it lands,
        // a picture still ending in /default.png shows that Next made no upload.
        Activity description = start(shadowOf(step).getNextStartedActivity());
        ((EditText) description.findViewById(R.id.select_description_description_text)).setText("Later.");
        tap(description, R.id.onboarding_next_button);
        waitFor(() -> me("shy").get("description").getAsString().equals("Later."));
        assertTrue(me("shy").get("profilePicture").getAsString().endsWith("/default.png"));
    }
}
