/*
 * Attaches SearchFragment's three view fields to the inflated search layout and releases them
 * again. bind looks up each view by its id and casts it to the field's declared type, and the
 * quoted field name describes a failed lookup. unbind sets the same three fields back to null so
 * the fragment stops holding those views.
 */
package app.obdario.com.components.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.search_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search_progress_bar, "field 'loader'");
    target.loader = finder.castView(view, R.id.search_progress_bar, "field 'loader'");
    view = finder.findRequiredView(source, R.id.layout_search_filters, "field 'editFiltersLayout'");
    target.editFiltersLayout = finder.castView(view, R.id.layout_search_filters, "field 'editFiltersLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loader = null;
    target.editFiltersLayout = null;
  }

}
