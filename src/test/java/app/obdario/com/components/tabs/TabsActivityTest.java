/*
 * Checks, on a 360dp phone with native graphics, that the messaging tab's badge is at least as
 * wide as its two-digit count.
 */
package app.obdario.com.components.tabs;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone's size, where a tab is about 72 dp wide; native graphics, so that text has its real width. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TabsActivityTest extends AppTestCase {

    @Test
    public void theMessagesBadgeIsAsWideAsATwoDigitCount() throws Exception {
        signInLearner("learner");
        TabsActivity tabs = openTab(TabsActivity.MESSAGING_FRAGMENT_POSITION);
        tabs.displayNotificationsCountForMessaging(12);
        // Idling the main looper runs the queued updates and layout, so the badge has a real width
        // before it is measured.
        shadowOf(Looper.getMainLooper()).idle();

        View tab = ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(TabsActivity.MESSAGING_FRAGMENT_POSITION).getCustomView();
        TextView count = (TextView) tab.findViewById(R.id.notification_text_tab);
        assertEquals("12", count.getText().toString());
        // The count's own paint measures "12", which gives a real text width only under native
        // graphics.
        assertTrue(tab.findViewById(R.id.notification_layout_tab).getWidth() >= count.getPaint().measureText("12"));
    }
}
