package com.evermoresw.plugins;

import emo.graphics.objects.SolidContentInterface;

/**
 * The content of a plug-in object (content type above 10000) that runs the edit commands itself
 * while it is edited.
 */
public interface ShapeContent extends SolidContentInterface {

    /**
     * Runs the command (20 cut, 21 copy) on the content.
     */
    void doAction(int action);
}
