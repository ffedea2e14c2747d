/*
 * Mutable holder for an element's transform, selection flags and animation parameters, with plain
 * get/set pairs and no checks. One field, delta, sits behind several names: getDelta, getSpeed and
 * getRate all read it, and setDelta and setSpeed both write it. negateDelta and halt flip its
 * sign. reset clears delta and flipped; restore also clears animating.
 */
package emo.sketchapp.measure;

public class TransformState {
	
////------基本变换相关的属性
	public void negateDelta() {
		// For example, a delta of 2.5 becomes -2.5, and calling it again gives 2.5.
		delta *= -1;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean value) {
		flipped = value;
	}

	public void setDelta(double value) {
		delta = value;
	}

	public double getDelta() {
		return delta;
	}

	public void reset() {
		// Only delta and flipped are reset; scale, angle, pivots, mode and the animation
		// parameters keep their values.
		delta = 0;
		flipped = false;
	}

	// 动画：delta 即每一步的移动速度，animating 表示正在播放
	private boolean animating;

	public void setAnimating(boolean value) {
		animating = value;
	}

	// 反向：速度取反，运动掉头
	public void halt() {
		negateDelta();
	}

	/**
	 * Stops animation and then resets, so afterwards animating is false, delta is 0 and flipped is
	 * false.
	 */
	public void restore() {
		animating = false;
		reset();
	}

	public double getSpeed() {
		return delta;
	}

	/**
	 * Writes the same field as setDelta: setSpeed(3) makes getDelta and getRate return 3.
	 */
	public void setSpeed(double value) {
		delta = value;
	}

	public double getRate() {
		return delta;
	}
	
//----Geometry 属性与scale相关
	private boolean hidden;
	private boolean selected;
	private boolean enabled;

	/**
	 * Both scale factors start at 0f, not 1, until they are set.
	 */
	private float scaleX;
	private float scaleY;
	private double angle;

	public float getScaleX(){
		return scaleX;
	}
	
	public void setScaleX(float factor){
		scaleX = factor;
	}
	
	public float getScaleY(){
		return scaleY;
	}
	
	public void setScaleY(float factor){
		scaleY = factor;
	}
	
	public double getAngle(){
		return angle;
	}
	
	public void setAngle(double theta){
		angle = theta;
	}
	
	// -- 基本的对象状态属性
	public void setHidden(boolean tag){
		hidden = tag;
	}
	
	public boolean isHidden(){
		return hidden;
	}
	
	public void setSelected(boolean tag){
		selected = tag;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public void setEnabled(boolean tag){
		enabled = tag;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
////-----基本属性
	private boolean flipped;
	private boolean locked;

	private int mode;
	private double pivotX;
	private double pivotY;
	
	private double delta;

	public double getPivotX() {
		return pivotX;
	}

	public void setPivotX(double value) {
		pivotX = value;
	}

	public double getPivotY() {
		return pivotY;
	}

	public void setPivotY(double value) {
		pivotY = value;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean value) {
		locked = value;
	}

//----动画参数
	private double minValue;
	private double maxValue;
	private int direction;
	private boolean finished;
	private boolean firstStep;
	private float elapsed;
	private double initialValue;
	private boolean initialValueSet;
	// 参数动画中为以秒计的步进周期；点的自由运动中为速度，每 20 / 速度 秒跳一次
	private float period;
	private boolean continuous;
	private boolean once;
	private boolean stopValueSet;
	private double stopValue;
	/**
	 * Starts true; only isNotifying reads it.
	 */
	private boolean notifying = true;

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double value) {
		minValue = value;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double value) {
		maxValue = value;
	}

	/**
	 * Read back through getLoopMode.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setFinished(boolean value) {
		finished = value;
	}

	public boolean isFirstStep() {
		return firstStep;
	}

	public void setFirstStep(boolean value) {
		firstStep = value;
	}

	public void setBaseSpeed(float value) {
		period = value;
	}

	public float getElapsed() {
		return elapsed;
	}

	public void setElapsed(float value) {
		elapsed = value;
	}

	public void setInitialValue(double value) {
		initialValue = value;
	}

	public void setHasInitialValue(boolean value) {
		initialValueSet = value;
	}

	public void setStepped(boolean value) {
		// Stored in `continuous`, so setStepped(true) makes isContinuous return true.
		continuous = value;
	}

	public int getLoopMode() {
		return direction;
	}

	public float getPeriod() {
		return period;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public boolean isOnce() {
		return once;
	}

	public boolean hasStopValue() {
		return stopValueSet;
	}

	public double getStopValue() {
		return stopValue;
	}

	public boolean isNotifying() {
		return notifying;
	}
}
