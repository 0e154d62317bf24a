package app.obdario.com.components.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.helpers.SharedPreferenceHelper;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app as a user does and walks the onboarding screens through their real views.
 */
public abstract class OnboardingTestCase extends AppTestCase {

    /** The stand-in's user of the account, as GET /api/account/me/ gives it. */
    protected static JsonObject me(String account) {
        // Users are looked up in the store under "facebook:" followed by the account name.
        return backend.store().user(backend.store().userId("facebook:" + account));
    }

    /**
     * The onboarding step reached: openPhotoStep stores 5 to open the photo step, and Next on that
     * step leaves 6.
     */
    protected static int state() {
        return SharedPreferenceHelper.getInstance().getInt("onboarding:state");
    }

    /** The screen the activity started last, or null. */
    protected static String started(Activity activity) {
        // A peek leaves the intent queued, so a later getNextStartedActivity still returns it, as
        // SelectPhotoTest does after Next.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Lays the list out, as the next frame would, and gives the row showing the text. */
    protected static View row(RecyclerView list, String text) {
        // Measured at a fixed 1080 x 4000 px so that every row is bound and laid out. A row below
        // 4000 px has no child view and is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Serves both lists: a language row carries the first id and an interest row the
            // second. A row with neither fails on the next line.
            TextView name = (TextView) row.findViewById(R.id.languages_list_item_name_text);
            if (name == null) name = (TextView) row.findViewById(R.id.interests_picker_list_item_text);
            if (text.equals(name.getText().toString())) return row;
        }
        // No laid-out row shows that text.
        return null;
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A w x h PNG of one color, written where the picker or the crop screen would put it. */
    protected static Bitmap writePng(File file, int w, int h, int color) throws Exception {
        // ARGB_8888 saved as PNG keeps each pixel exact, so colors read back after a round trip
        // still compare equal.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * Taps the picture and plays the picker (which hands back a photo file) and uCrop (which writes
     * the square crop where it was told and hands back its Uri). Returns the cropped picture.
     */
    protected static Bitmap pickAndCropPhoto(Activity photoStep) throws Exception {
        tap(photoStep, R.id.select_photo_photo_fragment);
        ShadowActivity host = shadowOf(photoStep);
        // The tap starts a chooser, and the GET_CONTENT intent for images is wrapped inside it.
        Intent chooser = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = new File(photoStep.getCacheDir(), "photo.png");
        writePng(photo, 64, 48, Color.BLUE);
        // The result answers the chooser intent itself, because that is the intent the app started
        // for a result.
        host.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertNotNull(output);
        // uCrop never runs here. The crop is written to the output Uri the app chose, at 48 x 48
        // and not blue, so later checks can tell the crop from the 64 x 48 blue pick.
        Bitmap cropped = writePng(new File(output.getPath()), 48, 48, Color.rgb(200, 40, 90));
        // The same output Uri goes back under EXTRA_OUTPUT_URI, where UCrop.getOutput reads it.
        host.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return cropped;
    }
}
