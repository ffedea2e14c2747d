package emo.formula.expr;

/**
 * 表达式中的一个记号：类型、编号、优先级、值，以及在表达式文本中的位置和长度。
 */
class ExprItem {

	// 0变量 1数字 2常量 3函数 4操作 5逗号 6开括号 7闭括号
	byte type;

	int index;

	byte precedence;

	float value;

	int start;

	byte length;

	ExprItem(int type, int index, byte precedence, float value, int start,
			byte length) {
		// The int code is stored as a byte, using the values 0 to 7 listed above.
		this.type = (byte) type;
		this.index = index;
		this.precedence = precedence;
		this.value = value;
		this.start = start;
		this.length = length;
	}
}
