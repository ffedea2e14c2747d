package emo.formula.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import emo.common.formula.FormulaChars;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

public class FormulaConverterTest {

	private static String convert(String linear) {
		DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "x\n", new AttrSet());
		new FormulaConverter(dc, 1, ' ').convertText(linear);
		return editor.textOf(0, editor.getLength());
	}

	@Test
	public void texCodeInLinearInputBecomesItsText() {
		// \alpha is one of the TeX codes that come with the program; the space that ends it goes
		// with it
		assertEquals("x\u03b1\n", convert("\\alpha "));
	}

	/** The text after a space, with a formula mark shown as &lt; and its items in brackets. */
	private static String structure(String linear) {
		DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "a \n", new AttrSet());
		new FormulaConverter(dc, 2, ' ').convertText(linear);
		AttributeWriter writer = editor.getAttributeWriter();
		String text = editor.textOf(0, editor.getLength());
		int mark = text.indexOf(FormulaChars.FORMULA_MARK);
		if (mark >= 0) {
			assertEquals(10002, writer.typeOf(editor.getNode((long) mark)));
		}
		return text.replace(FormulaChars.FORMULA_MARK, "<").replace(FormulaChars.ITEM_START, "[")
				.replace(FormulaChars.ITEM_END, "]");
	}

	@Test
	public void linearInputBecomesFormulaStructures() {
		assertEquals("a <[p][q]\n", structure("p/q "));
		// a numerator in round brackets is taken whole, as a script's base is
		assertEquals("a <[(a+b)][2]\n", structure("(a+b)/2 "));
		assertEquals("a <[y][3]\n", structure("y^3 "));
		assertEquals("a <[z][7]\n", structure("z_7 "));
		assertEquals("a <[\u2211][n][i=1][]\n", structure("\u2211_{i=1}^n "));
		// without braces a limit in round brackets is taken whole: no typed text is lost
		assertEquals("a <[\u2211][n][(i=1)][]\n", structure("\u2211_(i=1)^n "));
		// a ^ in round brackets or braces is part of the group, not a script of the whole: each character once
		assertEquals("a <[x][(i^2)]\n", structure("x_(i^2) "));
		assertEquals("a <[\u2211][(i^2)][]\n", structure("\u2211_(i^2) "));
		assertEquals("a <[x][i^2]\n", structure("x_{i^2} "));
		// a code that is not a TeX entry stays as it is typed
		assertEquals("a \\nosuch \n", structure("\\nosuch "));
	}

	@Test
	public void numeratorAfterAScriptOrRadicalIsThatWholeFormula() {
		assertEquals("a <[<[x][2]][2]\n", structure("x^2 /2 "));
		assertEquals("a <[<[2]][2]\n", structure("\u221A2 /2 "));
	}

	@Test
	public void textTypedAfterABracedScriptStaysAfterIt() {
		assertEquals("a <[x][n]k\n", structure("x^{n}k "));
	}

	@Test
	public void aBigOperatorsUnbracedOneLetterBodyIsItsBody() {
		assertEquals("a <[\u2211][n][k=1][k]\n", structure("\u2211^{n}_{k=1}k "));
		// what is typed after a braced body stays after it
		assertEquals("a <[\u2211][k][a]b\n", structure("\u2211_{k}{a}b "));
	}

	@Test
	public void aMathsLetterFromTheLetterPaletteIsANumerator() {
		DocumentContext dc = new DocumentContext();
		DocumentEditor editor = dc.getDocument();
		editor.insertString(0, "a p\n", new AttrSet());
		AttrSet letter = new AttrSet();
		editor.getAttributeWriter().setFontType(letter, 11);
		editor.setAttributes(2, 1, letter);
		new FormulaConverter(dc, 3, ' ').convertText("/2 ");
		assertEquals("a <[p][2]\n", editor.textOf(0, editor.getLength()).replace(FormulaChars.FORMULA_MARK, "<")
				.replace(FormulaChars.ITEM_START, "[").replace(FormulaChars.ITEM_END, "]"));
	}
}
