/*
 * Attaches the search row's three extra views (add button, request-sent label and discussion
 * button) on top of the views the base user holder binder attaches, and clears them on unbind.
 * Both bind and unbind call the superclass first, so the shared user row fields are handled there
 * and only the search-specific fields here. Each lookup is by id, and the view is cast to the
 * field's declared widget type.
 */
package app.obdario.com.components.search;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.components.recyclerViewHolder.UserViewHolder$$ViewBinder;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;

public class SearchRecyclerAdapter$SearchUserViewHolder$$ViewBinder<T extends SearchRecyclerAdapter.SearchUserViewHolder> extends UserViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_user_button, "field 'addBuddy'");
    target.addBuddy = finder.castView(view, R.id.search_user_button, "field 'addBuddy'");
    view = finder.findRequiredView(source, R.id.search_user_list_item_added, "field 'requestSent'");
    target.requestSent = finder.castView(view, R.id.search_user_list_item_added, "field 'requestSent'");
    view = finder.findRequiredView(source, R.id.search_user_list_start_discussion, "field 'startDiscussionButton'");
    target.startDiscussionButton = finder.castView(view, R.id.search_user_list_start_discussion, "field 'startDiscussionButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.addBuddy = null;
    target.requestSent = null;
    target.startDiscussionButton = null;
  }
}
