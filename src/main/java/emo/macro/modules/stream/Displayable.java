/*
 * Contract for a titled element that can be shown, hidden and redrawn.
 */
package emo.macro.modules.stream;

public interface Displayable {
    boolean isVisible();

    void setVisible(boolean visible);

    void refresh();

    void setTitle(String title);
}
