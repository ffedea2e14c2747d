/*
 * Frames a formula's content group with border lines on the sides chosen by a direction value read
 * from the node's attributes. The format, justify and align passes each run the base pass first
 * and then read the direction again. For each bordered side they add an allowance of 0.25 unit,
 * set the group's top and bottom insets, and derive this box's size. Format grows the width and
 * sets the height from the extent sum, while justify and align grow the height and set the width
 * from the sum. paintBorder draws thin lines for directions 5 to 9 only, picking edges by
 * orientation, and then puts back the caller's stroke.
 */
package emo.text.layout;

import emo.text.font.GraphicsContext;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutOptions;
import emo.text.layout.LayoutParams;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

import java.awt.Stroke;

/**
 * 
 * 公式中的数学边框
 */
public class FaucetBorder extends BaseDivision {
	
	public FaucetBorder(FormulaNode node) {
		super(node);
	}

	@Override
	public int getTypeId() {
		return 54;
	}
	
    @Override
    String getTypeName(){
    	return "T_Faucet";
    }
    
    @Override
    public void formatChildren(DocumentEditor editor, LayoutParams layoutParams,
    		final LayoutOptions layoutOptions, LayoutContext layoutContext,
    		FormulaNode parent, float availableWidth, float availableHeight, byte fontStyle,
    		int index, long startPos, long endPos, long savedPos, int level, boolean isFormula, int surplusLevel) {

    	// 处理数学公式
    	super.formatChildren(editor, layoutParams, layoutOptions, layoutContext, parent, availableWidth, availableHeight, fontStyle, index, startPos, endPos, savedPos, level, isFormula, surplusLevel);

    	// The direction is read afresh in every pass, so a changed attribute takes effect on the
    	// next layout.
    	int direction = this.getRoot().getAttributeWriter().getDirection(this.getObject().getAttributes());

    	TextGroup block = (TextGroup)this.getBlock();

    	// Direction 0 adds no room. Both insets are still set to zero because the group is shared
    	// across passes and would otherwise keep insets from an earlier direction.
    	if ( direction == 0 ){
    		width  = block.getContentWidth();
        	leftWidth = block.leftWidth;
        	rightWidth = block.rightWidth ;
            block.setTopInset(0);
            block.setBottomInset(0);
            height = leftWidth + rightWidth;
    	}else{
    		// The border allowance is 0.25 of the unit size, so 5 when unitSize is 20.
    		float borderWidth = unitSize * 0.25f;
    		
        	switch (direction) {
	        	// Width grows by two allowances while both extents stay as the group's, so only
	        	// the top inset takes room vertically.
	        	case 1: {
	        		width  = block.getContentWidth() + borderWidth * 2;
	            	leftWidth = block.leftWidth;
	    			rightWidth = block.rightWidth ;
	    			block.setTopInset(borderWidth);
	    			block.setBottomInset(0);
	            }break;
	        	// These four directions add an allowance on every side. Example with unitSize 20,
	        	// content width 30 and extents 6/10: width 40, extents 11 and 15, height 26.
	        	case 2:
	        	case 3:
	        	case 4:
	        	case 9:
	        	{
	        		width  = block.getContentWidth() + borderWidth * 2;
	        		leftWidth = block.leftWidth + borderWidth;
	    			rightWidth = block.rightWidth + borderWidth;
	        		block.setTopInset(borderWidth);
	        		block.setBottomInset(borderWidth);
	        	}break;
	        	// One allowance is added to the width and to leftWidth, and both insets are set.
	        	case 5: {
	        		width  = block.getContentWidth() + borderWidth;
	            	leftWidth = block.leftWidth + borderWidth;
	    			rightWidth = block.rightWidth ;
	    			block.setTopInset(borderWidth);
	    			block.setBottomInset(borderWidth);
	            }break;
	        	// Same extents as case 5, but the top inset is cleared and only the bottom inset
	        	// is set.
	        	case 6: {
	        		width  = block.getContentWidth() + borderWidth;
	        		leftWidth = block.leftWidth + borderWidth;
	    			rightWidth = block.rightWidth ;
	        		block.setTopInset(0);
	        		block.setBottomInset(borderWidth);
	            }break;
	        	// The allowance goes to rightWidth instead of leftWidth, with only a top inset.
	        	case 7: {
	        		width  = block.getContentWidth() + borderWidth;
	        		leftWidth = block.leftWidth;
	    			rightWidth = block.rightWidth + borderWidth;
	        		block.setTopInset(borderWidth);
	        		block.setBottomInset(0);
	            }break;
	        	// rightWidth grows by one allowance while both insets stay zero.
	        	case 8: {
	        		width  = block.getContentWidth() + borderWidth;
	        		leftWidth = block.leftWidth;
	    			rightWidth = block.rightWidth + borderWidth;
	        		block.setTopInset(0);
	        		block.setBottomInset(0);
	            }break;
	        	// Unlisted directions are laid out like direction 0, with no allowance and no
	        	// insets.
	        	default: {
	        		width  = block.getContentWidth();
	            	leftWidth = block.leftWidth;
	    			rightWidth = block.rightWidth;
	                block.setTopInset(0);
	                block.setBottomInset(0);
	        	}break;
        	}
    		// The height is always the extent sum, so it already includes any allowance added to
    		// leftWidth or rightWidth above.
    		height = leftWidth + rightWidth;
    	}			
    }
    
