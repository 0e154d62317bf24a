/*
 * Binds the edit dialog's text field into the fragment's editText after inflation, and clears it
 * again on unbind so no discarded view stays referenced.
 */
package app.obdario.com.components.conversation.editMessageDialog;

import android.view.View;
import android.widget.EditText;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class EditMessageDialogFragment$$ViewBinder<T extends app.obdario.com.components.conversation.editMessageDialog.EditMessageDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with an error naming editText if the inflated layout has no view with this id.
        view = finder.findRequiredView(source, R.id.edit_message_dialog_edit_text, "field 'editText'");
        target.editText = finder.castView(view, R.id.edit_message_dialog_edit_text, "field 'editText'");
    }

    @Override public void unbind(T target) {
        target.editText = null;
    }
}
