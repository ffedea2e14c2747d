/*
 * A Point2D that also carries an int index. ScriptStepPanel uses it to record each step's original
 * position together with its place in the step list.
 */
package emo.sketchapp.script;

import java.awt.geom.Point2D;

public class IndexedPoint extends Point2D {
	
	private int index;
	
	private double x;
	
	private double y;
	
	IndexedPoint(){
		
	}
	
	IndexedPoint(double x , double y , int i){
		setLocation(x,y);
		index  = i;
	}

	public int getIndex() {return index;}

	public void setIndex(int i) {this.index = i;}

	@Override
	public double getX() { return x; }

	@Override
	public double getY() { return y;  }

	@Override
	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

}
