/*
 * Event holding a tab position fixed once in the constructor and read back through the getter,
 * plus a constant name.
 */
package app.obdario.com.events.tabEvents;

import app.obdario.com.events.Event;

public class onTabDeselected extends Event {

    private final int tabPosition;

    public onTabDeselected(int tabPosition) {
        this.name = "Fragment Deselected";
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return this.tabPosition;
    }
}
