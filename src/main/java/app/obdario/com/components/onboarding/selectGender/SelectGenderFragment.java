/*
 * Lets the user pick one of two genders, then moves on to photo selection. The two radio buttons
 * are kept mutually exclusive by hand, with each click clearing the other and making nextButton
 * fully opaque. The next click reads which button is checked and stores the matching gender
 * constant in Account. It then sets the "onboarding:state" preference to the profile-picture stage
 * and opens SelectPhotoActivity with a custom animation.
 */
package app.obdario.com.components.onboarding.selectGender;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.onboarding.selectPhoto.SelectPhotoActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SelectGenderFragment extends Fragment {
    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.select_gender_female_button)
    AppCompatRadioButton femaleButton;

    @Bind(R.id.select_gender_male_button)
    AppCompatRadioButton maleButton;

    @Bind(R.id.onboarding_next_button)
    Button nextButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone, so the fragment keeps no references
        // to a destroyed layout.
        ButterKnife.unbind(this);
    }

    public static SelectGenderFragment newInstance() {
        return new SelectGenderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.onboarding_select_gender_fragment, container, false);

        ButterKnife.bind(this, view);

        setOnClickListenerForRadioButtons();
        setOnClickListenerForNextButton();

        return view;
    }

    /**
     * Clicking a radio button checks it, so each listener only needs to clear the other one; for
     * example, tapping female while male is checked leaves female as the only checked button.
     */
    private void setOnClickListenerForRadioButtons() {
        View.OnClickListener selectFemale = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleButton.setChecked(false);
                nextButton.setAlpha(1);
            }
        };
        View.OnClickListener selectMale = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleButton.setChecked(false);
                nextButton.setAlpha(1);
            }
        };

        femaleButton.setOnClickListener(selectFemale);
        maleButton.setOnClickListener(selectMale);
    }

    private void setOnClickListenerForNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither button checked the click does nothing, whatever nextButton's alpha
                // is.
                if (maleButton.isChecked()) {
                    goToNextStep(Constants.MALE_GENDER);
                } else if (femaleButton.isChecked()) {
                    goToNextStep(Constants.FEMALE_GENDER);
                }
            }
        });
    }

    private void goToNextStep(int gender) {
        Account.getInstance().updateGender(gender);
        Intent intent = SelectPhotoActivity.newIntent(getContext());
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_PROFILE_PICTURE);
        // The two animation resources are applied as the enter and exit animations when the new
        // activity starts.
        Bundle animation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.alpha_leave).toBundle();
        getActivity().startActivity(intent, animation);
    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("Onboarding Select Gender");
    }
}
