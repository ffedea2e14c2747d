package emo.system;

/**
 * The handler of an application (a kind of document view): answers the hub's questions by id and
 * hears its status changes.
 */
public interface ApplicationContext {

    /**
     * Answers the query id (18: the view's objects, per ControlSystem.getActiveView) for the
     * context.
     */
    Object getApplicationInfo(int id, Object context);

    void statusChanged(int status, Object data);
}
