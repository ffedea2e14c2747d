/*
 * Event naming an edit on a unit, with a name and an empty string as source; the TYPE_ strings
 * label remove, rename and insert edits, though the event itself stores only the unit and name.
 */
package emo.macro.model.event;

import emo.common.BarKey;

import java.util.EventObject;

public class EditEvent extends EventObject {

    public static final String TYPE_REMOVE = "remove";

    public static final String TYPE_RENAME = "rename";

    public static final String TYPE_INSERT = "insert";

    private BarKey unit;

    private String name;

    public EditEvent(BarKey unit, String name){
        super("");
        this.unit = unit;
        this.name = name;
    }

    public BarKey getUnit(){
        return unit;
    }

    public String getName(){
        return name;
    }
}
