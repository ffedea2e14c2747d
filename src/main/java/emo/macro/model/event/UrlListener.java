/*
 * Callback interface through which listeners receive UrlEvent notifications carrying a URL.
 */
package emo.macro.model.event;

import java.util.EventListener;

public interface UrlListener extends EventListener {

    public void onUrl(UrlEvent evt);
}
