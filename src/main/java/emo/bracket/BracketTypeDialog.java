/*
 * Runs a dialog around a BracketPicker that, on OK or on a double-click in the picker, either
 * writes a new bracket at formulaOffset or changes the left and right sizes of the existing source
 * bracket. The sizes come from the CellIcon of the selected cell, and every change sits between
 * beginEdit and endEdit on the document context.
 */
package emo.bracket;

import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import app.formula.FormulaInput;
import app.formula.LayoutMetrics;
import emo.formula.convert.FormulaEditor;
import emo.formula.convert.EditHelper;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.model.FormulaNode;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 括号类型设置对话框。
 */
public class BracketTypeDialog extends BaseDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private BracketPicker typePicker;
	private FormulaNode sourceBracket;
	/**
	 * Static, so the value returned by init is kept for the next dialog of this class.
	 */
	static private int initState;
	DocumentContext editor;
	long formulaOffset;

	public BracketTypeDialog(Frame owner, DocumentContext docContext, long formulaOffset, FormulaNode sourceBracket) {
		super(owner, true);
		this.editor = docContext;
		this.formulaOffset = formulaOffset;
		this.sourceBracket = sourceBracket;

		// The fields above must be set first, because buildUi passes editor and sourceBracket to
		// the picker.
		buildUi();
		show();
	}

	@Override
	protected String titleOf(Object key) {
		return getTitle();
	}

	public void buildUi() {
		if (sourceBracket != null)
			setTitle("括号类型转换");
		else
			setTitle("括号类型");

		typePicker = new BracketPicker(400, 315, editor, sourceBracket, this);
		typePicker.added(contentPane, 0, 0);

		okButton = new MnemonicButton("确定", contentPane, 245, 323, this);
		okButton.addActionListener(this);
		cancelButton = new MnemonicButton("取消", contentPane, 326, okButton.getY(), this);

		// The height given to init is derived from the OK button's y plus 22.
		initState = init(initState, 400, okButton.getY() + 22);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == this.okButton) {
			applyChanges();

			close();
		}

	}

	protected void applyChanges() {
		DocumentEditor doc = editor.getDocument();
		AttributeWriter attrWriter = doc.getAttributeWriter();
		int[] sizes = selectedSizes();
		// Every path below, including the early return, reaches endEdit, so the begin and end
		// calls stay paired.
		editor.beginEdit();
		editor.moveToEnd();
		// A null source means a new bracket is written at formulaOffset; otherwise the existing
		// bracket only gets its left and right sizes replaced.
		if (sourceBracket == null) {
			// The marker is placed before formulaOffset may move, and its offset is read back
			// after writing to place the caret.
			int markerIdx = doc.addMarker(formulaOffset, true);
			if (!EditHelper.isContentAt(doc, formulaOffset)) {
				// When no content sits at the offset, the next cell is used instead; -1 means none
				// was found, and nothing is written.
				formulaOffset = FormulaInput.moveToNextCell(editor, formulaOffset);
				if (formulaOffset == -1) {
					editor.endEdit();
					return;
				}
			}
			FormulaEditor.writeBracket(editor, doc, attrWriter, formulaOffset, new String[] { "" }, sizes[0], sizes[1]);
			editor.endEdit();
			
			// 定位光标
			long offset = doc.markerOffset(markerIdx);
			LayoutMetrics.locateCaret(editor, formulaOffset, offset);
			editor.setStatusText("公式模板");
		} else {
			AttrSet as = new AttrSet();
			attrWriter.setLeftSize(as, sizes[0]);
			attrWriter.setRightSize(as, sizes[1]);
			// Applies both sizes to a run of length 1 starting at formulaOffset.
			doc.applyAttrs(formulaOffset, 1, as);
			editor.endEdit();
			editor.setStatusText("括号类型转换");
		}
	}

	@Override
	protected void close() {
		super.close();
	}

	/**
	 * 返回左、右括号大小设定。
	 */
	protected int[] selectedSizes() {
		// The selection index picks the CellIcon; getSizes gives the left size at index 0 and the
		// right size at 1.
		CellIcon selected = typePicker.getCellIcons()[typePicker.getSelection().getSelectedIndex()];
		return selected.getSizes();
	}
}
