package emo.formula.convert;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import emo.tex.symbols.TexStore;
import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

public class FormulaConverterTest {

	@After
	public void restore() {
		TexStore.removeEntry("\\alpha");
	}

	private static String convert(String linear) {
		DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "x\n", new AttrSet());
		new FormulaConverter(dc, 1, ' ').convertText(linear);
		return editor.textOf(0, editor.getLength());
	}

	@Test
	public void texCodeInLinearInputBecomesItsText() {
		TexStore.addEntry("\\alpha", "\u03b1");
		assertEquals("x\u03b1 \n", convert("\\alpha "));
	}
}
