package emo.common.event.listener;

/**
 * Receives what a dialog or panel hands back: the data, an id and a state, and returns an answer.
 * The files call this one callback under several method names, and each implementer answers under
 * one of them. Each default passes the call on to the next name, round the ring, until it reaches
 * the name that the implementer answers under. handleDialogResult stands before onDialogResult, so
 * a subclass's handleDialogResult answers before its superclass's onDialogResult.
 */
public interface FontChangeListener {

    default Object fontChanged(Object data, int id, int state) {
        return handleCommand(data, id, state);
    }

    default Object handleCommand(Object data, int id, int state) {
        return handleEvent(data, id, state);
    }

    default Object handleEvent(Object data, int id, int state) {
        return handleResult(data, id, state);
    }

    default Object handleResult(Object data, int id, int state) {
        return notifyChange(data, id, state);
    }

    default Object notifyChange(Object data, int id, int state) {
        return notifyResult(data, id, state);
    }

    default Object notifyResult(Object data, int id, int state) {
        return onResult(data, id, state);
    }

    default Object onResult(Object data, int id, int state) {
        return onUserEvent(data, id, state);
    }

    default Object onUserEvent(Object data, int id, int state) {
        return propertyChanged(data, id, state);
    }

    default Object propertyChanged(Object data, int id, int state) {
        return settingsChanged(data, id, state);
    }

    default Object settingsChanged(Object data, int id, int state) {
        return dispatchEvent(data, id, state);
    }

    default Object dispatchEvent(Object data, int id, int state) {
        return handleMessage(data, id, state);
    }

    default Object handleMessage(Object data, int id, int state) {
        return handleDialogResult(data, id, state);
    }

    default Object handleDialogResult(Object data, int id, int state) {
        return onDialogResult(data, id, state);
    }

    default Object onDialogResult(Object data, int id, int state) {
        return fontChanged(data, id, state);
    }
}
