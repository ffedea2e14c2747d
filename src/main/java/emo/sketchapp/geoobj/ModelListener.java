/*
 * Listener interface that receives an AnimationUtil event through modelChanged.
 */
package emo.sketchapp.geoobj;

import java.util.EventListener;

public interface ModelListener extends EventListener
{

    public void modelChanged(AnimationUtil ev);
}
