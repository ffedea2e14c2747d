package emo.sheet.model;

/**
 * A layout with a name; its text is its name.
 */
public class NamedLayout extends Layout {

    public NamedLayout(int type, boolean titleLayout, String name) {
        super(type, titleLayout, name);
    }

    public String getName() {
        return textOf();
    }

    public void setName(String name) {
        // Name and text are one field, so renaming also changes the text.
        setText(name);
    }
}
