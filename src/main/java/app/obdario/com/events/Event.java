package app.obdario.com.events;

/**
 * Base class of everything posted on the EventBus. Otto dispatches by class, so name is only a
 * label for logs; several events share the same one.
 */
public class Event {

    protected String name;

    /**
     * Leaves name null; subclasses set it themselves.
     */
    public Event() {
    }

}
