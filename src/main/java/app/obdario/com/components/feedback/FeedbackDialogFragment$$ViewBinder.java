/*
 * Binds the feedback text field to its view in an inflated layout and clears it again on unbind.
 */
package app.obdario.com.components.feedback;

import android.view.View;
import android.widget.EditText;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class FeedbackDialogFragment$$ViewBinder<T extends FeedbackDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup uses the required variant, so the layout must contain this id.
    view = finder.findRequiredView(source, R.id.feedback_dialog_edit_text, "field 'feedbackText'");
    target.feedbackText = finder.castView(view, R.id.feedback_dialog_edit_text, "field 'feedbackText'");
  }

  @Override public void unbind(T target) {
    target.feedbackText = null;
  }
}
