/*
 * Asks for a row count and a column count, each between 1 and 31. On 确定 it writes a rows by
 * columns matrix of empty entries at the stored offset through FormulaEditor.writeLimit and
 * records this as one undoable edit. Either button ends the edit the caller began and closes the
 * dialog.
 */
package emo.formula.control.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TextLabel;
import emo.formula.convert.FormulaEditor;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

/**
 * 矩阵对话框：选择行数和列数，在 offset 处插入一个空矩阵。调用者已开始编辑，
 * 对话框关闭时结束该编辑。
 */
public class MatrixDialog extends BaseDialog implements ActionListener {

	/**
	 * Kept across dialogs: each dialog passes the last value to init and stores what init returns.
	 */
	private static int initState;

	private DocumentContext context;

	private long offset;

	private JSpinner rowField;

	private JSpinner columnField;

	public MatrixDialog(Frame owner, DocumentContext context, long offset, byte rows, byte columns) {
		super(owner, true);
		setTitle("矩阵");
		setResizable(false);
		this.context = context;
		this.offset = offset;

		// The starting counts must lie between 1 and 31, since SpinnerNumberModel throws
		// IllegalArgumentException for a value outside its bounds.
		rowField = new JSpinner(new SpinnerNumberModel(rows, 1, 31, 1));
		columnField = new JSpinner(new SpinnerNumberModel(columns, 1, 31, 1));
		TextLabel rowLabel = new TextLabel("行数(R):", 'R');
		TextLabel columnLabel = new TextLabel("列数(C):", 'C');
		rowLabel.setBounds(0, 0, 60, 22);
		rowField.setBounds(64, 0, 60, 22);
		columnLabel.setBounds(0, 30, 60, 22);
		columnField.setBounds(64, 30, 60, 22);
		contentPane.add(rowLabel);
		contentPane.add(rowField);
		contentPane.add(columnLabel);
		contentPane.add(columnField);

		okButton = new MnemonicButton("确定", contentPane, 140, 0, this);
		cancelButton = new MnemonicButton("取消", contentPane, 140, 30, this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		initState = init(initState, 214, 52);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			int rows = ((Number) rowField.getValue()).intValue();
			int columns = ((Number) columnField.getValue()).intValue();
			DocumentEditor editor = context.getDocument();
			// One empty entry per cell: 2 rows by 3 columns give six.
			String[] items = new String[rows * columns];
			Arrays.fill(items, "");
			FormulaEditor.writeLimit(context, editor, editor.getAttributeWriter(), offset, items, rows, columns);
			context.fireUndoableEdit("公式模板");
		}
		// Runs for cancel too, so either button ends the caller's edit.
		context.endEdit();
		close();
	}
}
