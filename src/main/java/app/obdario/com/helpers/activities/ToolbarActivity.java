/*
 * Base activity that sets up a shared toolbar with a custom title view, an optional subtitle and
 * an optional bar shown while the socket is disconnected. Subclasses call initializeToolbar after
 * setting their layout; only then can the title, icon and up-button helpers be used. The subtitle
 * and disconnected-bar helpers check for null, since those views are bound only when the layout
 * has them. The home button is handled in onOptionsItemSelected and goes back only when back is
 * allowed.
 */
package app.obdario.com.helpers.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdario.com.R;
import app.obdario.com.services.Socket;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.widget.IconTextView;

public class ToolbarActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView title;
    protected ActionBar actionBar;
    /**
     * False until setIsBackAllowed is called, so by default a tap on the up arrow is consumed
     * without navigating.
     */
    protected boolean isBackAllowed;

    @Nullable @Bind(R.id.toolbar_text_subtitle)
    IconTextView subtitle;

    @Nullable @Bind(R.id.no_connected_bar)
    RelativeLayout disconnectedBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setIsBackAllowed(Boolean isAllowed) {
        isBackAllowed = isAllowed;
    }

    public void setToolbarTitle(CharSequence newTitle) {
        title.setText(newTitle);
    }

    /**
     * Passing false leaves the action bar as it is; it does not hide an up arrow shown earlier.
     */
    protected void displayUpButton(Boolean display) {
        if (display) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(
                    new IconDrawable(this, MaterialIcons.md_arrow_back)
                            .colorRes(R.color.white)
                            .actionBarSize()
            );
        }
    }

    protected void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /**
     * Needs the content view already set, because ButterKnife.bind and findViewById both search
     * it; toolbar, title and actionBar stay null until this runs.
     */
    protected void initializeToolbar() {
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_text_title);

        setSupportActionBar(toolbar);
        setNavigationIcon(R.drawable.obdario_logo);


        actionBar = getSupportActionBar();

        // Hides the built-in title so only the custom title TextView shows text.
        if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);
    }

    public void setOverflowIcon(Drawable overflowIcon) {
        toolbar.setOverflowIcon(overflowIcon);
    }

    public void initializeDisconnectedToolbar() {
        // Shows the bar only when the socket reports no connection.
        if (disconnectedBar != null)
        disconnectedBar.setVisibility(Socket.getInstance().isConnected() ? View.GONE : View.VISIBLE);
    }

    public void hideNonConnectedBar() {
        if (disconnectedBar != null) {
            disconnectedBar.setVisibility(View.GONE);
        }
    }

    public void displayNonConnectedBar() {
        if (disconnectedBar != null)
        disconnectedBar.setVisibility(View.VISIBLE);
    }

    public void displaySubtitle() {
        if (subtitle != null)
        subtitle.setVisibility(View.VISIBLE);
    }

    public void hideSubtitle() {
        if (subtitle != null)
        subtitle.setVisibility(View.GONE);
    }

    public void setSubtitleText(String text) {
        if (subtitle != null)
        subtitle.setText(text);
    }

    public void setSubtitleColor(int color) {
        if (subtitle != null)
        subtitle.setTextColor(color);
    }

    public void setActionOnTitle(View.OnClickListener onClickListener) {
        title.setOnClickListener(onClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        switch (item.getItemId()) {
            // The up button's click is reported as handled even when isBackAllowed is false and
            // nothing happens.
            case android.R.id.home:
                isHandled = true;
                if (isBackAllowed) onBackPressed();
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }
}
