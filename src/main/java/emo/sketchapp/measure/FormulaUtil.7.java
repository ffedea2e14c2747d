package emo.sketchapp.measure;

import emo.common.MathConstants;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.dialog.CalcInputField;
import emo.sketchapp.editor2.EditContext;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.util.FormulaTokenizer;
import emo.doc.attr.AttributeWriter;
import emo.doc.attr.ObjectName;
import emo.text.font.GraphicsContext;
import emo.text.attr.AttrSet;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.regex.Matcher;

public class FormulaUtil {

	private static String SYMBOL_PI;



	public static StyledObject findFirstLeaf(StyledObject so) {
		return so.getIndex() == 0 ? so : findFirstLeaf((StyledObject) so.getChildren().get(0));
	}

	/**
	 * Rounds half up to a number of decimal digits; a negative count rounds to tens, hundreds and
	 * so on. For example, (2, 1.005) scales by 100 and floors 100.5 plus 0.5, and (-1, 47) gives
	 * 50. NaN and the infinities return 0.
	 */
	public static double roundToDigits(int digits, double value) {
		if(value == Double.NEGATIVE_INFINITY || Double.isNaN(value)
				|| Double.isInfinite(value)) {
			return 0.0D;
		} else if(digits >= 0) {
			double m = Math.pow(10.0D, (double)digits);
			return Math.floor(value * m + 0.5D) / m;
		} else {
			double m = Math.pow(10.0D, (double)(-digits));
			return Math.floor(value / m + 0.5D) * m;
		}
	}

	/**
	 * Removes trailing zeros and a trailing dot from Double.toString, e.g. "2.0" becomes "2" and
	 * "2.50" becomes "2.5". The value "0.0" trims to "0".
	 */
	public static String toTrimmedString(double d) {
		String str = Double.toString(d);

		char[] chs = str.toCharArray();
        for(int i = chs.length - 1; i >= 0; --i) {
        	if (chs[i] == '.'){
        		str  = str.substring(0 , i);
        		return str;
        	}else if (chs[i] == '0' || chs[i] == '.'){
        		// trailing zero, keep scanning
        	}else {
        		str = str.substring(0 , i+1);
        		return str;
        	}
        }
        return "";
        
	}

