/*
 * Binds and releases the picker's list field: bind finds the view with the RecyclerView id in the
 * given source and casts it onto the target's field, and unbind sets that field back to null so
 * the target no longer holds the view.
 */
package app.obdario.com.components.editProfile.languagesPicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class LanguagesPickerFragment$$ViewBinder<T extends LanguagesPickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.languages_picker_recycler_view, "field 'languagesPickerRecyclerView'");
        target.languagesPickerRecyclerView = finder.castView(view, R.id.languages_picker_recycler_view, "field 'languagesPickerRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.languagesPickerRecyclerView = null;
    }
}
