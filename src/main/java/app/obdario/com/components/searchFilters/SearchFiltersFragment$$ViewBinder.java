/*
 * Binds seven widgets of the inflated search-filters layout into fields of a
 * SearchFiltersFragment, and clears those fields again. bind looks up each view by its resource id
 * through ButterKnife's Finder and then casts it to the field's type. unbind nulls the same
 * fields. The fragment calls bind in onCreateView after inflating and calls unbind in
 * onDestroyView.
 */
package app.obdario.com.components.searchFilters;

import android.view.View;

import app.obdario.com.R;

import butterknife.ButterKnife;

public class SearchFiltersFragment$$ViewBinder<T extends SearchFiltersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_filter_select_female_check_box, "field 'searchFilterSelectFemaleCheckBox'");
    target.searchFilterSelectFemaleCheckBox = finder.castView(view, R.id.search_filter_select_female_check_box, "field 'searchFilterSelectFemaleCheckBox'");
    view = finder.findRequiredView(source, R.id.search_filter_select_male_check_box, "field 'searchFilterSelectMaleCheckBox'");
    target.searchFilterSelectMaleCheckBox = finder.castView(view, R.id.search_filter_select_male_check_box, "field 'searchFilterSelectMaleCheckBox'");
    view = finder.findRequiredView(source, R.id.search_filter_select_native, "field 'searchFilterSelectNative'");
    target.searchFilterSelectNative = finder.castView(view, R.id.search_filter_select_native, "field 'searchFilterSelectNative'");
    view = finder.findRequiredView(source, R.id.search_filter_select_non_native, "field 'searchFilterSelectNonNative'");
    target.searchFilterSelectNonNative = finder.castView(view, R.id.search_filter_select_non_native, "field 'searchFilterSelectNonNative'");
    view = finder.findRequiredView(source, R.id.search_filters_age_range_bar, "field 'searchFiltersAgeRangeBar'");
    target.searchFiltersAgeRangeBar = finder.castView(view, R.id.search_filters_age_range_bar, "field 'searchFiltersAgeRangeBar'");
    view = finder.findRequiredView(source, R.id.search_select_languages_spinner, "field 'searchSelectLanguagesSpinner'");
    target.searchSelectLanguagesSpinner = finder.castView(view, R.id.search_select_languages_spinner, "field 'searchSelectLanguagesSpinner'");
    view = finder.findRequiredView(source, R.id.search_filters_age_everyone, "field 'searchFiltersAgeEveryone'");
    target.searchFiltersAgeEveryone = finder.castView(view, R.id.search_filters_age_everyone, "field 'searchFiltersAgeEveryone'");
  }

  @Override
  public void unbind(T target) {
    target.searchFilterSelectFemaleCheckBox = null;
    target.searchFilterSelectMaleCheckBox = null;
    target.searchFilterSelectNative = null;
    target.searchFilterSelectNonNative = null;
    target.searchFiltersAgeRangeBar = null;
    target.searchSelectLanguagesSpinner = null;
    target.searchFiltersAgeEveryone = null;
  }
}