	/**
	 * Draws tick labels along one axis. aParam[0] is the tick step, aParam[2] the unit and
	 * -aParam[4] the rounding digits, except that a 6-element array whose last entry is 0 forces 5
	 * digits.
	 */
	public static void drawAxisTicks(Graphics2D g2d, double[] aParam, double aLeft,
			boolean isVertical, double x, double y, int width, int height,
			double minX, double maxX, StyledObject paramSO,
			SketchController controller, float ratioX, float ratioY, Point2D location) {
		double unit = aParam[2];
		int s = -(int)aParam[4];
		if(aParam.length == 6 && aParam[5] == 0.0D) {
			s = 5;
		}
		
		double h = aParam[0];

		GraphicsContext gc = (GraphicsContext)g2d;
        
        int fId = getDefaultFontId(paramSO.getPaintStyle());
		
        boolean curve = paramSO.isResizable();
        if(curve) {
            double piUnit = unit * Math.PI;
        }
        int type = paramSO.getVersion();
        if(type < 0 || type > 2) {
            type = 0;
        }
        float thickness = 0.0f;
        if(type != 0) {
            float markerOffset = paramSO.getWeightValue();
            if(Float.isNaN(markerOffset) || markerOffset < 0.0f) {
                markerOffset = 1.31F;
            }
            thickness = (float) (markerOffset * (MathConstants.UNIT_SIZE / 10.0));
        }
        float extraPadding = 4.0F;
        float offset = thickness * ratioX + extraPadding;
        
        // insets kept free at the axis ends
        int kind = getLineKind(paramSO);
        // Labels near the axis ends are skipped: idx applies when the line kind is positive and
        // not 2, endInset when it is positive and not 1. Each is 12 units scaled by ratioX.
        int idx = kind > 0 && kind != 2 ? (int)(12F * ratioX) : 0;
        int endInset = kind > 0 && kind != 1 ? (int)(12F * ratioX) : 0;
        
        int byMultiple = SketchUtils.getIntDefault(paramSO.getPaintStyle(), 20, 1);

        boolean byDisplay = byMultiple != 0;
        boolean byPi = byDisplay && curve;
        double sPiv = 1.0D;
        if (byPi) {
        	sPiv = Math.toRadians(1.0);
		}
        
        if (isVertical) {
        	Point2D p0 = controller.getRenderer().getStartPoint();
        	Point2D p1 = controller.getRenderer().getEndPoint();
        	double p0Y = p0.getY();
        	double p1Y = p1.getY();
        	
        	double minY = p0Y > p1Y ? p1Y : p0Y;
        	double maxY = p0Y > p1Y ? p0Y : p1Y;
        	double pFromY = snapX(aParam, minY + idx, maxX, isVertical, curve);
        	double pToY = snapX(aParam, maxY - endInset, maxX, isVertical, curve);
        	double tickSize = h;

        	double startX = x * (double)ratioX;
        	startX += location.getX();
        	
        	// Ticks step by h. A step of zero or less never ends this loop or the horizontal one.
        	for (double deltaY = pToY; deltaY <= pFromY; deltaY += tickSize) {
        		
        		double tickValue = byPi ? roundToDigits(3 , deltaY * sPiv) :
        			roundToDigits(s , deltaY);

        		// The origin is left without a label, and so is any tick that rounds to 0.
        		if (deltaY != 0 && tickValue != 0)
				{
        			double startY = toAxisX(aParam, deltaY, maxX, isVertical, curve);
        			startY = startY * (double)ratioY;
        			startY += location.getY();
        			String tickStr = toTrimmedString(tickValue);
        			if (curve) {
        				// On a curve the labels are multiples of π, so a value of 1 shows only the
        				// symbol.
        				if (tickValue == 1) {
        		            tickStr = SYMBOL_PI;
						}else {
							tickStr = tickStr + SYMBOL_PI;
						}
					}

        			float[] mSize = measureText(paramSO.getPaintStyle(), fId, ratioX, tickStr);
        			drawText(paramSO.getPaintStyle(), gc, fId, tickStr, (float)startX - mSize[0] - offset, (float)startY - mSize[1]/2.f, 0, ratioX, ratioY);
				}
        	}
        	return;
		}

        Point2D p0 = controller.getRenderer().getStartPoint();
        Point2D p1 = controller.getRenderer().getEndPoint();
        double p0X = p0.getX();
        double p1X = p1.getX();
        double fromX = p0X > p1X ? p1X : p0X;
        double toX = p0X > p1X ? p0X : p1X;
        double pFromX = snapX(aParam, fromX + endInset, minX, isVertical, curve);
        double pToX = snapX(aParam, toX - idx, minX, isVertical, curve);
        double tickSize = h;

        double startY = y * (double)ratioY;
        startY += location.getY();
        	
        for (double deltaX = pFromX; deltaX <= pToX; deltaX += tickSize) {
        		
        	double tickValue = byPi ? roundToDigits(3 , deltaX * sPiv) :
        		roundToDigits(s , deltaX);

			if (deltaX != 0 && tickValue != 0) {
				double startX = toAxisX(aParam, deltaX, minX, isVertical, curve);
				startX = startX * (double) ratioX;
				startX += location.getX();
				String tickStr = toTrimmedString(tickValue);
				if (curve) {
					if (tickValue == 1) {
						tickStr = SYMBOL_PI;
					} else {
						tickStr = tickStr + SYMBOL_PI;
					}
				}

				float[] mSize = measureText(paramSO.getPaintStyle(), fId, ratioX, tickStr);
				drawText(paramSO.getPaintStyle(), gc, fId, tickStr, (float) startX - mSize[0] / 2.f,
						(float) startY + offset, 0, ratioX, ratioY);
			}
        }
	}

