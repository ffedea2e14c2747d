package emo.chart.geom;

/**
 * A point in chart space. The view is a plain front view: view x and y are x and y, z is depth.
 */
public class Point3D {

	private double x, y, z;

	public Point3D(double x, double y, double z) {
		setLocation(x, y, z);
	}

	public void setLocation(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * In a plain front view, x and y pass through unchanged and z is ignored.
	 */
	public double getViewX() {
		return x;
	}

	public double getViewY() {
		return y;
	}
}
