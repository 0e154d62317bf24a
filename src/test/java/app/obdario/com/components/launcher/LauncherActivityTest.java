package app.obdario.com.components.launcher;

import android.content.Intent;

import app.obdario.com.AppTestCase;
import app.obdario.com.components.connection.ConnectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void withoutSavedSessionOpensConnection() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
