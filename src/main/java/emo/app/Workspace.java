package emo.app;

/**
 * The workspace of the open workbooks and documents.
 */
public class Workspace {
    private static final Workspace instance = new Workspace();

    public static Workspace getInstance() {
        return instance;
    }
}
