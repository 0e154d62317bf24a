/*
 * First onboarding screen: it lists languages in a single-choice RecyclerView and keeps the
 * language that was tapped. On the next button it saves that language's id to the account, records
 * the next onboarding step in shared preferences, and opens the native-languages activity with a
 * slide-in animation. The adapter's callback is the only place the chosen language is set, and the
 * button does nothing until that has happened.
 */
package app.obdario.com.components.onboarding.selectLearningLanguage;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.onboarding.selectLearningLanguage.selectOneLanguageRecyclerAdapter.SelectOneLanguageRecyclerAdapter;
import app.obdario.com.components.onboarding.selectNativeLanguages.SelectNativeLanguagesActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.LanguageCallback;
import app.obdario.com.models.Language;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SelectLearningLanguageFragment extends Fragment {

    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.onboarding_step1_language_recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.onboarding_select_learning_language_next_button)
    Button nextButton;

    private SelectOneLanguageRecyclerAdapter adapter;
    /**
     * Stays null until a row is tapped, and the button's click handler treats null as "no choice
     * yet".
     */
    private Language selectedLanguage;

    public SelectLearningLanguageFragment() {
    }

    public static SelectLearningLanguageFragment newInstance() {
        return new SelectLearningLanguageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_select_learning_language_fragment, container, false);
        // Binding must come before the two setup calls, because both of them use recyclerView and
        // nextButton.
        ButterKnife.bind(this, view);
        setUpRecyclerView();
        setOnClickListenerToButton();
        return view;
    }

    public void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // null is passed as the adapter's removeLanguages argument, which the adapter hands to
        // filterLanguages. The callback runs after the adapter has already marked the tapped row.
        adapter = new SelectOneLanguageRecyclerAdapter(null, new LanguageCallback() {
            @Override
            public void callback(Language language) {
                selectedLanguage = language;
                // Full opacity is the only visual change this fragment makes on selection. The
                // null check in the click handler is what actually allows moving on.
                nextButton.setAlpha(1);
            }
        });
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // changes to the items do not re-measure the list.
        recyclerView.setHasFixedSize(true);
    }

    public void setOnClickListenerToButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any choice are ignored. Otherwise the steps are: save the
                // learning-language id to the account, store ONBOARDING_NATIVE_LANGUAGE under
                // "onboarding:state", then start the activity.
                if (selectedLanguage != null) {
                    Account.getInstance().updateLearningLanguagesIds(selectedLanguage.getId());
                    Intent intent = SelectNativeLanguagesActivity.newIntent(getContext());
                    Bundle bundle = ActivityOptions.makeCustomAnimation(
                            getContext(),
                            R.anim.slide_in_left,
                            R.anim.alpha_leave
                    ).toBundle();
                    SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_NATIVE_LANGUAGE);
                    getActivity().startActivity(intent, bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the next step, not only when the screen is
        // first shown.
        ObdarioApplication.sendScreen("Onboarding Learning Languages");
    }
}
