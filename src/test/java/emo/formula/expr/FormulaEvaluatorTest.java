/*
 * Tests that FormulaEvaluator parses an expression in x and then evaluates it for a given x, with
 * the byte argument choosing radian mode (0) or degree mode (1). parseExpression returns 0 on
 * success. On failure it returns an error code, writes a message into the StringBuffer and a
 * position into the Point. Each test reuses one evaluator, and evaluate works on the expression
 * parsed last, so every parse must come before the evaluation it feeds.
 */
package emo.formula.expr;

import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class FormulaEvaluatorTest {

	@Test
	public void evaluatesExpressionInX() {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		StringBuffer msg = new StringBuffer();
		assertEquals(0, evaluator.parseExpression("2*x+sqrt(9)^2", msg, new Point()));
		// Worked: with x = 4, 2*4 is 8 and sqrt(9)^2 is 3 squared, 9, so the result is 17.
		assertEquals(17.0f, evaluator.evaluate(4.0f, (byte) 0), 1e-5f);
	}

	@Test
	public void functionsFollowTheirNames() {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		StringBuffer msg = new StringBuffer();
		assertEquals(0, evaluator.parseExpression("lg(x)+sinh(0)+cosh(0)", msg, new Point()));
		// lg(100) is 2, sinh(0) is 0 and cosh(0) is 1, so the sum 3 shows that lg is the base-10
		// logarithm.
		assertEquals(3.0f, evaluator.evaluate(100.0f, (byte) 0), 1e-5f);
		// arcsec 2 + arccsc 2 = pi / 3 + pi / 6
		assertEquals(0, evaluator.parseExpression("arcsec(x)+arccsc(x)", msg, new Point()));
		assertEquals((float) (Math.PI / 2), evaluator.evaluate(2.0f, (byte) 0), 1e-5f);
		// degree mode turns angles, not the argument of a logarithm
		assertEquals(0, evaluator.parseExpression("ln(x)+lg(x)", msg, new Point()));
		// ln(100) is about 4.605 and lg(100) is 2, the same results as in radian mode.
		assertEquals((float) (Math.log(100) + 2), evaluator.evaluate(100.0f, (byte) 1), 1e-5f);
	}

	@Test
	public void inverseFunctionsGiveDegreesInDegreeMode() {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		StringBuffer msg = new StringBuffer();
		// their argument is a ratio and their result the angle
		String[] expressions = {"arcsin(x)", "arcsec(x)", "arccsc(x)", "arctan(x)", "arctan2(x,0-1)"};
		float[] arguments = {0.5f, 2, 2, 1, 1};
		float[] degrees = {30, 60, 30, 45, 135};
		// arcsec 2 is arccos(1/2), 60 degrees, and arccsc 2 is arcsin(1/2), 30 degrees; arctan2(1,
		// -1) gives 135, so its first argument acts as the y of the point.
		for (int i = 0; i < expressions.length; i++) {
			assertEquals(0, evaluator.parseExpression(expressions[i], msg, new Point()));
			// The expression serves as the assertion message so that a failure names the function,
			// and the wider 1e-3 tolerance allows for float rounding in the degree conversion.
			assertEquals(expressions[i], degrees[i], evaluator.evaluate(arguments[i], (byte) 1), 1e-3f);
		}
		// radian mode as before
		assertEquals(0, evaluator.parseExpression("arcsin(x)", msg, new Point()));
		assertEquals((float) (Math.PI / 6), evaluator.evaluate(0.5f, (byte) 0), 1e-5f);
	}

	@Test
	public void hyperbolicFunctionsTakeTheirArgumentAsIsInDegreeMode() {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		StringBuffer msg = new StringBuffer();
		// their argument is no angle
		assertEquals(0, evaluator.parseExpression("sinh(x)", msg, new Point()));
		// sinh(1) is about 1.1752; if the argument were taken as degrees, the result would be
		// sinh(pi/180) instead.
		assertEquals((float) Math.sinh(1), evaluator.evaluate(1.0f, (byte) 1), 1e-5f);
	}

	@Test
	public void reportsUnclosedBracketWithItsPosition() {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		StringBuffer msg = new StringBuffer();
		Point pos = new Point();
		assertEquals(1, evaluator.parseExpression("3*(x+1", msg, pos));
		assertEquals("括号数目或顺序错误", msg.toString());
		// The x of 2 matches the zero-based index of the unclosed "(" in "3*(x+1".
		assertEquals(new Point(2, 3), pos);
	}
}
