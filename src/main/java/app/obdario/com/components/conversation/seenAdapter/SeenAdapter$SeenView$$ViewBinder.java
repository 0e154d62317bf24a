/*
 * Fills in the profile picture view of each read-receipt item after its layout is inflated, and
 * clears it again on unbind.
 */
package app.obdario.com.components.conversation.seenAdapter;

import android.view.View;
import android.widget.ImageView;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SeenAdapter$SeenView$$ViewBinder<T extends SeenAdapter.SeenView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Stops with an error naming the field if the item layout has no view with this id.
        view = finder.findRequiredView(source, R.id.conversation_seen_item_profile_picture, "field 'profilePictureView'");
        target.profilePictureView = finder.castView(view, R.id.conversation_seen_item_profile_picture, "field 'profilePictureView'");
    }

    @Override public void unbind(T target) {
        target.profilePictureView = null;
    }
}
