package app.obdario.com.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its drawable clipped to the largest circle centred in the view. It clips
 * the canvas rather than the bitmap, so any Drawable works, including Glide's cross-fades.
 */
public class CircularImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the smaller half. For example, a 120x80 view gives a circle of radius 40
        // centred at (60, 40).
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One Path is reused instead of being allocated in every onDraw; reset drops the previous
        // frame's circle, which may have a different size.
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);

        // The clip is undone after drawing, so it does not affect what the parent draws next.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
