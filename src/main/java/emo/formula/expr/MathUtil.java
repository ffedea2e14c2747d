/*
 * Static helpers for the expression evaluator: token-type checks and names keyed by ExprItem.type,
 * name lookup, and trigonometric, hyperbolic and logarithmic functions built from java.lang.Math.
 * The reciprocal and inverse forms follow IEEE double rules, so input outside a function's domain
 * gives NaN or infinity rather than an exception.
 */
package emo.formula.expr;

/**
 * 求值用到的数学函数和记号工具。
 */
class MathUtil {

	// 记号类型的名称，与ExprItem.type对应
	private static final String[] TYPE_NAMES = { "变量", "数字", "常量", "函数",
			"操作", "逗号", "开括号", "闭括号" };

	// x作为y的函数的曲线类型
	private static final int VERTICAL_TYPE = 1;

	/**
	 * A linear search that returns the index of the first equal name, or -1 when none matches.
	 */
	static int indexIn(String token, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(token)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Variables, numbers and constants, types 0 to 2, are the tokens that stand for a value.
	 */
	static boolean isValue(ExprItem item) {
		return item.type == 0 || item.type == 1 || item.type == 2;
	}

	static boolean isVerticalType(int type) {
		return type == VERTICAL_TYPE;
	}

	static String typeName(byte type) {
		return TYPE_NAMES[type];
	}

	/**
	 * Change of base: logBase(2, 8) is ln 8 / ln 2 = 3.
	 */
	static double logBase(float base, float value) {
		return Math.log(value) / Math.log(base);
	}

	static double ln(double value) {
		return Math.log(value);
	}

	static double lg(double value) {
		return Math.log10(value);
	}

	static double cot(double value) {
		return 1 / Math.tan(value);
	}

	static double sec(double value) {
		return 1 / Math.cos(value);
	}

	static double csc(double value) {
		return 1 / Math.sin(value);
	}

	static double acot(double value) {
		// Through atan(1/x), negative input gives a result between -π/2 and 0, and 0 gives π/2,
		// since 1/0 is infinity.
		return Math.atan(1 / value);
	}

	static double asec(double value) {
		return Math.acos(1 / value);
	}

	static double acsc(double value) {
		return Math.asin(1 / value);
	}

	static double sinh(double value) {
		return Math.sinh(value);
	}

	static double cosh(double value) {
		return Math.cosh(value);
	}

	static double tanh(double value) {
		return Math.tanh(value);
	}

	static double coth(double value) {
		return 1 / Math.tanh(value);
	}

	static double sech(double value) {
		return 1 / Math.cosh(value);
	}

	static double csch(double value) {
		return 1 / Math.sinh(value);
	}

	static double asinh(double value) {
		return Math.log(value + Math.sqrt(value * value + 1));
	}

	static double acosh(double value) {
		// Defined for values of 1 or more; below that the square root is NaN, and so is the
		// result.
		return Math.log(value + Math.sqrt(value * value - 1));
	}

	static double atanh(double value) {
		return 0.5 * Math.log((1 + value) / (1 - value));
	}

	static double acoth(double value) {
		return 0.5 * Math.log((value + 1) / (value - 1));
	}

	static double asech(double value) {
		return Math.log((1 + Math.sqrt(1 - value * value)) / value);
	}

	static double acsch(double value) {
		return Math.log(1 / value + Math.sqrt(1 / (value * value) + 1));
	}
}
