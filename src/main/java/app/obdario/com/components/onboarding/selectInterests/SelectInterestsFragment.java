/*
 * Lets the user choose interests from a filterable list before gender selection. selectedInterests
 * is the shared state: it is handed to SelectInterestsRecyclerAdapter along with the full interest
 * list from InterestsHelper. The adapter's callback reads its size to switch nextButton between
 * full and 15% opacity, and the next click saves it to Account, sets "onboarding:state" to the
 * gender stage and opens SelectGenderActivity. Typing in interestEditText forwards the text to the
 * adapter's filter.
 */
package app.obdario.com.components.onboarding.selectInterests;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.editProfile.interestsPicker.SelectInterestsRecyclerAdapter;
import app.obdario.com.components.onboarding.selectGender.SelectGenderActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.InterestsHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.Callback;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SelectInterestsFragment extends Fragment {
    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.onboarding_select_interests_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.onboarding_next_button)
    Button nextButton;

    @Bind(R.id.select_interest_filter_edit_text)
    EditText interestEditText;

    private SelectInterestsRecyclerAdapter adapter;

    /**
     * The fragment never adds to this list itself; it changes only through the adapter it is
     * passed to. The callback and the next button read it by reference, so it must not be replaced
     * with a new list after the adapter is built.
     */
    private ArrayList<Integer> selectedInterests = new ArrayList<>();

    public static SelectInterestsFragment newInstance() {
        return new SelectInterestsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_select_interests_fragment, container, false);
        ButterKnife.bind(this, view);
        // setUpRecyclerView runs before setFilter, so adapter is assigned before any text change
        // can reach the watcher that calls it.
        setUpRecyclerView();
        setOnClickListenerToNextButton();
        setFilter();

        return view;
    }

    public void setFilter() {
        interestEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the whole current text on every edit, so clearing the field sends an
                // empty string to the filter.
                adapter.filterInterests(interestEditText.getText().toString());
                // An empty field is drawn at half opacity and 14 sp, typed text at full opacity
                // and 18 sp; setTextSize with one argument uses scaled pixels.
                if (interestEditText.getText().toString().length() == 0) {
                    interestEditText.setAlpha(.5f);
                    interestEditText.setTextSize(14);
                } else {
                    interestEditText.setAlpha(1);
                    interestEditText.setTextSize(18);
                }
            }
        });
    }

    public void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        adapter = new SelectInterestsRecyclerAdapter(selectedInterests, InterestsHelper.getInstance().getInterests(), new Callback() {
            @Override
            public void callback() {
                if (selectedInterests.size() > 0) {
                    nextButton.setAlpha(1);
                } else {
                    nextButton.setAlpha(.15f);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);
    }

    public void setOnClickListenerToNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dimmed button still takes clicks, so this check is what stops the user
                // moving on with no interests selected.
                if (selectedInterests.size() > 0) {
                    Account.getInstance().updateInterests(selectedInterests);
                    SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_GENDER);
                    Intent intent = SelectGenderActivity.newIntent(getContext());
                    Bundle animation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.alpha_leave).toBundle();
                    getActivity().startActivity(intent, animation);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("Onboarding Select interests");
    }
}
