/*
 * Event carrying a URL for UrlListener callbacks; its source is always an empty string.
 */
package emo.macro.model.event;

import java.net.URL;
import java.util.EventObject;

public class UrlEvent extends EventObject {

    private URL url;

    public UrlEvent(URL url){
        super("");
        this.url = url;
    }

    public URL getUrl(){
        return url;
    }
}
