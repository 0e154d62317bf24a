/*
 * Collects a free-text description and finishes onboarding. After the layout is inflated and
 * bound, a text watcher dims nextButton to 15% opacity while textView is empty and restores it
 * otherwise. The click handler checks the same non-empty rule before saving the text to Account,
 * marking the "onboarding:state" preference as finished and opening TabsActivity on its search
 * tab.
 */
package app.obdario.com.components.onboarding.selectDescription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SelectDescriptionFragment extends Fragment {
    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.onboarding_next_button)
    Button nextButton;

    @Bind(R.id.select_description_description_text)
    TextView textView;

    public static SelectDescriptionFragment newInstance() {
        return new SelectDescriptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.onboarding_select_description_fragment, container, false);

        // Binding has to come before both setup calls below, because they dereference nextButton
        // and textView.
        ButterKnife.bind(this, view);

        setOnClickListenerForNextButton();
        setTextWatcherForTextView();

        return view;
    }

    /**
     * Attaches a text watcher that fades the next button.
     */
    private void setTextWatcherForTextView() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, including spaces only: "  " has length 2 and turns
                // the button fully opaque.
                if (textView.getText().toString().length() > 0) {
                    nextButton.setAlpha(1);
                } else {
                    nextButton.setAlpha(.15f);
                }
            }
        });
    }

    private void setOnClickListenerForNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the emptiness check because the dimmed alpha is only visual and the
                // button still receives clicks; an empty description does nothing.
                if (textView.getText().toString().length() > 0) {
                    Account.getInstance().updateDescription(textView.getText().toString());
                    // The other onboarding steps write their own stage values to this same
                    // "onboarding:state" key.
                    SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_FINISHED);
                    Intent intent = TabsActivity.newIntent(getContext(), TabsActivity.SEARCH_FRAGMENT_POSITION);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("Onboarding Select Description");
    }
}
