/*
 * Binds the correction dialog's edit field into the fragment's correctMessageText after inflation,
 * and clears that field again on unbind so the fragment keeps no reference to a discarded view.
 */
package app.obdario.com.components.conversation.correctMessageDialog;

import android.view.View;
import android.widget.EditText;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class CorrectMessageDialogFragment$$ViewBinder<T extends app.obdario.com.components.conversation.correctMessageDialog.CorrectMessageDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife fails here with an error naming the field if the inflated layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.correct_message_dialog_edit_text, "field 'correctMessageText'");
        target.correctMessageText = finder.castView(view, R.id.correct_message_dialog_edit_text, "field 'correctMessageText'");
    }

    @Override public void unbind(T target) {
        target.correctMessageText = null;
    }
}
