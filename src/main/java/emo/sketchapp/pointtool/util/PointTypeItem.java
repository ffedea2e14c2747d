/*
 * Menu item pairing a point type code with the ObjectCursor given at construction, returned
 * unchanged by getEditor.
 */
package emo.sketchapp.pointtool.util;

import emo.sketchapp.editor.ObjectCursor;

/**
 * 记录每个工具项的编辑器
 *
 */
public class PointTypeItem extends PointActionItem
{
    private ObjectCursor editor;

    public PointTypeItem(String str, int type, ObjectCursor editor)
    {
        super(str, type);
        this.editor = editor;
    }

    public ObjectCursor getEditor()
    {
        return editor;
    }
}
