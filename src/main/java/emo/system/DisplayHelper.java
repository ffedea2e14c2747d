/*
 * Gathers static display calls taking a draw context, offsets and clip size, or a frame and its
 * state.
 */
package emo.system;

import java.awt.Frame;

public class DisplayHelper {
	
	public static void init(){
	}
	
	public static void drawRegion(DrawContext ctx, int dx, int dy, int clipWidth, int clipHeight){
	}
	
	public static void setFrameState(Frame frame, int frameState){
		
	}
}
