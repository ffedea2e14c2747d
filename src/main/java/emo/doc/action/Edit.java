package emo.doc.action;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * 可撤销的编辑操作。
 */
public class Edit extends AbstractUndoableEdit {
}
