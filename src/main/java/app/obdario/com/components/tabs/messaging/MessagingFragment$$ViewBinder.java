package app.obdario.com.components.tabs.messaging;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

/**
 * Fills the fragment's bound list from the inflated view; findRequiredView fails when the id is
 * absent from messaging_fragment.
 */
public class MessagingFragment$$ViewBinder<T extends MessagingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error findRequiredView raises when the id is missing.
    view = finder.findRequiredView(source, R.id.messaging_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.messaging_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroyView, so the fragment stops holding the destroyed
    // view.
    target.recyclerView = null;
  }
}
