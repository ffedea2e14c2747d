/*
 * Turns a formula string into tokens, checks and rewrites them, converts them to postfix order and
 * evaluates that for one sample value at a time, then samples whole curves into point lists for a
 * GraphPainter. parseExpression, drawLine and drawFunction each run tokenize, then validate, then
 * toPostfix. validate matches brackets, checks neighbouring tokens, adds brackets to unbracketed
 * functions and inserts implied operators. evaluate reads only the postfix list. The token lists,
 * operator stack, float stack with its stackTop index, current cell and plotPoints are instance
 * fields shared by every step. So one instance handles one formula at a time, and evaluate is
 * meaningful only after a successful parse.
 */
package emo.formula.expr;

import emo.graph.formula.model.AxisInfo;
import emo.graph.formula.model.FormulaCell;
import emo.graph.formula.model.GraphContext;
import app.format.math.MathTables;
import emo.graphics.arrow.CurveUtil;
import emo.graphics.render.shape.GraphPainter;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormulaEvaluator {

	private Stack<ExprItem> opStack = new Stack<ExprItem>();

	/**
	 * One index shared by several passes: tokenize keeps the end of the last regex match in it,
	 * while checkBrackets, fixImplicitFunctionBrackets and evaluate use it as the top of values,
	 * with -1 meaning empty; each sets it before use.
	 */
	private int stackTop;
	/**
	 * Growable stack behind push2: (length, start, kind) triples in checkBrackets, remaining
	 * argument counts in fixImplicitFunctionBrackets, operands in evaluate.
	 */
	private float[] values = new float[20];

	private static FormulaEvaluator instance;

	private Pattern tokenPattern;

	// 相邻两个记号的类型能否连接，1为可以
	private final byte[][] transitionTable = { { 1, 1, 1, 1, 1, 1, 1, 1 }, // 变量
			{ 1, 1, 1, 1, 1, 1, 1, 1 }, // 数字
			{ 1, 1, 1, 1, 1, 1, 1, 1 }, // 常量
			{ 1, 1, 1, 1, 1, 0, 1, 0 }, // 函数
			{ 1, 1, 1, 1, 0, 0, 1, 0 }, // 操作
			{ 1, 1, 1, 1, 1, 0, 1, 0 }, // 逗号
			{ 1, 1, 1, 1, 1, 0, 1, 0 }, // 开括号
			{ 1, 1, 1, 1, 1, 1, 1, 1 } // 闭括号
	};

	private ArrayList<ExprItem> tokens = new ArrayList<ExprItem>();

	private ArrayList<ExprItem> postfix = new ArrayList<ExprItem>();

	/**
	 * Set on each evaluate call: 0 keeps trigonometric angles in radians, 1 converts through
	 * degrees, any other value makes toAngle return 0.
	 */
	private byte angleMode;

	/**
	 * Non-null only during drawFunction; makeToken then accepts t only for cell types 20 and 21,
	 * and x only for other types.
	 */
	private FormulaCell cell;

	/**
	 * Tolerance for the round, trunc and sgn cases of applyFunction; 0 until setEpsilon is called.
	 */
	private float epsilon;

	/**
	 * Text and outcome of the last parseExpression call, used by its cache; lastResult is 0 for
	 * success and 1 for failure.
	 */
	private String lastExpr;
	private byte lastResult;

	public FormulaEvaluator() {
		// Alternation takes the first alternative that matches, so longer names precede their
		// prefixes (arctan2 before arctan, sinh before sin, sech before sec). Groups: names, one
		// variable letter, one punctuation character, a number, one space. The number group can
		// match the empty string; tokenize skips such matches.
		tokenPattern = Pattern
				.compile("(arcsinh|arccosh|arctanh|arctan2|arccoth|arcsech|arccsch|arcsin|arccos|arctan|arccot|arcsec|arccsc|sinh|cosh|tanh|coth|sech|csch|sqrt|ln|lg|log|exp|pow|abs|sin|cos|tan|cot|sec|csc|round|trunc|sgn|PI|E)|(x|y|r|t|\u03b8)|(\\p{Punct})|((\\d*\\.\\d*)|(\\d*))|(\\ )");
	}

	/**
	 * Returns 0 when the text parses and 1 otherwise; on failure displayMsg gets a message and
	 * errorPosition the start (x) and end (y) of the faulty range, counted in the trimmed text. On
	 * success postfix is ready for evaluate.
	 */
	public byte parseExpression(String expr, StringBuffer displayMsg,
			Point errorPosition) {
		if (expr == null) {// 如果表达式为空
			displayMsg.append("表达式部分无法识别");
			return 1;
		}

		// This is a cache. The same text with tokens still present returns the earlier successful
		// result without parsing again. drawFunction clears tokens, which forces a reparse. drawLine
		// and setLastExpr can also reset the cache.
		if (lastExpr != null && lastExpr.equals(expr) && tokens.size() > 0 && lastResult == 0) {
			return lastResult;
		}

		if (tokenize(expr.trim(), displayMsg, errorPosition)) {
			if (validate(displayMsg, errorPosition)) {
				toPostfix(displayMsg);
				lastResult = 0;
			} else {
				lastResult = 1;
			}
		} else {
			lastResult = 1;
		}

		lastExpr = expr;

		return lastResult;
	}

	/**
	 * Any text between two matches other than a single space is reported with its range. E.g.
	 * "2z": "2" spans 0..1, the number group then matches empty at 1 and at 2, and the gap "z"
	 * from 1 to 2 is reported.
	 */
	private boolean tokenize(String expr, StringBuffer displayMsg,
			Point errorPosition) {
		tokens.clear();
		Matcher matcher = tokenPattern.matcher(expr);
		matcher.reset();

		int s;
		int e;
		String token;
		stackTop = 0;

		while (matcher.find()) {
			s = matcher.start();
			e = matcher.end();
			if (s != stackTop && !" ".equals(expr.substring(stackTop, s))) {
				displayMsg.append("表达式部分无法识别");
				errorPosition.x = stackTop;
				errorPosition.y = s;
				return false;
			}

			stackTop = e;
			token = expr.substring(s, e);
			if (token.trim().length() == 0) {
				continue;
			}

			ExprItem ti = makeToken(expr, token, s);

			if (ti == null) {
				displayMsg.append("表达式部分无法识别");
				errorPosition.x = s;
				errorPosition.y = s + token.length();
				return false;
			}

			tokens.add(ti);
		}

		// stackTop 0 means no match consumed any character, as with an empty string.
		if (stackTop == 0 || tokens.size() == 0) {
			displayMsg.append("请输入表达式");
			errorPosition.x = 0;
			errorPosition.y = 0 + expr.length();
			return false;
		}

		return true;
	}

	/**
	 * Builds an ExprItem with a type (0 variable, 1 number, 2 constant, 3 function, 4 operator, 5
	 * comma, 6 open bracket, 7 close bracket), an index within its group, a precedence and a
	 * value. Returns null for a token fitting no group, a rejected variable or an unparsable
	 * number.
	 */
	private ExprItem makeToken(String expr, String token, int s) {
		int id = -1;// 习惯上把id当作临时变量用
		int type = -1;
		int priority = -1;
		int cStart = s;
		byte cLength = (byte) token.length();

		// 根据类型创建
		// digit
		if (Character.isDigit(token.charAt(0))) {
			type = 1;
			priority = 5;
		} else if ((id = "+-*/%^".indexOf(token)) >= 0) {
			type = 4;
			if (id < 2) {
				priority = 4;
			} else if (id < 5) {
				priority = 3;
			} else if (id == 5) {
				priority = 1;
			}
		} else if ((id = "xtr\u03b8y".indexOf(token)) >= 0) {
			priority = 5;
			type = 0;
			if (cell != null) {
				if (id == 1) {
					if (cell.getType() != 20
							&& cell.getType() != 21) {
						type = -1;
					}
				} else if (id == 0) {
					if (cell.getType() == 20
							|| cell.getType() == 21) {
						type = -1;
					}
				}
			}

		} else if ((id = "([{".indexOf(token)) >= 0) {
			priority = 0;
			type = 6;
		} else if ((id = ")]}".indexOf(token)) >= 0) {
			priority = 0;
			type = 7;
		} else if ((id = ",".indexOf(token)) >= 0) {
			priority = 6;
			type = 5;
		} else if ((id = MathUtil.indexIn(token,
				MathTables.CONSTANT_NAMES)) >= 0) {
			priority = 5;
			type = 2;
		} else if ((id = MathUtil.indexIn(token,
				MathTables.FUNCTION_NAMES)) >= 0) {
			priority = 2;
			type = 3;
		}

		switch (type) {
		case 0:// 变量的信息
		case 4:
		case 5:
		case 6:
		case 7:
			return new ExprItem(type, id, (byte) priority, 0.0f, cStart,
					cLength);
		case 1:
			try {
				return new ExprItem(type, -1, (byte) priority,
						Float.parseFloat(token), cStart, cLength);
			} catch (Exception e1) {
			}
			break;
		case 2:
			// 常量的值保存在value中
			return new ExprItem(type, id, (byte) priority, MathTables.CONSTANT_VALUES[id],
					cStart, cLength);
		// The index follows MathTables.FUNCTION_NAMES; applyFunction dispatches on it, and the
		// arity stored in value drives fixImplicitFunctionBrackets and evaluate.
		case 3:
			// 函数的value保存参数个数
			return new ExprItem(type, id, (byte) priority, MathTables.FUNCTION_ARITY[id],
					cStart, cLength);
		}

		return null;
	}

	/**
	 * Order matters: fixImplicitFunctionBrackets pops to functions assuming balanced brackets and
	 * reads the token after each function, which checkStartEnd guarantees exists; implied
	 * operators are added last, once every function has its brackets.
	 */
	private final boolean validate(StringBuffer displayMsg, Point errorPosition) {
		if (!checkBrackets(displayMsg, errorPosition)) {
			return false;
		}

		if (!checkStartEnd(displayMsg, errorPosition)) {
			return false;
		}

		if (!fixImplicitFunctionBrackets(displayMsg, errorPosition)) {
			return false;
		}

		if (!insertImplicitOps(displayMsg, errorPosition)) {
			return false;
		}

		return true;
	}

	/**
	 * Each open bracket pushes its length, start and kind, leaving the kind on top for the
	 * matching close bracket. E.g. "(x]": kind 1 meets kind 0, and the error marks the "(" from 0
	 * to 1.
	 */
	private final boolean checkBrackets(StringBuffer displayMsg,
			Point errorPosition) {
		int bracketSize = tokens.size();

		stackTop = -1;

		ExprItem d;
		for (int i = 0; i < bracketSize; i++) {
			d = tokens.get(i);
			byte type0 = d.type;

			if (type0 == 6) {
				push2(d.length);
				push2(d.start);
				push2(d.index);
			} else if (type0 == 7) {
				// 括号数目或顺序错误
				if (stackTop == -1) {
					errorPosition.x = d.start;
					errorPosition.y = errorPosition.x + d.length;
					// 没有对应的开括号
					displayMsg.append("括号数目或顺序错误");
					return false;
				}

				// The next two pops give the open bracket's start and length, so the error marks
				// the open bracket, not the close one.
				if (d.index != values[stackTop--]) {
					errorPosition.x = (int) values[stackTop--];
					errorPosition.y = errorPosition.x
							+ (int) values[stackTop--];
					// 括号种类不匹配
					displayMsg.append("括号数目或顺序错误");
					return false;
				}

				stackTop -= 2;
			}
		}

		// 括号数目或顺序错误
		if (stackTop != -1) {
			// Skips the kind, then reads start and length of the last unclosed open bracket.
			stackTop--;
			errorPosition.x = (int) values[stackTop--];
			errorPosition.y = errorPosition.x + (int) values[stackTop--];
			// 数目不对 少了一个闭括号
			displayMsg.append("括号数目或顺序错误");
			return false;
		}

		return true;
	}

	/**
	 * The first token may be an operator only if it is + or -. Each neighbouring pair is looked up
	 * in transitionTable by left type then right type; a 0 forbids, e.g., an operator after an
	 * operator, or a comma or close bracket after a function, comma or open bracket.
	 */
	private final boolean checkStartEnd(StringBuffer displayMsg,
			Point errorPosition) {
		ExprItem nexti;
		ExprItem nexti1;
		ExprItem d = tokens.get(0);
		// 运算符在表达式的最前面，只有两种可能，一个是+号，一个是-号
		switch (d.type) {
		case 4:// 运算符
			if (d.index > 1) {
				displayMsg.append("表达式不能以操作符开始");
				errorPosition.x = d.start;
				errorPosition.y = errorPosition.x + d.length;
				return false;
			}
			break;
		case 5:
			// 不能以逗号开始
			displayMsg.append("表达式不能以逗号开始");
			errorPosition.x = d.start;
			errorPosition.y = errorPosition.x + d.length;
			return false;
		case 7:
			// 不能以闭括号开始
			displayMsg.append("表达式不能以闭括号开始");
			errorPosition.x = d.start;
			errorPosition.y = errorPosition.x + d.length;
			return false;
		}

		// 检查相邻记号的连接是否合法
		int id0 = tokens.size() - 1;
		for (int i = 0; i < id0; i++) {
			nexti = tokens.get(i);
			nexti1 = tokens.get(i + 1);
			if (transitionTable[nexti.type][nexti1.type] != 1) {
				errorPosition.x = nexti1.start;
				errorPosition.y = nexti1.start + nexti1.length;
				displayMsg.append(MathUtil.typeName(nexti.type));
				displayMsg.append("后面不能跟");
				displayMsg.append(MathUtil.typeName(nexti1.type));
				return false;
			}
		}

		// 结尾的情况
		d = tokens.get(id0);
		switch (d.type) {
		case 4:
			// 不能以运算符结束
			displayMsg.append("表达式不能以操作符结束");
			break;
		case 5:
			// 不能以逗号结束
			displayMsg.append("表达式不能以逗号结束");
			break;
		case 6:
			// 不能以开括号结束
			displayMsg.append("表达式不能以开括号号结束");
			break;
		case 3:
			// 函数结尾
			displayMsg.append("表达式不能以函数结束");
			break;
		default:
			// 这个表达式已经合法！
			return true;
		}
		errorPosition.x = d.start;
		errorPosition.y = errorPosition.x + d.length;
		return false;
	}

	/**
	 * values holds the arguments each open function still expects, or -1 when its bracket was
	 * inserted; opStack holds functions, plain open brackets and the marker. An unbracketed
	 * function's argument runs through values, ^ and open brackets and is closed by any other
	 * token or the end: "sin x^2+1" becomes sin(x^2)+1, "sin x*2" becomes sin(x)*2.
	 */
	private final boolean fixImplicitFunctionBrackets(StringBuffer displayMsg,
			Point errorPosition) {
		// 栈中的标记：表示函数的括号已经结束
		ExprItem closeBracket = new ExprItem(-1, -1, (byte) -1, 0.0f, 0,
				(byte) 1);

		// Shared items for inserted brackets, built on first need; having no source text, they
		// carry start 0 and length 1.
		ExprItem insertedOpenBracket = null, insertedCloseBracket = null;

		ExprItem d;
		int bracketSize = tokens.size();

		ExprItem topi;

		// values中保存每个函数还需要的参数个数，-1表示省略了括号
		stackTop = -1;

		for (int i = 0; i < bracketSize; i++) {
			d = tokens.get(i);

			// 判定是否需要添加省略括号函数的右括号
			if (stackTop >= 0 && values[stackTop] == -1
					&& opStack.size() > 0// 防止越界
					&& !(d.precedence == 1 || d.precedence == 5 || d.type == 6)) {
				// 得到栈顶的元素
				topi = opStack.pop();
				// Only a marker on top means the function already has its operand; otherwise, as
				// straight after "sin sin", the item goes back and nothing closes.
				if ((topi.type == -1) || (topi.type == 7)) {
					log("补足省略括号函数的右括号");
					// The insert shifts d to i+1 and continue reprocesses it, so one token can
					// close nested unbracketed functions in turn: "sin sin x+1" closes both at
					// "+".
					tokens.add(i, insertedCloseBracket);
					bracketSize++;
					values[stackTop] = 0;
					stackTop--;

					// 出栈到前一个函数
					topi = opStack.pop();
					while (topi.type != 3) {
						topi = opStack.pop();
					}

					opStack.push(closeBracket);

					continue;
				} else {
					// 把出栈的元素还回去
					opStack.push(topi);
				}
			}

			switch (d.type) {
			case 2:// 常量
			case 1:// 数字
			case 0:// 变量
				break;
			case 3:// 函数

				opStack.push(d);

				// 下一个
				topi = tokens.get(i + 1);
				if (d.value == 1 && topi.type != 6)// 一元函数省略了左括号
				{
					log("添加省略括号函数的左括号，但不入栈");
					if (insertedOpenBracket == null) {
						insertedOpenBracket = new ExprItem(6, 0, (byte) 0,
								0.0f, 0, (byte) 1);
						insertedCloseBracket = new ExprItem(7, 0, (byte) 0,
								0.0f, 0, (byte) 1);
					}
					// i moves onto the inserted bracket, which is not pushed; -1 on values marks
					// the function as unbracketed.
					tokens.add(++i, insertedOpenBracket);
					bracketSize++;

					push2(-1);
				} else {// 已经有左括号了
					push2(d.value);// 参数个数
					log("跳过函数后的(，不入栈");
					i++;
					topi = tokens.get(i + 1);
				}

				// When the first operand is a lone value it is skipped and a marker pushed, since
				// a value neither opens nor closes anything.
				if (topi.type == 2 || topi.type == 1 || topi.type == 0) {
					topi = opStack.pop();
					opStack.push(topi);
					opStack.push(closeBracket);
					i++;
				}

				break;
			case 5:// 逗号
				// A comma is rejected outside any function and inside an unbracketed one.
				if ((stackTop < 0) || (stackTop >= 0 && values[stackTop] < 0)) {
					errorPosition.x = d.start;
					errorPosition.y = d.start + d.length;
					displayMsg.append("逗号仅用来分隔函数的多个参数");
					return false;
				}
				// 只剩一个参数时不能再有逗号
				if (stackTop >= 0 && values[stackTop] == 1) {
					unwindToFunction(displayMsg, errorPosition);
					log("函数的参数数量错误 " + stackTop + "  "
							+ values[stackTop]);
					return false;
				}

				// 剩余参数个数减1
				values[stackTop]--;
				break;
			case 6:// 开括号
				log("此处的左括号肯定不是连在函数后面的左括号！！所以此处需要进栈");

				opStack.push(d);
				break;
			case 7:
				// Reaching a function means its last argument ended, so its count must drop to
				// exactly 0, and a marker replaces it; reaching a plain open bracket just ends
				// that group.
				while (true) {
					if (opStack.size() == 0) {
						log("堆栈出界");
						return false;
					}

					topi = opStack.pop();

					if (topi.type == 3) {
						if (--values[stackTop] == 0) {
							log("与函数的左括号匹配");
							stackTop--;
							opStack.push(closeBracket);
							break;
						} else {
							log("函数括号匹配出错, point = " + stackTop + "  "
									+ "numbers[point] " + values[stackTop]);
							errorPosition.x = topi.start;
							errorPosition.y = topi.start + topi.length;
							displayMsg.append(MathTables.FUNCTION_NAMES[topi.index]);
							displayMsg.append("函数参数个数错误");
							return false;
						}
					} else if (topi.type == 6) {
						break;
					}
				}
				log("非函数结束括号，与前面的左括号配对！！！");
				break;
			}
		}

		// Unbracketed functions still open at the end get closing brackets appended, innermost
		// first.
		while (stackTop >= 0 && values[stackTop] < 0) {
			log("结尾补足函数括号");
			tokens.add(tokens.size(), insertedCloseBracket);
			values[stackTop] = 0;
			stackTop--;
		}

		if (stackTop != -1) {
			log("函数参数个数出错, point = " + stackTop + "  " + "numbers[point] "
					+ values[stackTop]);

			unwindToFunction(displayMsg, errorPosition);

			return false;
		}

		return true;
	}

	/**
	 * Pops to the nearest function on opStack and reports its name and range as an argument-count
	 * error.
	 */
	private void unwindToFunction(StringBuffer displayMsg, Point errorPosition) {
		ExprItem topi;
		topi = opStack.pop();
		while (topi.type != 3) {
			topi = opStack.pop();
		}
		errorPosition.x = topi.start;
		errorPosition.y = topi.start + topi.length;
		displayMsg.append(MathTables.FUNCTION_NAMES[topi.index]);
		displayMsg.append("函数参数个数错误");
	}

	/**
	 * Besides the implied * (index 2, precedence 3), inserts a 0 before a leading + or - and
	 * before a + or - after an open bracket or comma, so "-x" becomes 0-x and "f(-x)" becomes
	 * f(0-x); other operators there are errors.
	 */
	private boolean insertImplicitOps(StringBuffer displayMsg,
			Point errorPosition) {
		// 省略乘号的情况：
		// 值 then 值、值 then （、） then 值、
		// ） then 函数、） then （、值 then 函数
		int expSize = tokens.size();

		ExprItem nexti;
		ExprItem nexti1;

		nexti = tokens.get(0);

		// 以正负号开始时在前面插入0
		if (nexti.type == 4) {
			tokens.add(0, new ExprItem(1, -1, (byte) 5, 0.0f, 0, (byte) 1));
			expSize++;
		}

		// nexti trails nexti1 by one; after an insert, i is advanced so it again indexes nexti1.
		for (int i = 1; i < expSize; i++) {
			nexti1 = tokens.get(i);

			if (MathUtil.isValue(nexti) && MathUtil.isValue(nexti1)
					|| MathUtil.isValue(nexti) && nexti1.type == 6
					|| nexti.type == 7 && MathUtil.isValue(nexti1)
					|| nexti.type == 7 && nexti1.type == 3
					|| nexti1.type == 6 && nexti.type == 7
					|| MathUtil.isValue(nexti) && nexti1.type == 3) {
				// 补上省略的乘号
				tokens.add(i, new ExprItem(4, 2, (byte) 3, 0.0f, 0, (byte) 1));
				i++;
				expSize++;
			}

			// 开括号或逗号后面紧跟运算符，如 f(-x)
			if ((nexti.type == 6 || nexti.type == 5) && (nexti1.type == 4)) {
				if (nexti1.index < 2) {
					// 正负号前面插入0
					tokens.add(i, new ExprItem(1, -1, (byte) 5, 0.0f, 0,
							(byte) 1));
					i++;
					expSize++;
				} else {
					errorPosition.x = nexti1.start;
					errorPosition.y = nexti1.start + nexti1.length;
					displayMsg.append(MathUtil.typeName(nexti.type));
					displayMsg.append("后面不能跟");
					displayMsg.append(MathUtil.typeName(nexti1.type));
					return false;
				}
			}

			nexti = nexti1;
		}

		return true;
	}

	/**
	 * Shunting-yard conversion. A function sits above its open bracket, so a comma pops operators
	 * down to the function, and ")" pops them, then the function, then the bracket. Operators pop
	 * while the top binds at least as tightly and is no bracket or function, so equal precedences,
	 * ^ included, group left to right: "2+3*x" gives 2 3 x * +.
	 */
	private void toPostfix(StringBuffer displayMsg) {
		opStack.clear();
		postfix.clear();

		int expSize = tokens.size();
		for (int i = 0; i < expSize; i++) {
			ExprItem d = tokens.get(i);
			switch (d.type) {
			case 2:// 常量
			case 1:// 数字
			case 0:// 变量
				postfix.add(d);
				break;

			case 3:
				// 函数符：连同其后的左括号一起入栈
				opStack.push(tokens.get(++i));
				opStack.push(d);
				break;

			case 4:
				// 运算符
				while (opStack.size() != 0) {
					ExprItem topi = opStack.pop();

					if (topi.type == 6 || topi.type== 3
							|| d.precedence < topi.precedence) {
						opStack.push(topi);
						break;
					} else {
						postfix.add(topi);
					}
				}
				opStack.push(d);
				break;

			case 6:
				// 左括号
				opStack.push(d);
				break;

			case 5:
				// 逗号：出栈到所在的函数为止
			{
				ExprItem topi = opStack.pop();
				while (topi.type != 3) {
					postfix.add(topi);
					topi = opStack.pop();
				}
				opStack.push(topi);
			}
				break;
			case 7:
				ExprItem topi = opStack.pop();
				while (topi.type != 6) {
					postfix.add(topi);
					topi = opStack.pop();
				}
				break;
			}
		}

		while (opStack.size() != 0) {
			postfix.add(opStack.pop());
		}
	}

	/**
	 * Every variable takes the value x and trigonometry uses radians; postfix must come from a
	 * successful parse.
	 */
	public float evaluate(float x) {
		return evaluate(x, x, (byte) 0);
	}

	public float evaluate(float x, byte angleMode) {
		return evaluate(x, x, angleMode);
	}

	/**
	 * Values push themselves, an operator replaces two operands with its result, and a function of
	 * arity t replaces its top t operands with one. If the stack does not end with one item this
	 * is only logged and values[0] is still returned.
	 */
	private float evaluate(float x, float x2, byte angleMode) {
		this.angleMode = angleMode;

		int m = postfix.size();
		ExprItem ti;
		stackTop = -1;
		for (int i = 0; i < m; i++) {
			ti = postfix.get(i);
			switch (ti.type) {
			case 0:
			case 1:
			case 2:
				push2(getValue(ti, x, x2));
				break;
			case 3:
				// 函数
				int t = (int) ti.value;
				// E.g. a two-argument function with stackTop 3 reads values[2] and values[3],
				// writes to values[2] and leaves stackTop at 2.
				values[stackTop + 1 - t] = applyFunction(ti, stackTop);
				stackTop = stackTop + 1 - t;
				break;
			case 4:
				// left is the lower operand: "8 2 /" gives left 8, right 2, result 4.
				float left = values[--stackTop];
				float right = values[stackTop + 1];
				// 二元运算符
				switch (ti.index) {
				case 0:
					values[stackTop] = left + right;
					break;
				case 1:
					values[stackTop] = left - right;
					break;
				case 2:
					values[stackTop] = left * right;
					break;
				case 3:

					values[stackTop] = left / right;
					break;
				case 4:
					values[stackTop] = left % right;
					break;
				case 5:
					if (right == 0) {// 如果幂指数为0则返回1
						values[stackTop] = 1.0f;
					} else {
						values[stackTop] = (float) Math.pow(left, right);
					}
					break;
				default:
					log("未定义的操作符id: " + ti.index);
					break;
				}

				break;
			}
		}

		if (stackTop != 0) {
			log("计算出错 ：" + stackTop);
		}

		return values[0];

	}

	/**
	 * i is the stack top: one-argument functions read values[i]; two-argument ones take the first
	 * argument from values[i-1]. An unknown index returns the top value unchanged.
	 */
	private float applyFunction(ExprItem ti, int i) {
		switch (ti.index) {
		/* LN */case 0:
			return (float) MathUtil.ln(values[i]);
		/* LG */case 1:
			return (float) MathUtil.lg(values[i]);
		/* LOG */case 2:
			return (float) MathUtil.logBase(values[i - 1], values[i]);
		/* EXP */case 3:
			return (float) Math.exp(values[i]);
		/* SQRT */case 4:
			return (float) Math.sqrt(values[i]);
		/* POW */case 5:
			return (float) Math.pow(values[i - 1], values[i]);
		/* ABS */case 6:
			return Math.abs(values[i]);

		case 7:// 按角度模式转换参数
			return (float) Math.sin(toAngle(values[i]));
		case 8:
			return (float) Math.cos(toAngle(values[i]));
		case 9:
			return (float) Math.tan(toAngle(values[i]));
		case 10:
			return (float) MathUtil.cot(toAngle(values[i]));
		case 11:
			return (float) MathUtil.sec(toAngle(values[i]));
		case 12:
			return (float) MathUtil.csc(toAngle(values[i]));
		case 13:// 反三角函数的参数是比值，结果按角度模式给出
			return (float) fromAngle(Math.asin(values[i]));
		case 14:
			return (float) fromAngle(Math.acos(values[i]));
		case 15:
			return (float) fromAngle(Math.atan(values[i]));
		case 16:
			return (float) fromAngle(Math.atan2(values[i - 1], values[i]));
		case 17:
			double d = MathUtil.acot(values[i]);
			// A negative result gets π added, so -π/4 becomes 3π/4.
			if (d < 0) {
				d += Math.PI;
			}
			return (float) fromAngle(d);
		case 18:
			return (float) fromAngle(MathUtil.asec(values[i]));
		case 19:
			return (float) fromAngle(MathUtil.acsc(values[i]));
		case 20:
			return (float) MathUtil.sinh(values[i]);
		case 21:
			return (float) MathUtil.cosh(values[i]);
		case 22:
			return (float) MathUtil.tanh(values[i]);
		case 23:
			return (float) MathUtil.coth(values[i]);
		case 24:
			return (float) MathUtil.sech(values[i]);
		case 25:
			return (float) MathUtil.csch(values[i]);
		case 26:
			return (float) MathUtil.asinh(values[i]);
		case 27:
			return (float) MathUtil.acosh(values[i]);
		case 28:
			return (float) MathUtil.atanh(values[i]);
		case 29:
			return (float) MathUtil.acoth(values[i]);
		case 30:
			return (float) MathUtil.asech(values[i]);
		case 31:
			return (float) MathUtil.acsch(values[i]);

		case 32:// round：加上epsilon后结果不变才有效
			// NaN marks a value just below a rounding boundary: with epsilon 0.01, 2.495 rounds to
			// 2 but 2.505 to 3, so NaN, and sampleCurve breaks the line there rather than join the
			// jump.
			return (Math.round(values[i] + epsilon) == Math.round(values[i])) ? Math
					.round(values[i]) : Float.NaN;
		case 33:// trunc：加上epsilon后结果不变才有效
			// Same test for truncation toward zero: with epsilon 0.01, 2.995 gives 2 but 3.005
			// gives 3, so NaN.
			return ((int) (epsilon + values[i]) == (int) values[i]) ? (int) values[i]
					: Float.NaN;
		case 34: // 符号函数sgn
			// -1 below -1.5·epsilon, 1 above 1.5·epsilon, 0 within epsilon/2 of zero, NaN in
			// between; with epsilon 0.1, -0.2 gives -1, 0.03 gives 0, 0.1 gives NaN.
			return ((values[i] < 0 && values[i] + epsilon * 1.5f < 0)) ? -1
					: ((values[i] > 0 && values[i] - epsilon * 1.5f > 0)) ? 1
							: ((values[i] >= 0 && values[i] - epsilon / 2 <= 0)
									|| (values[i] <= 0 && values[i] + epsilon
											/ 2 >= 0)) ? 0 : Float.NaN;

		default:
			log("未定义的函数id: " + ti.index);
			return values[i];
		}
	}

	private double toAngle(float angle) {
		if (angleMode == 0) {
			return angle;
		} else if (angleMode == 1) {
			return Math.toRadians(angle);
		}

		return 0;
	}

	/**
	 * An angle in radians in the angle mode: degrees in mode 1.
	 */
	private double fromAngle(double radians) {
		return angleMode == 1 ? Math.toDegrees(radians) : radians;
	}

	/**
	 * Variable indexes 0 to 4 all return x, so x, t, r, θ and y take the same sample value;
	 * numbers and constants return the value makeToken stored.
	 */
	private float getValue(ExprItem ti, float x, float y) {
		switch (ti.type) {
		case 0:
			switch (ti.index) {
			case 0:
				return x;
			case 1:
				return x;
			case 2:
				return x;
			case 3:
				return x;
			case 4:
				return x;
			default:
				return ti.value;
			}
		case 1:
		case 2:
			return ti.value;
		default:
			log("getValue Error!");
			return 0;
		}
	}

	// 调试输出，已关闭
	private void log(String msg) {
	}

	/**
	 * Lazily creates one shared instance whose callers share its token lists, stacks and cache.
	 */
	public static FormulaEvaluator getInstance() {
		if (instance == null) {
			instance = new FormulaEvaluator();
		}

		return instance;
	}

	/**
	 * Grows the array by half when full, e.g. 20 slots to 30 to 45, before storing at ++stackTop.
	 */
	private void push2(float value) {
		if (stackTop == values.length - 1) {
			float[] temp = new float[(int) (values.length * 1.5)];
			System.arraycopy(values, 0, temp, 0, values.length);
			values = temp;
		}

		values[++stackTop] = value;
	}

	/**
	 * 绘制
	 * 
	 */
	public byte drawLine(GraphContext info, FormulaCell cell,
			StringBuffer displayMsg, Point invalidPosition) {
		// Draws a line for a constant formula: evaluated once with every variable 0, divided by
		// getPixels()/getUnit() and sign-adjusted per axis direction, then spanned across plus and
		// minus one screen dimension. Non-vertical types give a vertical segment at that x,
		// otherwise a horizontal one at that y. Returns 1 on a parse error, else 0.
		Point2D[] omegaP;
		// Clearing lastExpr keeps parseExpression from reusing a result after this call replaces
		// tokens and postfix.
		lastExpr = null;
		if (!MathUtil.isVerticalType(cell.getType())) {
			AxisInfo xInfo = info.getAxis(true);
			float maxValue = xInfo.getUnit();
			float ratio = xInfo.getPixels() / maxValue;

			int screenSize = (int) Toolkit.getDefaultToolkit().getScreenSize()
					.getHeight();

			omegaP = new Point2D[2];

			if (!tokenize(cell.getExpr(0).trim(), displayMsg, invalidPosition)
					|| !validate(displayMsg, invalidPosition)) {
				return 1;
			}
			toPostfix(displayMsg);

			// E.g. 50 pixels and unit 2 give ratio 25, so a formula worth 5 lands at 0.2.
			float x = evaluate(0, (byte) 0) / ratio;

			if (xInfo.isReversed())
			{
				x = -x;
			}

			omegaP[0] = new Point2D.Float(x, screenSize);
			omegaP[1] = new Point2D.Float(x, -screenSize);
		} else {
			AxisInfo info1 = info.getAxis(false);
			float maxValue = info1.getUnit();

			float ratio = info1.getPixels() / maxValue;

			int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize()
					.getWidth();

			omegaP = new Point2D[2];

			if (!tokenize(cell.getExpr(0).trim(), displayMsg, invalidPosition)
					|| !validate(displayMsg, invalidPosition)) {
				return 1;
			}
			toPostfix(displayMsg);

			float y = evaluate(0, (byte) 0) / ratio;

			// Here the sign flips unless the axis is reversed, the opposite of the horizontal
			// case.
			if (!info1.isReversed())
			{
				y = -y;
			}
			
			omegaP[0] = new Point2D.Float(screenWidth, y);
			omegaP[1] = new Point2D.Float(-screenWidth, y);
		}

		GraphPainter painter = cell.getPainter();
		painter.begin();
		painter.setPoints(omegaP);
		painter.stroke();
		painter.end();

		cell.refresh();
		displayMsg.append("表达式合法");
		return 0;
	}

	/**
	 * Parses the optional second expression first and keeps a shallow copy of its tokens, then
	 * parses and samples the first, then samples the second into the same plotPoints. Returns 2
	 * for an error in the second expression or a type 21 cell lacking it, 1 for an error in the
	 * first, 0 after painting.
	 */
	public byte drawFunction(GraphContext info, FormulaCell cell,
			StringBuffer displayMsg, Point invalidPosition) {
		// Set before tokenizing so makeToken applies this cell type's variable rules.
		this.cell = cell;

		plotPoints.clear();

		String expr1 = cell.getExpr(1);
		ArrayList<ExprItem> tokens2 = null;

		if (expr1 != null)
		{
			// 解析表达式中的错误
			if (tokenize(expr1.trim(), displayMsg, invalidPosition)) {
				if (validate(displayMsg, invalidPosition)) {
					// 备份
					tokens2 = (ArrayList<ExprItem>) tokens.clone();
				} else {
					return 2;
				}
			} else {
				return 2;
			}
		} else if (cell.getType() == 21) {
			displayMsg.append("请输入表达式");
			return 2;
		}

		// 求解另外一个表达式
		String expr0 = cell.getExpr(0);
		if (expr0 != null) {

			if (tokenize(expr0.trim(), displayMsg, invalidPosition)) {
				if (validate(displayMsg, invalidPosition)) {
					// validate添加了括号
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		} else {
			displayMsg.append("请输入表达式");
			return 1;
		}

		sampleCurve(info, displayMsg, invalidPosition);

		// Ordinary cells get a break between the two curves; type 21 does not, as its second pass
		// fills y slots the first pass created.
		if (cell.getExpr(1) != null) {
			// 不是参数方程的时候
			if (cell.getType() != 21) {
				plotPoints.add(Float.MAX_VALUE);
				plotPoints.add(Float.MAX_VALUE);
			}

			tokens = tokens2;
			sampleCurve(info, displayMsg, invalidPosition);
		}

		// 处理完成清空
		tokens.clear();
		postfix.clear();

		this.cell = null;

		GraphPainter painter = cell.getPainter();
		painter.begin();

		if (plotPoints.size() != 0) {
			// x and y alternate in plotPoints, so half its size is the point count.
			Point2D[] points = new Point2D[plotPoints.size() / 2];
			for (int i = 0; i < points.length; i++) {
				points[i] = new Point2D.Float(plotPoints.get(2 * i),
						plotPoints.get(2 * i + 1));
			}

			painter.setPoints(CurveUtil.convert(points, cell.getType()));
		} else {
			painter.setNoPoints(true);
		}

		painter.stroke();

		painter.end();

		cell.refresh();

		displayMsg.append("表达式合法");

		plotPoints.clear();

		return 0;
	}

	/**
	 * Flat list of coordinate pairs from sampleCurve; a Float.MAX_VALUE pair marks a break between
	 * disconnected runs.
	 */
	private ArrayList<Float> plotPoints = new ArrayList<Float>();

	/**
	 * Evaluates the postfix across the cell's min..max range and appends each valid sample as an
	 * axis-scaled pair. Polar curves (type 20) treat the variable as angle and the result as
	 * radius, vertical types swap axes, and parametric curves (type 21) take two calls: the first
	 * appends x values with placeholder y slots, the second overwrites them.
	 */
	private void sampleCurve(GraphContext graphInfo, StringBuffer displayMsg,
			Point invalidPosition) {
		toPostfix(displayMsg);

		AxisInfo xInfo = graphInfo.getAxis(true);
		AxisInfo yInfo = graphInfo.getAxis(false);

		float xUnit = xInfo.getUnit();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = (int) screenSize.getWidth();
		int screenHeigh = (int) screenSize.getWidth();

		// 坐标轴的像素数
		float xPixels = xInfo.getPixels();
		float yPixels = yInfo.getPixels();

		float start = cell.getMin();// x的最小值
		float end = cell.getMax();// x的最大值

		// 系数k
		float coef = xPixels / xUnit;

		int exprType = cell.getType();
		// 极坐标曲线
		boolean isPolorCurve = (exprType == 20);
		boolean isVertical = MathUtil.isVerticalType(exprType);

		// With isDegrees set, both bounds are multiplied by π.
		if (cell.isDegrees())
		{
			start *= Math.PI;
			end *= Math.PI;
		}

		float dt;// 采样间隔
		float ratio2;// 纵向换算系数

		if (isPolorCurve == false) {
			dt = coef;

			// 采样区间不超出屏幕范围
			float maxWidthValue = coef * screenWidth;
			start = Math.max(start, -maxWidthValue);
			end = Math.min(end, maxWidthValue);

			float yUnit = yInfo.getUnit();

			if (isVertical) {
				ratio2 = coef;
				coef = yPixels / yUnit;
				screenHeigh = screenWidth;
			} else {
				ratio2 = yPixels / yUnit;
			}
		} else {
			dt = 0.0055555557f;
			ratio2 = coef;
		}

		// Results larger in magnitude than this count as off screen and cause breaks.
		float maxHeightValue = ratio2 * screenHeigh;

		// 参数方程
		boolean isParametric = (exprType == 21);

		// 参数方程的第一个表达式：只记录横坐标
		boolean firstPointFlag = isParametric && (plotPoints.size() == 0);
		// 参数方程的第二个表达式：填入已记录点的纵坐标
		boolean notFirstPoint = isParametric
				&& (plotPoints.size() != 0);

		if (firstPointFlag)
		{
			maxHeightValue = coef * screenWidth;
		}

		float lastY = Float.NaN;
		// 出现无效点后需要插入断点
		boolean breakPending = false;
		// 参数方程中当前点在plotPoints中的位置
		int pointIndex = 0;

		// 作图区间小于采样间隔时扩大区间
		if (end - start < dt)
		{
			// E.g. start = end = 2 with dt 0.5 widens to 1.75..2.25, sampling 1.75 and 2.25 rather
			// than one lone point.
			start -= dt / 2;
			end += dt / 2;
		}

		float x, y;

		for (float index = start; index < end + dt; index += dt) {// end+dt保证end本身也被采样
			// After clamping, the next step equals end + dt and ends the loop: 0..1 with dt 0.3
			// samples 0, 0.3, 0.6, 0.9, then 1.
			if (index > end)
			{
				index = end;
			}

			x = index;
			y = evaluate(x, (byte) 0);

			if (isPolorCurve == false && isParametric == false) {
				// A jump above 1000 in pixel-scaled slope starts a new run: with 50 pixels on each
				// axis and dt 0.1, a change above 100 between samples breaks the line. A NaN
				// previous sample skips the test.
				if (!Float.isNaN(lastY)) {
					// 断点检查
					if (Math.abs(lastY - y)
							/ yPixels
							/ (dt / xPixels) > 1000) {
						plotPoints.add(Float.MAX_VALUE);
						plotPoints.add(Float.MAX_VALUE);
						breakPending = false;
					}
				}

				lastY = y;
			}

			// 无效点
			if (Float.isInfinite(y) || Float.isNaN(y) || Math.abs(y) > maxHeightValue) {
				// In parametric mode each further invalid sample in a row also emits a break,
				// appended on the first pass or written into the y slot on the second, and moves
				// pointIndex on.
				if (isParametric && breakPending) {
					if (notFirstPoint) {
						plotPoints.set(pointIndex + 1, Float.MAX_VALUE);
					} else {
						plotPoints.add(Float.MAX_VALUE);
						plotPoints.add(Float.MAX_VALUE);
					}
					breakPending = false;
					if (isParametric) {
						pointIndex += 2;
					}
				}

				breakPending = true;
				continue;
			}

			if (breakPending) {
				if (notFirstPoint) {
					plotPoints.set(pointIndex + 1, Float.MAX_VALUE);
				} else {
					plotPoints.add(Float.MAX_VALUE);
					plotPoints.add(Float.MAX_VALUE);
				}
				if (isParametric) {
					pointIndex += 2;
				}
				breakPending = false;
			}

			// First parametric pass: the result is an x coordinate, scaled by coef and flipped for
			// a reversed x axis; Float.MAX_VALUE holds the y slot until the second pass.
			if (firstPointFlag) {
				float virtualNewX = xInfo.isReversed() ? -y : y;
				plotPoints.add(virtualNewX / coef);
				plotPoints.add(Float.MAX_VALUE);
			} else {
				float newX = x;
				float newY = y;

				if (isPolorCurve)// 变换到笛卡尔坐标系
				{
					// x is the angle, y the radius: radius 2 at angle 0 gives (2, 0).
					newX = (float) (y * Math.cos(x));
					newY = (float) (y * Math.sin(x));
				}

				// 图形坐标系的y轴是反转的
				if (notFirstPoint) {
					float virtualNewY = yInfo.isReversed() ? newY : -newY;
					// Only slots the first pass created are written; larger indexes are skipped.
					if (plotPoints.size() > pointIndex + 1) {
						plotPoints.set(pointIndex + 1, virtualNewY / ratio2);
					}
				} else if (isVertical) {
					// Vertical types store the result first and the sample second, each with its
					// own sign rule.
					float virtualNewX = xInfo.isReversed() ? newX : -newX;
					float virtualNewY = yInfo.isReversed() ? -newY : newY;
					plotPoints.add(virtualNewY / ratio2);
					plotPoints.add(virtualNewX / coef);
				} else {
					float virtualNewX = xInfo.isReversed() ? -newX : newX;
					float virtualNewY = yInfo.isReversed() ? newY : -newY;
					plotPoints.add(virtualNewX / coef);
					plotPoints.add(virtualNewY / ratio2);
				}
			}

			// Invalid samples leave through continue and so do not advance pointIndex here.
			pointIndex += 2;
		}
	}

	/**
	 * A null here forces the next parseExpression to parse again.
	 */
	public void setLastExpr(String lastExpr) {
		this.lastExpr = lastExpr;
	}

	public void setEpsilon(float epsilon) {
		this.epsilon = epsilon;
	}

}
