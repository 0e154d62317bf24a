/*
 * Turns an image file, named by a path or by a Uri's path, into Base64 text. Both convert methods
 * first decode a full-size Bitmap, then compress it to PNG in memory and Base64-encode the bytes.
 */
package app.obdario.com.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapHelper extends RecyclerView.ItemDecoration {



    public static String convertPicturePathToBase64(String picturePath){
        Bitmap image = getBitmapFromPath(picturePath);
        return encodeBitmapToBase64(image);
    }

    public static String convertUriToBase64(Uri pictureUri){
        Bitmap image = getBitmapFromUri(pictureUri);
        return encodeBitmapToBase64(image);
    }

    public static Bitmap getBitmapFromPath(String picturePath){
        return BitmapFactory.decodeFile(picturePath);
    }

    public static Bitmap getBitmapFromUri(Uri contentUri){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only getPath() of the Uri is read and treated as a filesystem path; default Options
        // decode at full resolution.
        return  BitmapFactory.decodeFile(new File(contentUri.getPath()).getAbsolutePath(), options);
    }

    public static String encodeBitmapToBase64(Bitmap image){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; decodeFile returns null for an
        // unreadable file, and a null image here throws.
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
