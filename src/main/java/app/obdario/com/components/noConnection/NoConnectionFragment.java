/*
 * Shows a screen whose only control is a button that opens LauncherActivity again. onCreateView
 * inflates the layout, binds checkAgainButton through ButterKnife and hooks its click to
 * checkAgain. Every resume reports the screen under the name "No Connection".
 */
package app.obdario.com.components.noConnection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.launcher.LauncherActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

public class NoConnectionFragment extends Fragment {
    public static final String TAG = "NoConnectionFragment";

    @Bind(R.id.no_connection_check_again_button)
    Button checkAgainButton;

    public static NoConnectionFragment newInstance() {
        return new NoConnectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.no_connection_fragment, container, false);

        // Must run before the listener is set, since checkAgainButton stays null until ButterKnife
        // fills it from the inflated view.
        ButterKnife.bind(this, view);

        checkAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAgain();
            }
        });

        return view;
    }

    public void checkAgain() {
        // Uses the fragment's context, so this works only while the fragment is attached;
        // getContext returns null otherwise.
        Intent intent = LauncherActivity.newIntent(getContext(), null);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        ObdarioApplication.sendScreen("No Connection");
    }
}
