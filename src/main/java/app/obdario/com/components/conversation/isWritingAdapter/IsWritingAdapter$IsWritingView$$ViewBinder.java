/*
 * Fills in the profile picture view of each typing indicator item after its layout is inflated,
 * and clears it again on unbind.
 */
package app.obdario.com.components.conversation.isWritingAdapter;

import android.view.View;
import android.widget.ImageView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class IsWritingAdapter$IsWritingView$$ViewBinder<T extends IsWritingAdapter.IsWritingView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws an error naming profilePictureView if the item layout has no view with this id.
        view = finder.findRequiredView(source, R.id.conversation_is_writing_item_profile_picture, "field 'profilePictureView'");
        target.profilePictureView = finder.castView(view, R.id.conversation_is_writing_item_profile_picture, "field 'profilePictureView'");
    }

    @Override public void unbind(T target) {
        target.profilePictureView = null;
    }
}
