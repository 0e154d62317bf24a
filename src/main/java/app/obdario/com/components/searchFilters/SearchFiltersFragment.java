/*
 * Lets the user edit search filters (gender, native or non-native speakers, age range and
 * language) on a private copy of the shared Search filter map, and commits them only on save.
 * onCreateView inflates the layout and binds the widgets. Each setter then loads its widget from
 * the copy and attaches a listener that writes changes back under the same key. The options menu
 * drives the exit: save validates the checkboxes, pushes the copy into Search, starts a new search
 * and goes back. The home button goes back and leaves the shared filters untouched.
 */
package app.obdario.com.components.searchFilters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.components.search.languagesSpinner.LanguageSpinnerAdapter;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.models.Language;
import app.obdario.com.services.Search;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class SearchFiltersFragment extends Fragment {
    public static final String TAG = "Search Fragment";

    @Bind(R.id.search_filter_select_male_check_box) AppCompatCheckBox searchFilterSelectMaleCheckBox;
    @Bind(R.id.search_filter_select_female_check_box) AppCompatCheckBox searchFilterSelectFemaleCheckBox;
    @Bind(R.id.search_filter_select_non_native) AppCompatCheckBox searchFilterSelectNonNative;
    @Bind(R.id.search_filter_select_native) AppCompatCheckBox searchFilterSelectNative;
    @Bind(R.id.search_filters_age_range_bar) RangeSeekBar<Integer> searchFiltersAgeRangeBar;
    @Bind(R.id.search_select_languages_spinner) Spinner searchSelectLanguagesSpinner;
    @Bind(R.id.search_filters_age_everyone) TextView searchFiltersAgeEveryone;

    /**
     * Copied when the fragment object is constructed, so edits here reach Search only when
     * saveSearchFiltersAndGoBack commits them. The setters require these keys: women, men, native
     * and nonNative as Boolean, and minAge, maxAge and languageId as Integer. The casts unbox, so
     * an absent key throws NullPointerException.
     */
    public HashMap<String, Object> searchParamsCopy = new HashMap<>(Search.getInstance().getSearchFilters());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_filters_fragment, container, false);
        // Enables menu callbacks for this fragment, so onOptionsItemSelected receives the save and
        // home items.
        setHasOptionsMenu(true);
        // Binding must come before the setters below, because each of them dereferences the bound
        // widgets.
        ButterKnife.bind(this, view);
        setLanguageSpinnerAdapter();
        setSelectForGender();
        setSelectForNativeSpeakers();
        setRangeBar();
        return view;
    }

    public void setSelectForGender() {
        // Stored states are restored before the listeners are attached, so loading them writes
        // nothing into the copy.
        searchFilterSelectFemaleCheckBox.setChecked((boolean) searchParamsCopy.get("women"));
        searchFilterSelectMaleCheckBox.setChecked((boolean) searchParamsCopy.get("men"));

        searchFilterSelectFemaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                searchParamsCopy.put("women", isChecked);
            }
        });

        searchFilterSelectMaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                searchParamsCopy.put("men", isChecked);
            }
        });
    }

    public void setSelectForNativeSpeakers() {
        searchFilterSelectNative.setChecked((boolean) searchParamsCopy.get("native"));
        searchFilterSelectNonNative.setChecked((boolean) searchParamsCopy.get("nonNative"));

        searchFilterSelectNative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                searchParamsCopy.put("native", isChecked);
            }
        });

        searchFilterSelectNonNative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                searchParamsCopy.put("nonNative", isChecked);
            }
        });
    }

    public void setRangeBar() {
        searchFiltersAgeRangeBar.setSelectedMinValue((int) searchParamsCopy.get("minAge"));
        searchFiltersAgeRangeBar.setSelectedMaxValue((int) searchParamsCopy.get("maxAge"));

        // Fires as either thumb moves. Both bounds are stored on every change, even when only one
        // moved. The "everyone" label shows only when the selection spans the full SEARCH_MIN_AGE
        // to SEARCH_MAX_AGE range.
        searchFiltersAgeRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                if ((minValue == Constants.SEARCH_MIN_AGE && maxValue == Constants.SEARCH_MAX_AGE)) {
                    searchFiltersAgeEveryone.setVisibility(View.VISIBLE);
                } else {
                    searchFiltersAgeEveryone.setVisibility(View.GONE);
                }
                searchParamsCopy.put("minAge", minValue);
                searchParamsCopy.put("maxAge", maxValue);
            }
        });
    }

    public void setLanguageSpinnerAdapter(){
        searchSelectLanguagesSpinner.setAdapter(new LanguageSpinnerAdapter(getContext(), R.id.search_spinner_list_item_flag_name, LanguagesHelper.getInstance().getLanguages()));
        searchSelectLanguagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                searchParamsCopy.put("languageId", ((Language)parent.getItemAtPosition(position)).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Language positions are one-based while spinner indices start at zero, so a language at
        // position 3 maps to index 2. The selection is set after the listener is attached, so the
        // resulting selection callback stores that language's id back under languageId.
        int index = LanguagesHelper.getInstance().getLanguageFromLanguageId((int) searchParamsCopy.get("languageId")).getPosition() - 1;
        searchSelectLanguagesSpinner.setSelection(index);
    }

    public void saveSearchFiltersAndGoBack() {
        // The speaker-type check runs first, so when both groups are unchecked only that message
        // shows. Nothing is saved and the screen stays open until both checks pass.
        if (!searchFilterSelectNonNative.isChecked() && !searchFilterSelectNative.isChecked())
            Toast.makeText(getContext(), "You should select at least some people to practice with", Toast.LENGTH_SHORT).show();
        else if (!searchFilterSelectMaleCheckBox.isChecked() && !searchFilterSelectFemaleCheckBox.isChecked())
            Toast.makeText(getContext(), "You should select at least one gender to practice with", Toast.LENGTH_SHORT).show();
        else {
            Toast.makeText(getContext(), "Filters updated", Toast.LENGTH_SHORT).show();
            // The filters are committed before searchUsers runs, so the new search uses them. The
            // back navigation then leaves this screen.
            Search.getInstance().updateSearchFilters(searchParamsCopy);
            Search.getInstance().searchUsers();
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_save:
                saveSearchFiltersAndGoBack();
                break;
            // Goes back without saving, so any edits in searchParamsCopy are dropped.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                // Other items fall through to the default handling, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the widget fields after the view is destroyed. The fragment instance and its
        // searchParamsCopy survive, so a recreated view reloads its widgets from the edited copy.
        ButterKnife.unbind(this);
    }

    /**
     * Each call creates a fresh fragment whose copy is taken from the Search filters at that
     * moment.
     */
    public static SearchFiltersFragment newInstance() {
        return new SearchFiltersFragment();
    }
}
