/*
 * Extends the toolbar activity's binder to fill the tab layout and view pager fields. bind first
 * lets the parent bind its own views, then looks up these two by id. unbind clears the parent's
 * fields first and then nulls these two.
 */
package app.obdario.com.components.tabs;

import android.view.View;

import app.obdario.com.R;
import app.obdario.com.helpers.activities.ToolbarActivity$$ViewBinder;

import butterknife.ButterKnife;

public class TabsActivity$$ViewBinder<T extends TabsActivity> extends ToolbarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tabs_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.tabs_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tabs_view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
  }
}