	/**
	 * Returns the first whole multiple of value that reaches MathConstants.UNIT_SIZE, e.g. 3 with
	 * a unit size of 10 gives 12. A value of zero or less never ends the loop.
	 */
	public static double nextMultipleAtLeast(double value) {
		double result = value;
		while(result < MathConstants.UNIT_SIZE) {
			result += value;
		}
		return result;
	}

	/**
	 * Same search in multiples of π; the result is already multiplied by π.
	 */
	public static double nextPiMultipleAtLeast(double value) {
		double result = value;
		while(result * Math.PI < MathConstants.UNIT_SIZE) {
			result += value;
		}
		return result * Math.PI;
	}


	/**
	 * Walks a formula string recursively and returns a packed {state, value} pair in the layout
	 * combineFormulaStates reads. info seeds the running state, and an empty formula returns info
	 * unchanged.
	 */
	public static int[] measureFormula(String formula, int[] info, StyledObject so) {
		if (formula.length() < 1)
		{
			return info;
		}
		
		// Newlines are removed first so that index searches and numeric parsing see one line.
		formula = formula.replace("\n" , "");
		
		int[] result = new int[2] , tmp, tmp2;
		result[0] = info[0];
		result[1] = info[1];
		tmp = new int[2];
		tmp[0] = 1;
		
		int left = 0; 
		int dot = formula.indexOf('(');

		Matcher funcMatcher = FormulaTokenizer.functionNamePattern.matcher(formula);
		int f_pos = -1;
		int f_end = -1;
		boolean isMatched = false;
		boolean unary = false;
		String Lead_String = "";

		if (funcMatcher.find()) {
			f_pos = funcMatcher.start(0);
			f_end = funcMatcher.end(0);
			isMatched = true;
		}

		if (!isMatched) {
			Matcher funcMatcher2 = FormulaTokenizer.unaryFunctionPattern.matcher(formula);
			if (funcMatcher2.find()) {
				f_pos = funcMatcher2.start(0);
				f_end = funcMatcher2.end(0);
				Lead_String = funcMatcher2.group(0);
				unary = true;
			}
		}
		
		// With no function name and no '(' the formula is split on the first operator in the order
		// +, -, *, /, ^. The order is a precedence rule, so changing it changes how operands are
		// grouped.
		if (f_pos == -1 && dot == -1)
		{
			if ((dot = formula.indexOf('+')) != -1)
			{
				//+
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				// A trailing operator with nothing after it leaves its code in the high 16 bits;
				// 0x10000 stands for + or -, 0x20000 for *, 0x30000 for /, and 0x40000 for ^.
				if (dot+1 >= formula.length())
					result[0] |= 0x10000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 0);
			}else if ((dot = formula.indexOf('-')) != -1)
			{
				//-
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x10000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 0);
			}else if ((dot = formula.indexOf('*')) != -1)
			{
				//*
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x20000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 1);
			}else if ((dot = formula.indexOf('/')) != -1)
			{
				// '/'
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
				if (dot+1 >= formula.length())
					result[0] |= 0x30000;
				else
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 2);
			}else if ((dot = formula.indexOf('^')) != -1)
			{
				//^
				if (left < dot)
					result = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 4);
				// The ^ code is set before the right side is measured, so the plain-number branch
				// sees (result[0] >> 16) == 4 and keeps the exponent as the value.
				result[0] |= 0x40000;
				if (dot+1 >= formula.length())
					result[0] |= 0x40000;
				else
				{
					result = combineFormulaStates(result, measureFormula(formula.substring(dot+1), result, so), 4);
					// Clears the pending operator once the exponent has been consumed.
					result[0] &= 0xffff;
				}
			}else
			{
				try {
					// A plain number yields kind 2; its value is kept only as an exponent,
					// otherwise it is 0.
					int value = Double.valueOf(formula).intValue();
					if ((result[0] >> 16) == 4)
						return new int[]{2 , value};
					
					return new int[]{2 , 0};
				} catch (NumberFormatException e) {
					
					int len = formula.length();
					for (int i = 0; i < len; i++) {
						// Any occurrence of π or 'e' counts as a constant of kind 2.
						if (formula.charAt(i) == '\u03c0' || formula.charAt(i) == 'e') {
							return new int[]{2 , 0};
						}
					}
					
					//may be a ref object
					for (int i = 0; i < len; i++) {
						// A "[n]" token is read as an index into so.getIndexList(), and the
						// referenced model object gives the state. If ']' is missing, charAt
						// throws once i reaches the end.
						if (formula.charAt(i) == '[')
						{
							int fIndex = i+1;
							while (i < len)
							{
								i++;
								if (formula.charAt(i) == ']')
									break;
							}
							
							int rIndex = Integer.parseInt(formula.substring(fIndex, i));
							
							EditContext context = SketchPanel.findPanel(so.getPaintStyle())
									.getController().getModel();
							StyledObject sub = context.getModelAt((Integer)so.getIndexList().get(rIndex));
							// Objects of style 458767 hold formula text of their own and are
							// measured recursively with a fresh state of kind 1.
							if (sub.getStyleId() == 458767)
							{
								tmp = new int[2];
								tmp[0] = 1;
								return measureFormula(sub.getText(), tmp, sub);
							}
							return typeStateOf(sub);
						}
					}
					return result;
				}
			}
		}else if ((f_pos != -1 && dot != -1 && f_pos < dot) || (f_pos != -1 && dot == -1))
		{
			if (unary == false)
			{
				if (left < f_pos)
				{
					result = combineFormulaStates(result, measureFormula(formula.substring(left , f_pos), result, so), 3);
				}
				
				//search for ')'
				String sLeft = formula.substring(f_end);
				// k is the index of the ')' that balances the first '(' after the function name.
				// It stays 0 when no balance is found, so the rest is taken from index 1.
				int k = 0;
				char[] chs = sLeft.toCharArray();
				int ct = 0;
				
				int count = 0;
				int len = chs.length;
				for (int i = 0; i < len; i++) {
					if (chs[i] == '(')
					{
						ct++;
					}else if (chs[i] == ')')
					{
						count++;
					}
					
					if (ct != 0 && ct == count)
					{
						k = i;
						break;
					}
				}
				
				tmp = new int[2];
				tmp[0] = 2;
				
				tmp = combineFormulaStates(result, tmp, operatorLevel(result[0]));
				// Clears the pending operator before the text after the call is measured.
				tmp[0] = tmp[0] & 0xffff;
				
				return measureFormula(sLeft.substring(k+1), tmp, so);
			}
			
			//it is unary function
			int dd = 0;
			int[] span = findParenthesesSpan(formula);
			if (span != null) {
				dd = span[1];
			}
			
			// dot is the first '(' in the whole formula, so this assumes the unary call's
			// parenthesis comes first. dd stays 0 when no span is found.
			tmp = measureFormula(formula.substring(dot+1 , dd), result, so);
			if (Lead_String.equals("sqrt")) {
				tmp = combineFormulaStates(result, tmp, 5);
			}
			
			result = combineFormulaStates(result, tmp, operatorLevel(result[0]));
			if (dd < formula.length()) {
				result = combineFormulaStates(result, measureFormula(formula.substring(dd+1), result, so), operatorLevel(result[0]));
			}
			
		}else if ((f_pos != -1 && dot != -1 && f_pos >= dot) || (f_pos == -1 && dot != -1))
		{
			int dd = 0;
			int[] span = findParenthesesSpan(formula);
			if (span != null) {
				dd = span[1];
			}
			
			// The text before '(' is measured with mode 3, so only the right operand's state
			// survives into tmp.
			tmp = combineFormulaStates(result, measureFormula(formula.substring(left , dot), result, so), 3);
			
			String inner = formula.substring(dot+1 , dd);
			tmp2 = new int[2];
			tmp2[0] = 1;
			tmp2 = measureFormula(inner, tmp2, so);

			tmp = combineFormulaStates(tmp, tmp2, operatorLevel(tmp[0]));
			tmp[0] = tmp[0] & 0xffff;

			result = measureFormula(formula.substring(dd+1), tmp, so);
		}
		
		return result;
	}

	/**
	 * Merges two packed states: the high 16 bits of element 0 hold a pending operator code, the
	 * low 16 bits a kind, and element 1 an integer value. Mode 0 is + or -, 1 is *, 2 is /, 3
	 * takes the right operand, 4 is ^, 5 is sqrt; any other mode gives state 0.
	 */
	private static int[] combineFormulaStates(int[] info1, int[] info2, int left) {

		// the high 16 bits hold the pending operator, the low 16 bits the state
		int type = info1[0] & ~0xffff;
		int type2 = info2[0] & ~0xffff;
		
		int z1 = info1[0] & 0xffff;
		int z2 = info2[0] & 0xffff;
		int fv = info1[1];
		int sv = info2[1];
		int value = 1;
		int state;
		
		if (left == 0)
		{//+ or -
			if (z1 == z2)
			{
				if (fv != sv)
				{
					state = 0;
				}else
				{
					value = fv;
					state = z1 | type;
				}				
			}else if (z1 != 1 && z1 != 2) {
				state = 0;
			}else
			{
				value = sv;
				state = z2 | type2;
			}
			
		}else if (left == 1)
		{//*
			// Kinds 3 and 4 are treated as compatible here, and their values add, e.g. values 1
			// and 2 give 3.
			if (z1 == z2 || (z1 == 3 && z2 == 4) || (z1 == 4 && z2 == 3))
			{
				value = fv+sv;
				state = z1 | type;
			}else if (z1 == 2)
			{
				value = sv;
				state = z2 | type2;
			}else if (z2 == 2)
			{
				value = fv;
				state = z1 | type;
			}else if (z1 == 0 && z2 == 0)
			{
				state = 0;
			}else if (z1 != 0 && z2 != 0) {
				value = 0;
				state = 2;
			}else if (z1 == 0)
			{
				state = z2;
			}else
			{
				state = z1;
			}
			
		}else if (left == 2)
		{// '/'
			if (z1 == z2 || (z1 == 3 && z2 == 4) || (z1 == 4 && z2 == 3))
			{
				// Division subtracts values where multiplication adds them, e.g. 3 divided by 1
				// gives 2.
				value = fv-sv;
				state = z1 | type;
			}else if (z1 == 2)
			{
				value = -sv;
				state = z2 | type2;
			}else if (z2 == 2)
			{
				value = fv;
				state = z1 | type;
			}else if (z1 == 0 && z2 == 0)
			{
				state = 0;
			}else if (z1 != 0 && z2 != 0) {
				value = 0;
				state = 2;
			}else if (z1 == 0)
			{
				state = z2;
				value = -sv;
			}else
			{
				state = z1;
				value = fv;
			}
			
		}else if (left == 3)
		{// take the right operand
			value = sv;
			state = z2 | type2;
		}else if (left == 4)
		{//^
			if (z1 > 2) {
				value = fv*sv;
				state = z1 | type;
			}else {
				value *= sv;
				state = z2 | type2;
			}
			
		}else if (left == 5)
		{//sqrt
			// An odd operand gives value 0, which the check below turns into state 0; an even one
			// takes the truncated root, e.g. 4 gives 2 and 6 gives 2.
			if (sv % 2 != 0)
				value = 0;
			else
				value = (int)Math.sqrt(sv);
		
			state = z2 | type2;
		}else
		{
			state = 0;
		}
		
		// A value of 0 always collapses the state to 0, whatever kind the branch picked.
		if (value == 0)
			state = 0;
		
		// The result is written into info1 and info1 is returned, so callers that pass result as
		// info1 see it change even when they discard the return value.
		info1[0] = state;
		info1[1] = value;
		
		return info1;
	}


	/**
	 * Maps the pending operator in the high 16 bits to a combine mode: 1 to add (0), 2 to multiply
	 * (1), 3 to divide (2). Anything else, including none, means take the right operand (3).
	 */
	private static int operatorLevel(int state) {
		switch (state >> 16) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 3:
			return 2;
		}
		return 3;
	}

	/**
	 * Gives a fixed {kind, value} pair for each referenced object's style id; unknown styles give
	 * {0, 0}.
	 */
	private static int[] typeStateOf(StyledObject subObj) {
		switch (subObj.getStyleId()) {
			case 458752:
				// For this style the line join decides the pair: 0 gives a constant, 1 gives kind
				// 5, and any other value gives kind 3.
				if (subObj.getLineJoin() == 0)
					return new int[]{2,0};
				else if (subObj.getLineJoin() == 1)
					return new int[]{5,1};
				else
					return new int[]{3,1};
			case 458753:
			case 458754:
			case 458756:
			case 458763:
			case 458764:
			case 458766:
				return new int[]{3,1};
			case 458755:
				return new int[]{4,2};
			case 458762:
			case 458769:
				return new int[]{5,1};
			default:
				return new int[2];
		}
	}

	/**
	 * Appends text pieces to formulaParts, each followed by the marker "-1". Objects of style
	 * 458767 are wrapped in "(" and ")" and expanded recursively.
	 */
	private static void collectTextSegments(StyledObject so , List formulaParts)
	{
		
		SketchPanel panel = SketchPanel.findPanel(so.getPaintStyle());
		if (panel == null)
			return;
		
		EditContext context = panel.getController().getModel();
		
		StringBuilder sb = new StringBuilder();
		String text = so.getText();
		
		int fIndex = 0 , rIndex = 0;
		
		
		int fChar = 0;
		int tChar = 0;
		int len = text.length();
		
		for (; tChar < len; tChar++)
		{
			if (text.charAt(tChar) == '[')
			{
				if (tChar > fChar)
					sb.append(text.substring(fChar , tChar));
				
				fIndex = tChar+1;
				
				// Same bracket scan as in measureFormula; text with a '[' that is never closed
				// fails in charAt.
				while (tChar < len)
				{
					tChar++;
					if (text.charAt(tChar) == ']')
						break;
				}
				
				rIndex = Integer.parseInt(text.substring(fIndex, tChar));
				fChar = tChar+1;
				
				//-- get associate object
		
				fIndex = ((Integer)so.getIndexList().get(rIndex)).intValue();
				
				
				StyledObject sub = context.getModelAt(fIndex);
				if (sub.getStyleId() == 458767)
				{
					sb.append("(");
					formulaParts.add(sb.toString());
					formulaParts.add("-1");
					
					collectTextSegments(sub , formulaParts);
					
					sb.setLength(0);
					formulaParts.add(")");
					formulaParts.add("-1");
				}else
				{
					formulaParts.add(sb.toString());
					formulaParts.add("-1");
					sb.setLength(0);
					
					describeFlag(sub, formulaParts, false);

				}
			}
			
		}
		
		//fill in the remains
		if (tChar > fChar){
			String str = text.substring(fChar , tChar);
			str = str.replace("\n", "");
			formulaParts.add(str);
			formulaParts.add("-1");
		}
			
	}

	/**
	 * Flips the prefix of the stroke color reference name between "显示" and "隐藏" for objects of
	 * weight 2. Returns true only when a name was changed.
	 */
	public static boolean toggleShowHidden(StyledObject paramSO , boolean paramBoolean)
	{
		if (paramSO.getWeight() != 2) 
			return false;
		
		ObjectName sColor = paramSO.getStrokeColorRef();
		if (sColor != null)
		{
			String sColorName = sColor.getStrokeColorRef();
			if (!paramBoolean && sColorName.startsWith("显示"))
			{
				int index = sColorName.indexOf("显示");
				String name = "隐藏" + sColorName.substring(index+"显示".length());
				sColor.setName(name.toCharArray());
				paramSO.setStrokeColorRef(sColor);
				
				return true;
				
			}else if (paramBoolean && sColorName.startsWith("隐藏")){
				int index = sColorName.indexOf("隐藏");
				String name = "显示" + sColorName.substring(index+"隐藏".length());
				sColor.setName(name.toCharArray());
				paramSO.setStrokeColorRef(sColor);
				
				return true;
			}
		}
		
		return false;
	}

	public static String renderText(StyledObject so, String text) {
		return renderText(so, text, null);
	}

	/**
	 * Builds display text by replacing each "[n]" reference with its object's description and
	 * wrapping style 458767 objects in parentheses. When calc is given, plain text segments are
	 * also split into tokens and appended to it, with function tokens styled. Returns null when no
	 * panel is found.
	 */
	public static String renderText(StyledObject so, String paramString, CalcInputField calc) {
		SketchPanel panel = SketchPanel.findPanel(so.getPaintStyle());
		
		if (panel == null)
			return null;
		
		EditContext context = panel.getController().getModel();
		boolean extrac = false;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		if (calc != null)
			extrac = true;
		
		String text = paramString;
		
		int fIndex = 0 , rIndex = 0;
		
		
		int fChar = 0;
		int tChar = 0;
		int len = text.length();
		
		for (; tChar < len; tChar++)
		{
			if (text.charAt(tChar) == '[')
			{
				if (tChar > fChar)
				{
					sb2.append(text.substring(fChar , tChar));
				
					if (extrac == true)
						sb.append(text.substring(fChar , tChar));
				}
				
				fIndex = tChar+1;
				
				while (tChar < len)
				{
					tChar++;
					if (text.charAt(tChar) == ']')
						break;
				}
				
				rIndex = Integer.parseInt(text.substring(fIndex, tChar));
				fChar = tChar+1;
				
				if (extrac == true)
				{
					if (sb.length() > 0)
					{
						String words[] = FormulaTokenizer.splitFormula(sb.toString());
						if (words != null && words.length > 0)
						{
							int k = 0;
							for (int len2=words.length; k < len2; k++)
							{
								if (FormulaTokenizer.containsFunction(words[k]))
								{
									AttrSet as = new AttrSet();
									AttributeWriter aw = calc.getEditor().getAttributeWriter();
									aw.setStyle(as , 1);
									aw.setColor(as , -1);
									calc.appendText(words[k] , as);
									
								}else {
									calc.appendText(words[k]);
								}
								
							}
						}
						
						sb.setLength(0);
					}
				}
				
				//-- get associate object
				
				fIndex = ((Integer)so.getIndexList().get(rIndex)).intValue();
				
				
				StyledObject sub = context.getModelAt(fIndex);
				if (sub.getStyleId() == 458767)
				{
					sb2.append("("+buildFormulaText(sub ,  calc) +")");
				}else
				{
					sb2.append(describe(sub, false, false, calc));

				}
			}
			
		}
		
		if (tChar > fChar)
		{
			sb2.append(text.substring(fChar , tChar));
			
			if (extrac == true)
			{
				String str = text.substring(fChar , tChar);
				str = str.replace("\n", "");
				
				sb.append(str);
				if (sb.length() > 0)
				{
					String words[] = FormulaTokenizer.splitFormula(sb.toString());

					if (words != null && words.length > 0)
					{
						int k = 0;
						for (int len2=words.length; k < len2; k++)
						{
							if (FormulaTokenizer.containsFunction(words[k]))
							{
								AttrSet as = new AttrSet();
								AttributeWriter aw = calc.getEditor().getAttributeWriter();
								aw.setStyle(as , 1);
								aw.setColor(as , -1);
								calc.appendText(words[k] , as);
								
							}else {
								calc.appendText(words[k]);
							}
						}
					}
				}
				sb.setLength(0);
			}
		}

		String res = sb2.toString();
		res = res.replace("\n", "");
		
		return res;
	}

}
