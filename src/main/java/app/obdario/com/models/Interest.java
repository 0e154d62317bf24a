/*
 * A read-only pair of id and name. The id is boxed, so it reads as null when the entry has none,
 * and toString shows both fields.
 */
package app.obdario.com.models;

import com.google.common.base.MoreObjects;

/**
 * An interest of assets/interests.json; users hold only the ids.
 */
public class Interest {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .toString();
    }
}
