/*
 * Onboarding step where the user may choose a profile photo. Tapping the picture opens a chooser
 * for images, and the chosen image goes to UCrop for a square crop. The cropped file is then shown
 * in the picture view and remembered in profilePictureUri. The next button uploads that picture as
 * base64 through Account only if a crop finished, stores the description step as the onboarding
 * state, and opens SelectDescriptionActivity with a custom animation. Continuing without a photo
 * is allowed.
 */
package app.obdario.com.components.onboarding.selectPhoto;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.onboarding.selectDescription.SelectDescriptionActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.BitmapHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class SelectPhotoFragment extends Fragment {  public static final String TAG = "NoConnectionFragment";
    /**
     * Both result kinds arrive in onActivityResult and are told apart only by request code, so
     * this value must differ from UCrop.REQUEST_CROP or both branches would run for one result.
     */
    private static final int REQUEST_IMAGE = 5;
    @Bind(R.id.onboarding_next_button)
    Button nextButton;
    @Bind(R.id.select_photo_photo_fragment)
    RoundedImageView profilePicture;

    /**
     * Null until a crop succeeds; the next button uploads only when it is set.
     */
    private Uri profilePictureUri;

    public static SelectPhotoFragment newInstance() {
        return new SelectPhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_select_photo_fragment, container, false);
        ButterKnife.bind(this,view);
        // Shows the current user's existing picture until a new one is cropped.
        Account.getInstance().getCurrentUser().setImageDrawable(getContext(), profilePicture);

        setOnClickListenerForNextButton();
        setOnClickPhoto();
        return view;
    }

    private void setOnClickPhoto() {
        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "Select a picture"), REQUEST_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, keeping the previous picture and uri.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                final Uri selectedImage = data.getData();
                cropImage(selectedImage);
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                // The output uri points at the image.png file chosen in cropImage.
                profilePictureUri = UCrop.getOutput(data);
                profilePicture.setImageBitmap(BitmapHelper.getBitmapFromUri(UCrop.getOutput(data)));
            }
        }
    }

    /**
     * Crops to a 1:1 ratio, at most 800 by 800, saved as PNG to image.png in the app's files
     * directory, so each crop overwrites the last one. Passing this fragment to start returns the
     * result to onActivityResult with UCrop.REQUEST_CROP.
     */
    public void cropImage(Uri selectedImage) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.ocean_blue));
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        UCrop.of(selectedImage, Uri.fromFile(new File(getContext().getFilesDir(), "image.png")))
            .withAspectRatio(1, 1)
            .withMaxResultSize(800, 800)
            .withOptions(options)
            .start(getContext(), this);
    }

    private void setOnClickListenerForNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a finished crop no upload happens, and the user still moves on.
                if (profilePictureUri != null){
                    Account.getInstance().updateProfilePicture(BitmapHelper.convertUriToBase64(profilePictureUri));
                }
                Intent intent = SelectDescriptionActivity.newIntent(getContext());
                Bundle animation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.alpha_leave).toBundle();
                // The state is saved before the next activity starts, so the stored step already
                // names the description screen.
                SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_DESCRIPTION);
                getActivity().startActivity(intent, animation);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name each time the fragment resumes, not only on first display.
        ObdarioApplication.sendScreen("Onboarding Select Photo");
    }
}
