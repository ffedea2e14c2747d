/*
 * Pairs a reflective handler method with its bean event set and an enabled flag that the event
 * handler cell editor sets when a handler is added or removed.
 */
package emo.macro.modules.beans;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;

public final class MethodBinding {

    private Method method;

    private EventSetDescriptor eventSet;

    /**
     * Starts false; only setEnabled changes it.
     */
    private boolean enabled;

    /**
     * Clears the method and event set but leaves the enabled flag as it is.
     */
    public void reset() {
        eventSet = null;
        method = null;
    }

    public MethodBinding(Method method, EventSetDescriptor eventSet) {
        this.method = method;
        this.eventSet = eventSet;
    }

    public final Method getMethod() {
        return this.method;
    }

    public final EventSetDescriptor getEventSet() {
        return this.eventSet;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean en) {
        this.enabled = en;
    }
}