    @Override
    public void justifyChildren(DocumentEditor editor,
    		LayoutParams layoutParams, final LayoutOptions layoutOptions,
    		LayoutContext layoutContext, FormulaNode parent,
    		float availableWidth, float availableHeight, byte computeMode, int index,
    		long startPos, long endPos, long savedPos, int level,
    		boolean isFormula, int surplusLevel) {

    	super.justifyChildren(editor, layoutParams, layoutOptions, layoutContext, parent,
				availableWidth, availableHeight, computeMode, index, startPos,
				endPos, savedPos,  level, isFormula, surplusLevel);

    	int direction = this.getRoot().getAttributeWriter().getDirection(this.getObject().getAttributes());

    	TextGroup block = (TextGroup)this.getBlock();

    	// For direction 0 the height follows the content height, and the width is the sum of the
    	// group's own extents.
    	if ( direction == 0 ){
    		height = block.getContentHeight();
    		leftWidth = block.leftWidth;
    		rightWidth = block.rightWidth;
            block.setTopInset(0);
            block.setBottomInset(0);
            width = leftWidth + rightWidth;
    	}else{
        	// Same 0.25-unit allowance as in formatChildren, here added along the height.
        	float borderWidth = unitSize * 0.25f;
        	switch (direction) {
        	    // Height grows by two allowances while the extents and therefore the width stay
        	    // unchanged.
        	    case 1: {
        	        height  = block.getContentHeight() + borderWidth * 2;
        	        leftWidth = block.leftWidth;
                	rightWidth = block.rightWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    case 2:
        	    case 3:
        	    case 4:
        	    case 9:
        	    {
        	    	// Example with unitSize 20, content height 30 and extents 6/10: height 40,
        	    	// width 11+15 = 26.
        	    	height  = block.getContentHeight() + borderWidth * 2;
        	        leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth + borderWidth;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // In this pass case 5 sets only the bottom inset; the per-case insets here are not
        	    // the same as in formatChildren.
        	    case 5: {
        	    	height  = block.getContentHeight() + borderWidth;
        	        leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(0);
        	    }break;
        	    // Both insets are cleared even though leftWidth gains an allowance.
        	    case 6: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(0);
        	    }break;
        	    // The allowance moves to rightWidth, and both insets are set.
        	    case 7: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth ;
                	rightWidth =   block.rightWidth + borderWidth;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // rightWidth gains the allowance, and only the top inset is set.
        	    case 8: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth ;
                	rightWidth =   block.rightWidth + borderWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // Unlisted directions fall back to the bare content size with no insets.
        	    default: {
        	    	height  = block.getContentHeight();
                	leftWidth = block.leftWidth;
                	rightWidth = block.rightWidth;	
                	block.setBottomInset(0);
        	        block.setTopInset(0);
        	    }
        	}
        	// The width is recomputed from the extents after every case, including the default.
        	width = leftWidth + rightWidth;
    	}
    }

    @Override
    public void alignChildren(DocumentEditor editor,
    		LayoutParams layoutParams, final LayoutOptions layoutOptions,
    		LayoutContext layoutContext, FormulaNode parent,
    		float availableWidth, float availableHeight, byte computeMode, int index,
    		long startPos, long endPos, long savedPos, int level,
    		boolean isFormula, int surplusLevel) {
    	super.alignChildren(editor, layoutParams, layoutOptions, layoutContext, parent,
				availableWidth, availableHeight, computeMode, index, startPos,
				endPos, savedPos, level, isFormula, surplusLevel);

    	int direction = this.getRoot().getAttributeWriter().getDirection(this.getObject().getAttributes());

    	TextGroup block = (TextGroup)this.getBlock();

    	// Mirrors justifyChildren: the height is grown, and the width is taken from the extents.
    	if ( direction == 0 ){
    		height = block.getContentHeight();
    		leftWidth = block.leftWidth;
    		rightWidth = block.rightWidth;
            block.setTopInset(0);
            block.setBottomInset(0);
            width = leftWidth + rightWidth;
    	}else{
        	float borderWidth = unitSize * 0.25f;
        	switch (direction) {
        	    case 1: {
        	        height  = block.getContentHeight() + borderWidth * 2;
        	        leftWidth = block.leftWidth;
                	rightWidth = block.rightWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    case 2:
        	    case 3:
        	    case 4:
        	    case 9:
        	    {
        	    	height  = block.getContentHeight() + borderWidth * 2;
        	        leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth + borderWidth;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // In the align pass case 5 sets the top inset only.
        	    case 5: {
        	    	height  = block.getContentHeight() + borderWidth;
        	        leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // Both insets are set here, whereas justifyChildren clears both for case 6.
        	    case 6: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth + borderWidth;
                	rightWidth = block.rightWidth ;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(borderWidth);
        	    }break;
        	    // Both insets are cleared for case 7 in this pass.
        	    case 7: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth ;
                	rightWidth =   block.rightWidth + borderWidth;
                	block.setBottomInset(0);
        	        block.setTopInset(0);
        	    }break;
        	    // Only the bottom inset is set for case 8 in this pass.
        	    case 8: {
        	    	height  = block.getContentHeight() + borderWidth;
                	leftWidth = block.leftWidth ;
                	rightWidth =   block.rightWidth + borderWidth;
                	block.setBottomInset(borderWidth);
        	        block.setTopInset(0);
        	    }break;
        	    // Unlisted directions get no allowance and no insets, matching direction 0.
        	    default: {
        	    	height  = block.getContentHeight();
                	leftWidth = block.leftWidth;
                	rightWidth = block.rightWidth;	
                	block.setBottomInset(0);
        	        block.setTopInset(0);
        	    }
        	}
        	// Width is the extent sum, so it includes the allowances on either side.
        	width = leftWidth + rightWidth;
    	}
    }

    @Override
    void paintBorder(GraphicsContext gc, float x, float y, float style) {

    	super.paintBorder(gc, x, y, style);

    	float left = x + offsetX;
    	float top = y + offsetY;

    	int direction = this.getRoot().getAttributeWriter().getDirection(getObject().getAttributes());
    	// Lines are 0.03 unit thick, 0.6 when unitSize is 20, far thinner than the 0.25-unit room
    	// reserved during layout.
    	float borderWidth = unitSize * 0.03f;
		// Saved so the caller's stroke can be put back after drawing. The default branch returns
		// before changing it, so nothing needs restoring there.
		Stroke oldStroke = gc.getStroke();

		//--------------------------------------------
		// 在有边框的情况下绘制边框
		//--------------------------------------------
		switch (direction) {
	        // Two edges are drawn. With orientation 0 or 1 they are the top and left edges, with 2
	        // the right and top edges, and with 3 the bottom and left edges.
	        case 5: {
	            gc.setStroke(StrokeCache.getStroke(borderWidth));
	            if (orientation != 1 && orientation != 0) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left + width, top, left + width, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top + height, left + width, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top, left + width, top);
	            }
	            // The one shared line object is reused, so each draw must follow its own setLine
	            // before the next line is set.
	            gc.draw(drawer.line);
	            if (orientation != 1 && orientation != 0) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top, left + width, top);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top, left, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top, left, top + height);
	            }
	            gc.draw(drawer.line);
	        }break;
	        // With orientation 0 or 1 the top and right edges are drawn, with 2 the right and
	        // bottom edges, and with 3 the left and top edges.
	        case 6: {
	            gc.setStroke(StrokeCache.getStroke(borderWidth));
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left + width, top, left + width, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top, left, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top, left + width, top);
	            }
	            gc.draw(drawer.line);
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top + height, left + width, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top, left + width, top);
	            	}
	            } else {
	            	drawer.line.setLine(left + width, top, left + width, top + height);
	            }
	            gc.draw(drawer.line);
	        }break;
	        // With orientation 0 or 1 the bottom and left edges are drawn, with 2 the left and top
	        // edges, and with 3 the right and bottom edges.
	        case 7: {
	            gc.setStroke(StrokeCache.getStroke(borderWidth));
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top, left, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left + width, top, left + width, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top + height, left + width, top + height);
	            }
	            gc.draw(drawer.line);
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top, left + width, top);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top + height, left + width, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top, left, top + height);
	            }
	            gc.draw(drawer.line);
	        }break;
	        // With orientation 0 or 1 the bottom and right edges are drawn, with 2 the left and
	        // bottom edges, and with 3 the right and top edges.
	        case 8: {
	            gc.setStroke(StrokeCache.getStroke(borderWidth));
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top, left, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left + width, top, left + width, top + height);
	            	}
	            } else {
	            	drawer.line.setLine(left, top + height, left + width, top + height);
	            }
	            gc.draw(drawer.line);
	            if (orientation != 0 && orientation != 1) {
	            	if (orientation == 2) {
	            		drawer.line.setLine(left, top + height, left + width, top + height);
	            	} else if (orientation == 3) {
	            		drawer.line.setLine(left, top, left + width, top);
	            	}
	            } else {
	            	drawer.line.setLine(left + width, top, left + width, top + height);
	            }
	            gc.draw(drawer.line);
	        }break;
    		// All four edges of the box are drawn in the same way for every orientation.
    		case 9: {
    			// 四边都有边框
            	gc.setStroke(StrokeCache.getStroke(borderWidth));

            	drawer.line.setLine(left, top, left + width, top);
            	gc.draw(drawer.line);

            	drawer.line.setLine(left, top, left, top + height);
        		gc.draw(drawer.line);

        		drawer.line.setLine(left, top + height, left + width, top + height);
        		gc.draw(drawer.line);

        		drawer.line.setLine(left + width, top, left + width, top + height);
        		gc.draw(drawer.line);
        	}break;
    		// Directions 0 to 4, and any other unlisted value, draw nothing beyond what the base
    		// class painted.
    		default:
    			return;
        }
		// Restores the caller's stroke after any of the drawing cases 5 to 9.
		gc.setStroke(oldStroke);
    }
}
