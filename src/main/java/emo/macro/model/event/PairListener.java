/*
 * Callback interface through which listeners receive PairEvent notifications of object pairs.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface PairListener extends EventListener {

    public void onPair(PairEvent evt);
}
