package emo.ebeans;

/**
 * Told when the user selects another button of a ComponentOwner.
 */
public interface ExtraActionHandler {

    /**
     * Called only when the selected index differs from the one last reported.
     */
    void onModeSelected(ComponentOwner group, int index);
}
