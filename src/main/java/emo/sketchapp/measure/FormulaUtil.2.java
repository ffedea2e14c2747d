package emo.sketchapp.measure;

import emo.common.style.FontInfo;
import emo.doc.Unit;
import emo.render.text.TextHelper;
import emo.sketchapp.SketchPanel;
import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.path.PathBuilder;
import emo.text.font.FontFileParseKit;
import emo.text.font.FontManager;
import emo.text.font.TextFont;
import emo.text.font.TextGraphics;
import emo.text.font.TextMetrics;
import emo.text.style.TextStyle;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class FormulaUtil{
	private static String separator;

    /**
     * 按解析后的公式逐段绘制文字及附加图形，返回绘制结束时的坐标。
     * @param g 绘图画面
     * @param exp 已经解析过的公式，类型与文字交替排列
     * @param x 起始x坐标
     * @param y 起始y坐标
     * @param graphname 附加图形的类型
     */
    public static float[] drawSymbols(Unit unit, TextGraphics g, int fontstyle, ArrayList exp, float x, float y, int aline, float scale, float topovly, String graphname){
		if(exp == null || exp.size() < 1) return new float[]{x, y};
        fontstyle = resolveScaledFontId(scale, fontstyle, unit);
        TextFont ft = FontManager.getFont(fontstyle, unit.getFontContext());
        TextMetrics mt = FontManager.getMetrics(ft);
        FontInfo pwc = findFontInfo(unit, fontstyle);
        TextStyle ts = createTextStyle(unit, fontstyle);
        // The caller's style, font and paint are saved here and restored after the loop, so
        // callers see no change; any new early return inside the loop must restore them too.
        TextStyle oldTs = g.getTextStyle();
        Font oldFont = g.getFont();
        Paint oldcolor = g.getPaint();
        if(aline == 0 && pwc != null && pwc.getColor() != null){
            g.setColor(pwc.getColor());
        }else{
        	g.setColor(Color.black);
        }
        // The base script type is kept because ts.scriptType is changed for each segment and has
        // to be reset on normal text and on line breaks.
        byte basicTS = ts.scriptType;
        int len = exp.size();
        float tmpX = x;
        float tmpY = y;
        float skipHeight = mt.getLineHeight(ts);
        if(ts.spacingMode > 0){
        	// When spacingMode is positive the line height grows by 1/3.6 of itself, roughly 28%;
        	// lineGap is then added as an absolute value whatever its sign.
        	skipHeight += skipHeight / 3.6f;//行高
        }
        skipHeight += Math.abs(ts.lineGap);
        TextFont followFont = ft;
        // exp alternates type and text, so i steps by 2; a trailing odd entry is ignored, and an
        // empty or null list returns the start point unchanged.
        for(int i = 0; i < len - 1; i += 2){
            boolean isScript = false;
            boolean superScript = false;
            String type = (String)exp.get(i);
            // Type "3" is a line break: x returns to the start, the baseline drops one skipHeight,
            // the script type resets, and the paired text is skipped.
            if(type.equals("3")){//换行
            	ts.scriptType = basicTS;
                tmpX = x;
                y += skipHeight;//换行
                continue;
            }else if(type.equals("0")){//普通，基线水平
                tmpY = y;
                ts.scriptType = basicTS;
                g.setFont(ft, ts);
            }else if(type.equals("1")){//上标
                tmpY = y;
                superScript = true;
                ts.scriptType = 2;
                g.setFont(ft, ts);
            }else if(type.equals("2")){//下标
                isScript = true;
                ts.scriptType = 1;
                // Subscripts use followFont, which is the base font until a subscript or
                // double-arrow segment sets it again.
                g.setFont(followFont, ts);
            }
            String text = (String)exp.get(i + 1);
            
            float units = TextHelper.measureWidth(text.toCharArray(), mt, ts, 0, null, 0, false, (short)0, 0, ft.renderFlags|0x200);
            // graphname is compared with == rather than equals, so a decoration is drawn only when
            // the caller passes the same interned literal; a built or parsed "0" draws nothing.
            if (graphname =="0"){ //圆弧
            	float lineYY = tmpY-3;//弧顶高度
    			float x0 = tmpX;
    			float x1 = tmpX + units;
            	final int arcrgdis = 5;
            	final float half = (x1-x0)/2.0f;
            	// Chord sagitta relation: for half-width h and rise 5, radius r = (h*h + 25) / 10;
            	// for a 40-unit span h = 20 and r = 42.5.
            	float arcrg = (half*half+arcrgdis*arcrgdis)/(2*arcrgdis);//弧半径
            	// Half the subtended angle in degrees, trimmed to 15/16 so the arc stops just
            	// short of the text ends; for h = 20, r = 42.5 it is about 28.1 * 15/16 ≈ 26.3
            	// degrees.
            	final double digree = (double)Math.asin(half/arcrg)*180/Math.PI*15/16;//折半角
            	float center = (x0+x1)/2.0f;//圆心x值
            	Arc2D.Float arc= new Arc2D.Float();
    			// The arc's bounding box starts at lineYY, so its topmost point sits 3 units above
    			// the baseline and the sweep is centred on 90 degrees.
    			arc.setArc(center-arcrg, lineYY, arcrg*2, arcrg*2, (float)(90-digree), (float)digree*2, 0);
    			g.draw(arc);	 
            }
            else if(graphname =="1" ){//直线
    			float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    				g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
            }else if(graphname =="2" ){//单箭头
            	float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    			
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
                
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY+2));//画斜线
            }
            else if(graphname =="3" ){//双箭头
            	float lineYY = tmpY;
            	if(superScript){//上标
            		// For double arrows the line is moved by the script offset of the font size,
            		// so it follows a raised or lowered segment.
            		lineYY = lineYY + ft.getSize() * FontFileParseKit.SCRIPT[3];
            		followFont = ft;
            	}else if(isScript){//下标
            		lineYY = lineYY - ft.getSize() * FontFileParseKit.SCRIPT[3];
            		followFont = ft;
            	}
    			float x0 = tmpX;
    			float x1 = tmpX + units;
                g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线              
                g.drawLine((int)x0,(int)lineYY,(int)(x0+2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x0,(int)lineYY,(int)(x0+2),(int)(lineYY+2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY-2));//画斜线
                g.drawLine((int)x1,(int)lineYY,(int)(x1-2),(int)(lineYY+2));//画斜线
            }
            else if(graphname =="4" ){//下移一行的直线
            	// Type "4" moves tmpY down one line for good, so the text and every later segment
            	// are drawn one line lower.
            	tmpY += skipHeight;
            	float lineYY =tmpY;
    			float x0 = tmpX;
    			float x1 = tmpX + units;
    				g.drawLine((int)x0,(int)lineYY,(int)x1,(int)lineYY);//画线
            }
            
            TextHelper.drawText(text.toCharArray(), tmpX, tmpY, g, mt, null, (byte)0, false, 0, (byte)0, ft.renderFlags|0x200, 1.0f, false);
            // After a subscript the running y is moved by the script offset; normal and
            // superscript segments reset tmpY to the baseline first.
            if(isScript){//下标
                tmpY -= ft.getSize() * FontFileParseKit.SCRIPT[3];
                followFont = ft;
            }
            tmpX += units;
        }
        g.setFont(oldFont, oldTs);
        g.setPaint(oldcolor);
        // Returns the pen position after the last segment so the caller can keep drawing from
        // there.
        return new float[]{tmpX, tmpY};
	}
    /**
     * 返回对象的测量信息字符串。每种测量可能都有多行信息。
     */
    public static String[] formatMeasure(final StyledObject styledObj) {
        return formatMeasure(styledObj, true);
    }

    /**
     * Each style id maps to one formatter; unknown ids return null, and some kinds return text
     * only when includeHeader is true.
     */
    public static String[] formatMeasure(final StyledObject styledObj, final boolean includeHeader) {
        switch (styledObj.getStyleId()) {
            case 458752:
                return includeHeader ? formatDimension(styledObj) : null;
            case 458753:
                return measureDistance(styledObj, includeHeader);
            case 458754:
                return measureDistanceBetween(styledObj, includeHeader);
            case 458755:
                return measureArea(styledObj, includeHeader);
            case 458756:
                return measurePerimeter(styledObj, includeHeader);
            case 458757:
                return includeHeader ? formulaString(styledObj) : null;
            case 458758:
                return angleResult(styledObj, includeHeader);
            case 458759:
                return evaluateFormula(styledObj, includeHeader);
            case 458760:
                return xDistanceText(styledObj, includeHeader);
            case 458761:
                return conicEquation(styledObj);
            case 458762:
                return measureTriangleArea(styledObj, includeHeader);
            case 458763:
                return yDistanceText(styledObj, includeHeader);
            case 458764:
                return measureDistance2(styledObj, includeHeader);
            case 458765:
                return slopeText(styledObj, includeHeader);
            case 458766:
                return arcLengthText(styledObj, includeHeader);
            case 458767:
                return ratioText(styledObj, includeHeader);
            case 458768:
                return includeHeader ? axisLabels(styledObj) : null;
            case 458769:
                return radiusText(styledObj, includeHeader);
            case 458770:
                return includeHeader ? polarText(styledObj) : null;
        }//end switch
        return null;
    }

    public static String[] formatDimension(final StyledObject styledObj) {
    	// A visible object gets no text; the result is built only when isVisible() is false.
    	if (styledObj.isVisible()) {
    		return null;
    	}
    	
        StringBuilder sb = new StringBuilder();
        sb.append(describe(styledObj));
        // Line join 2 formats a length with its unit, 1 an angle with its unit, and any other
        // value the raw number with no unit.
        if(styledObj.getLineJoin() == 2){
        	double disValue = toDisplayLength(SketchUtils.fromDocumentUnits((float)styledObj.getLineWidth()), styledObj.getPaintStyle());
    		sb.append(formatWithPrecision(disValue,styledObj));
            sb.append(getLengthUnitName(styledObj.getPaintStyle()));
        }else if(styledObj.getLineJoin() == 1){
            double angle = angleToDegrees(styledObj.getLineWidth(),styledObj.getPaintStyle());
            sb.append(formatAngle(angle, styledObj));
            sb.append(getAngleUnitName(styledObj.getPaintStyle()));
        }else{
        	double disValue = styledObj.getLineWidth();
    		sb.append(formatWithPrecision(disValue,styledObj));
        }
        // The result ends with "-1" after the text lines, the same as every measure formatter
        // here.
        return new String[]{sb.toString(), "-1"};
    }

    public static String[] measureDistance(final StyledObject styledObj, boolean includeHeader) {
    	List hClz= styledObj.getChildren();
    	StyledObject pos1 = (StyledObject) hClz.get(0);
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	SketchController line = panel==null? null : panel.getController().getEditorPane().getObjectMap().lookup(pos1);
    	if (line == null){
    		// On any failure the stored value is set to NaN, so an earlier result is not shown as
    		// if it were current.
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
		// Group objects are repainted before their renderer is read, so the geometry taken below
		// is up to date.
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
		
    	if (!line.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	PointState hs = line.getRenderer();
        Point2D point1= hs.getStartPoint();
    	Point2D point2= hs.getEndPoint();
    	double distance = GeometryUtil.distance(point1.getX(), point1.getY(), point2.getX(), point2.getY());
    	styledObj.setLineWidth(distance);

    	if (includeHeader) {
            StringBuilder sb2 = new StringBuilder();
            String[] obj = new String[1];
            List vector =  new ArrayList();
            double distance2 = toDisplayLength(distance, styledObj.getPaintStyle());
            String pStringMeasure = getLengthUnitName(styledObj.getPaintStyle());
            pos1 = (StyledObject) hClz.get(0);
            describe(styledObj, vector);
            // The separator goes in front of the value only when describe added more than one
            // entry.
            if(vector.size() > 1)sb2.append(separator);
            sb2.append(formatWithPrecision(distance2,styledObj));
            sb2.append(pStringMeasure);
            vector.add(sb2.toString());
            vector.add("-1");
            return (String[]) vector.toArray(obj);
        }//end if
    	
    	return null;
    }

    public static String[] measureDistanceBetween(final StyledObject styledObj, final boolean includeHeader) {
    	List hClz= styledObj.getChildren();
    	// Fewer than two children, or a null list, gives NaN and no text.
    	if(hClz != null && hClz.size() >= 2){
    		StyledObject pos1 = (StyledObject) hClz.get(0);
    		StyledObject pos2 = (StyledObject) hClz.get(1);
    		SketchPanel panel = SketchPanel.findPanel(styledObj.getPaintStyle());
    		if (panel == null) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
    		
    		SketchController line1 = panel.getController().getEditorPane().getObjectMap().lookup(pos1);
    		SketchController line2 = panel.getController().getEditorPane().getObjectMap().lookup(pos2);
    		
        	if (line1 == null || line2 == null) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
        	
        	if (pos1.isGroup() || line1.isGroup()) {
    			line1.repaint();
    		}
        		
        	if (pos2.isGroup() || line2.isGroup()) {
    			line2.repaint();
    		}
    		
        	if (!line1.isEnabled() || !line2.isEnabled()) {
        		styledObj.setLineWidth(Double.NaN);
        		return null;
        	}
        	
        	double distance = 0.0D;
        	int sty1=pos1.getStyleId();
        	int sty2=pos2.getStyleId();
        	double x1= pos1.getOpacity();
        	double y1= pos1.getRotation();
        	double x2= pos2.getOpacity();
        	double y2= pos2.getRotation();
        	// With two primitive points the distance is taken straight between their coordinates,
        	// which are read from getOpacity and getRotation.
        	if (SketchUtils.isPrimitiveType(sty1) && SketchUtils.isPrimitiveType(sty2)) {
        		distance = GeometryUtil.distance(x1, y1, x2, y2);
			
        	} else if (SketchUtils.isPrimitiveType(sty1) && SketchUtils.isAnchorKind(sty2)
        			|| SketchUtils.isAnchorKind(sty1) && SketchUtils.isPrimitiveType(sty2)) {
        		// The operands are swapped so that pos1 is always the primitive point and pos2 the
        		// anchor kind.
        		if (SketchUtils.isAnchorKind(sty1)) {
        			StyledObject tmp = pos1;
        			pos1 = pos2;
        			pos2 = tmp;
        			int tmpCls = sty1;
        			sty1 = sty2;
        			sty2 = tmpCls;
        		}
        		
        		if (sty2 == 196610 || sty2 == 196609 || sty2 == 131073) {
        			line2 = panel.getController().getEditorPane().getObjectMap().lookup(pos2);
            		if (line2 == null) 
            			return null;
            		if (pos2.isGroup() || line2.isGroup())
                		line2.repaint();
            		PointState point2= line2.getRenderer();
    		
            		double pox11 = point2.getStartPoint().getX();
            		double pox12 = point2.getStartPoint().getY();
            		// The perpendicular through the point has the line's angle plus 90 degrees; a
            		// vertical line gives a very large tan, and if intersect returns null the
            		// distance stays 0.
            		double slop = point2.getRotation() + Math.PI / 2;
            		double k1 = Math.tan(point2.getRotation()); // 斜率
            		double k2 = Math.tan(slop);
            		Point2D ptOfCross = GeometryUtil.intersect(pox11, pox12, k1, x1, y1, k2, null);
            		if (ptOfCross != null) {
            			distance = ptOfCross.distance(x1, y1);
            		}
        		} else {
        			double posX1 = 0.0;
        			double posY1 = 0.0;
        			double posX2 = 0.0;
        			double posY2 = 0.0;
        			// A nonzero index takes the endpoints from the controller's renderer; index 0
        			// takes them from the first two children. If line2 is null all endpoints stay
        			// 0.
        			if (pos2.getIndex() != 0) {
        				line2 = panel.getController().getEditorPane().getObjectMap().lookup(pos2);
    					if (line2 != null){
    						PointState hs11 = line2.getRenderer();
    						Point2D pt = hs11.getStartPoint();
    						posX1 = pt.getX();
    						posY1 = pt.getY();
    						pt = hs11.getEndPoint();
    						posX2 = pt.getX();
    						posY2 = pt.getY();
    					}
        			} else {
        				List children2 = pos2.getChildren();
        				StyledObject varPoint1 = (StyledObject) children2.get(0);
        				posX1 = varPoint1.getOpacity();
        				posY1 = varPoint1.getRotation();
        				varPoint1 = (StyledObject) children2.get(1);
        				posX2 = varPoint1.getOpacity();
        				posY2 = varPoint1.getRotation();
        			}
        			
            		distance = GeometryUtil.pointToLineDistance(x1, y1, posX1, posY1, posX2, posY2);
        		}
        	}
    		 
    		styledObj.setLineWidth(distance);
    		if (includeHeader) {
                StringBuilder sb2 = new StringBuilder();
                String[] obj = new String[1];
                List vector =  new ArrayList();
                double distance2 = toDisplayLength(distance, styledObj.getPaintStyle());
                String pStringMeasure = getLengthUnitName(styledObj.getPaintStyle());
                describe(styledObj, vector);
                if(vector.size() > 1)sb2.append(separator);
                sb2.append(formatWithPrecision(distance2,styledObj));
                sb2.append(pStringMeasure);
                vector.add(sb2.toString());
                vector.add("-1");
                return (String[]) vector.toArray(obj);
    		}//end if
    	} else {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	return null;
    }

    public static String[] measurePerimeter(final StyledObject styledObj, final boolean includeHeader) {
    	final StyledObject pos1 = (StyledObject) styledObj.getChildren().get(0);
    	final int sty = pos1.getStyleId();
    	double perimeter = 0;
    	double radiu =0.0d;
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	final SketchController line = panel==null? null : panel.getController().getEditorPane().getObjectMap().lookup(pos1);
    	if (line == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    		
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
    		
    	if (!line.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	if (SketchUtils.isOriginKind(sty) || sty == 327680) {
    		radiu = line.getRenderer().getScale();
    		perimeter = Math.PI * 2 * radiu;
    	} else if (sty == 327682) {
    		final PointState renderer = line.getRenderer();
    		final double scaleb =  renderer.getScale();
    		final double bendRadius = Math.abs(renderer.getBendRadius());
    		// Sector perimeter: arc length θ·r plus two radii; with bend 90 and scale 10 that is
    		// 1.5708*10 + 20 ≈ 35.7.
    		radiu = Math.toRadians(bendRadius);
    		perimeter = radiu * scaleb + 2 * scaleb;
		} else if (sty == 327683) {
			final PointState renderer = line.getRenderer();
			final double scale = renderer.getScale();
			final double startAngle = renderer.getBendAngle();
			final double bendRadius = renderer.getBendRadius();
			final double endAngle = startAngle + bendRadius;
			final double startAngleRadians = Math.toRadians(startAngle);
			final double endAngleRadians = Math.toRadians(endAngle);
			final Point2D centerPoint = renderer.getCenterPoint();
			final double centerX = centerPoint.getX();
			final double centerY = centerPoint.getY();

			final double startX = centerX + scale * Math.cos(startAngleRadians);
			final double startY = centerY + scale * Math.sin(startAngleRadians);
			final double endX = centerX + scale * Math.cos(endAngleRadians);
			final double endY = centerY + scale * Math.sin(endAngleRadians);
			radiu = Math.toRadians(bendRadius);
			final double startToEndDistance = GeometryUtil.distance(startX, startY, endX, endY);
			// Segment perimeter is the chord plus the arc |θ|·r.
			perimeter = startToEndDistance + Math.abs(radiu) * scale;
		} else if (sty == 327681) {
    		final Shape shape = line.getShape();
    		if(shape==null||!(shape instanceof PathBuilder))
    			return null;
    		float f[] = ((PathBuilder)shape).getDashPattern();
    		final int ptSize = ((PathBuilder)shape).getHandleIndex();
    		final List pList = new ArrayList();
    		// The dash pattern holds x,y pairs and getHandleIndex gives how many floats are used,
    		// so i steps by 2.
    		for (int i = 0; i < ptSize; i += 2) {
    			pList.add(new Point2D.Float(f[i], f[i + 1]));
    		}

    		perimeter = GeometryUtil.polylineLength(pList);
    	}

    	styledObj.setLineWidth(perimeter);
		if (includeHeader) {
			StringBuilder sb3 = new StringBuilder();
			String[] obj2 = new String[1];
			List vector2 = new ArrayList();
			final double perimeterInDisplayUnit = toDisplayLength(perimeter, styledObj.getPaintStyle());
            final String pStringMeasure2 = getLengthUnitName(styledObj.getPaintStyle());
            describe(styledObj, vector2);
            if(vector2.size() > 1)sb3.append(separator);
            sb3.append(formatWithPrecision(perimeterInDisplayUnit,styledObj));
            sb3.append(pStringMeasure2);
            vector2.add(sb3.toString());
            vector2.add("-1");
            return (String[]) vector2.toArray(obj2);
        }//end if
    	return null;
    }
    
    public static String[] measureTriangleArea(final StyledObject styledObj, final boolean includeHeader) {
    	double triAngle = 0.0;
    	SketchPanel panel = SketchPanel.findPanel(styledObj.getPaintStyle());
		if (panel == null) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
    	final List values = styledObj.getChildren();
    	StyledObject firstCld = (StyledObject) values.get(0);
    	SketchController line1 = panel.getController().getEditorPane().getObjectMap().lookup(firstCld);
    	if (line1 == null) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    		
    	if (firstCld.isGroup() || line1.isGroup()) {
			line1.repaint();
		}
    		
    	if (!line1.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
    	
    	double posX1 = firstCld.getOpacity();
		double posY1 = firstCld.getRotation();
		final StyledObject secondPt = (StyledObject) values.get(1);
		SketchController line2 = panel.getController().getEditorPane().getObjectMap().lookup(secondPt);
		if (line2 == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		if (secondPt.isGroup() || line2.isGroup()) {
			line2.repaint();
		}
			
		if (!line2.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		double posX2 = secondPt.getOpacity();
		double posY2 = secondPt.getRotation();
		final StyledObject thirdPt = (StyledObject) values.get(2);
		SketchController line3 = panel.getController().getEditorPane().getObjectMap().lookup(thirdPt);
		if (line3 == null){
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		if (thirdPt.isGroup() || line3.isGroup()) {
			line3.repaint();
		}
			
		if (!line3.isEnabled()) {
    		styledObj.setLineWidth(Double.NaN);
    		return null;
    	}
		
		double posX3 = thirdPt.getOpacity();
		double posY3 = thirdPt.getRotation();
		// The stored value is the angle at the three points in the order first, second, third,
		// converted to the display angle unit only in the text.
		triAngle = GeometryUtil.threePointAngle(posX1, posY1, posX2, posY2, posX3, posY3);
		styledObj.setLineWidth(triAngle);
		if (includeHeader) {
			double ptiAngle = ((double) 0);
			StringBuilder sb4 = new StringBuilder();
			String[] obj3 = new String[1];
			List vector3 = new ArrayList();
			ptiAngle = angleToDegrees(triAngle, styledObj.getPaintStyle());
			String pStringMeasure3 = getAngleUnitName(styledObj.getPaintStyle());
			describe(styledObj, vector3);
			if (vector3.size() > 1)
				sb4.append(separator);
			sb4.append(formatAngle(ptiAngle, styledObj));
			sb4.append(pStringMeasure3);
			vector3.add(sb4.toString());
			vector3.add("-1");
			return (String[]) vector3.toArray(obj3);
		} // end if
		return null;
	}
    
    public static String[] measureArea(final StyledObject styledObj, final boolean includeHeader) {
    	final StyledObject pos1 = (StyledObject) styledObj.getChildren().get(0);
    	final int sty = pos1.getStyleId();
    	double area = 0;
    	double radiu = 0;
    	SketchPanel panel = SketchPanel.findPanel(pos1.getPaintStyle());
    	SketchController line = panel==null? null : panel.getController().getEditorPane().getObjectMap().lookup(pos1);
    	// This path returns null without setting NaN and skips the enabled check, unlike the
    	// perimeter path.
    	if (line == null)
    		return null;
    		
		if (pos1.isGroup() || line.isGroup()) {
			line.repaint();
		}
			
    	if (SketchUtils.isOriginKind(sty) || sty == 327680) {
    		radiu = line.getRenderer().getScale();
    		area = Math.PI * Math.pow(radiu, 2);
    	}else if (sty == 327682) {
    		final PointState renderer = line.getRenderer();
    		final double scaleb = renderer.getScale();
    		final double bendRadius = Math.abs(renderer.getBendRadius());
			// Sector area θ/(2π)·πr², which comes to θr²/2; 90 degrees with r = 10 gives about
			// 78.5.
			area = (Math.toRadians(bendRadius) / (2 * Math.PI)) * Math.PI * Math.pow(scaleb, 2);
		}else if (sty == 327683) {
			final PointState renderer = line.getRenderer();
			final double scale = renderer.getScale();
			final double startAngle = renderer.getBendAngle();
			final double bendRadius = renderer.getBendRadius();
			final double endAngle = startAngle + bendRadius;

			final double startAngleRadians = Math.toRadians(startAngle);
			final double endAngleRadians = Math.toRadians(endAngle);
			final Point2D centerPoint = renderer.getCenterPoint();
			final double centerX = centerPoint.getX();
			final double centerY = centerPoint.getY();

			final double startX = centerX + scale * Math.cos(startAngleRadians);
			final double startY = centerY + scale * Math.sin(startAngleRadians);
			final double endX = centerX + scale * Math.cos(endAngleRadians);
			final double endY = centerY + scale * Math.sin(endAngleRadians);

			radiu = Math.toRadians(bendRadius);
			area = (Math.abs(radiu) / (2 * Math.PI)) * Math.PI * Math.pow(scale, 2);

			final double triangleDistance = GeometryUtil.distance(startX, startY, endX, endY);
			final double triangleangle = GeometryUtil.pointToLineDistance(centerX, centerY, startX, startY,
					endX, endY);
			final double triangleArea = (triangleDistance * triangleangle) / 2 ;
			// The triangle from the centre to the chord is added for arcs over 180 degrees and
			// taken away for arcs under 180; exactly 180 leaves the half-disc as it is.
			if (Math.abs(renderer.getBendRadius()) > 180) {
				area = area + triangleArea;
			} else if (Math.abs(renderer.getBendRadius()) < 180) {
				area = area - triangleArea;
			}

		} else if (sty == 327681) {
    		final Shape shape = line.getShape();
    		if(shape==null||!(shape instanceof PathBuilder))
    			return null;
    		float f[] = ((PathBuilder)shape).getDashPattern();
    		final int ptSize = ((PathBuilder)shape).getHandleIndex();
    		final List pList = new ArrayList();
    		for (int i = 0; i < ptSize; i += 2) {
    			pList.add(new Point2D.Float(f[i], f[i + 1]));
    		}
    			
    		area = GeometryUtil.polygonArea(pList);
    	}
    	styledObj.setLineWidth(area);
		if (includeHeader) {
			StringBuilder sb5 = new StringBuilder();
			String[] obj4 = new String[1];
			List vector4 = new ArrayList();
            // Area uses its own conversion to display units, and the unit name gets "^2" added
            // after it.
            final double areaInDisplayUnit = toDisplayArea(area, styledObj.getPaintStyle());
            final String pStringMeasure4 = getLengthUnitName(styledObj.getPaintStyle());
            describe(styledObj, vector4);
            if(vector4.size() > 1)
            	sb5.append(separator);
            sb5.append(formatWithPrecision(areaInDisplayUnit,styledObj));
            sb5.append(pStringMeasure4);
            sb5.append('^');
            sb5.append('2');
            vector4.add(sb5.toString());
            vector4.add("-1");
            return (String[]) vector4.toArray(obj4);
        }//end if
		return null;
    }
}//end class
