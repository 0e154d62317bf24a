/*
 * Second onboarding screen: a multiple-choice language list whose callback hands back the current
 * list of chosen languages. The fragment keeps that list and fades the next button whenever the
 * list is empty. When the button is clicked with at least one language chosen, it saves their ids
 * to the account, records the interests step in shared preferences, and opens the interests
 * activity with a slide-in animation.
 */
package app.obdario.com.components.onboarding.selectNativeLanguages;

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
import app.obdario.com.components.onboarding.selectInterests.SelectInterestsActivity;
import app.obdario.com.components.onboarding.selectNativeLanguages.selectMultipleLanguageRecyclerAdapter.SelectMultipleLanguageRecyclerAdapter;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.LanguagesCallback;
import app.obdario.com.models.Language;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SelectNativeLanguagesFragment extends Fragment {

    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.onboarding_step1_language_recyclerView) RecyclerView recyclerView;
    @Bind(R.id.onboarding_select_learning_language_next_button)
    Button nextButton;

    private SelectMultipleLanguageRecyclerAdapter adapter;
    /**
     * Null until the adapter's callback first runs; the click handler treats null the same as an
     * empty list.
     */
    private ArrayList<Language> languages;

    public SelectNativeLanguagesFragment() {
    }

    public static SelectNativeLanguagesFragment newInstance() {
        return new SelectNativeLanguagesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_select_native_language_fragment, container, false);
        // Must run before the setup calls so that recyclerView and nextButton are assigned.
        ButterKnife.bind(this, view);
        setUpRecyclerView();
        setOnClickListenerToButton();
        return view;
    }

    public void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The current user's learning-language ids are passed to the adapter as its first
        // argument. getCurrentUser must return a user at this point, or this line throws.
        adapter = new SelectMultipleLanguageRecyclerAdapter(Account.getInstance().getCurrentUser().getLearningLanguageIds(), new LanguagesCallback() {
            @Override
            public void callback(ArrayList<Language> callbackLanguages) {
                languages = callbackLanguages;

                // Each callback replaces the stored list, so the button's alpha follows it: 1 when
                // one or more languages are chosen, 0.15 when the list is empty.
                if (languages.size() > 0) {
                    nextButton.setAlpha(1);
                } else {
                    nextButton.setAlpha(.15f);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    public void setOnClickListenerToButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languages != null && languages.size() != 0) {
                    // Language.extractIds turns the chosen languages into the list of ids that the
                    // account is updated with.
                    Account.getInstance().updateNativeLanguageIds(Language.extractIds(languages));
                    SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_INTERESTS);
                    Intent interestsIntent = SelectInterestsActivity.newIntent(getContext());
                    Bundle slideBundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.alpha_leave).toBundle();
                    getActivity().startActivity(interestsIntent, slideBundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends this screen's name each time the fragment resumes.
        ObdarioApplication.sendScreen("Onboarding Native Languages");
    }

}
