package emo.sketchapp.measure;

import emo.graphics.arrow.ArrowMath;
import emo.graphics.shapes.ArcGeometry;
import emo.graphics.shapes.ArcGeometry.LineSegment;
import emo.sketchapp.measure.Drawing.DashStroke;
import emo.sketchapp.measure.Drawing.PathBuilder;
import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.Vector;

public class FormulaUtil {

	/**
	 * Start-arrow state: point (cachedAscent, cachedDescent) and angle in degrees (cachedLeading).
	 * createArrowPath reads these when isStart is true.
	 */
	private static float cachedAscent, cachedDescent, cachedLeading;

	/**
	 * End-arrow state: point (cachedSpacing, cachedWidthScale) and angle in degrees
	 * (cachedHeightScale). These static fields are shared by every caller, so computing and
	 * drawing one arrow must not interleave with another.
	 */
	private static float cachedSpacing, cachedWidthScale, cachedHeightScale;

	// Trims the start and end of the path by the lengths taken up by its arrows.
	private static Shape cutShape(int startArrow, int endArrow, int arrowForm,
			int arrowSpan, float sizeScale, PathBuilder path) {
		if (path == null) {
			return null;
		}
		GeneralPath gp = new GeneralPath();
		double startLength = computeSpan(startArrow, arrowForm, sizeScale);
		double endLength = computeSpan(endArrow, arrowSpan, sizeScale);
		// An end with no arrow (type 0 or less) counts as already cut, so it is never trimmed. If
		// neither end has an arrow, the scan loop exits at once.
		boolean isStartCut = (startArrow <= 0);
		boolean isEndCut = (endArrow <= 0);
		PathIterator it = path.getPathIterator(null);
		float[] data = new float[6];
		int code = 0;
		Point2D endPoint = null;
		// All segments are copied up front so the end point is known before the scan, and so
		// untouched middle segments can be replayed from fromIdx + 1 to toIdx - 1.
		Vector<AffineMatrix> segments = new Vector<AffineMatrix>();
		while (!it.isDone()) {
			code = it.currentSegment(data);
			segments.add(new AffineMatrix(data, code));
			it.next();
		}
		// The last segment's type decides where its end point sits in the coordinate array:
		// moveTo/lineTo at 0–1, quadTo at 2–3, cubicTo at 4–5. A path ending in closePath has no
		// open end to trim, so it is rejected.
		switch (code) {
		case 0:
		case 1:
			endPoint = new Point2D.Float(data[0], data[1]);
			break;
		case 2:
			endPoint = new Point2D.Float(data[2], data[3]);
			break;
		case 3:
			endPoint = new Point2D.Float(data[4], data[5]);
			break;
		case 4:

			throw new IllegalArgumentException("Shape is closed." +
										"Can't be cutted.");
		default:
			throw new IllegalArgumentException("End arrow type error: " + code);
		}
		// This iterator is not read again; the scan below walks the copied segments.
		it = path.getPathIterator(null);

		Point2D curPoint = new Point2D.Float(), lastPoint = new Point2D.Float();
		// fromIdx is the segment where the start cut falls, and toIdx is the segment where the end
		// cut falls. Their defaults (-1 and size) mean "no cut found" and trigger the fallback
		// below.
		int fromIdx = -1;
		int toIdx = segments.size();
		GeneralPath splitter1, splitter2;
		splitter1 = new GeneralPath();
		splitter2 = new GeneralPath();
		// While start is true, cuts are measured from lastPoint (the moveTo point) with
		// startLength. Once the start cut is found, cuts are measured from endPoint with
		// endLength.
		boolean start = true;
		AffineMatrix seg;
		QuadCurve2D qc = new QuadCurve2D.Double();
		CubicCurve2D cc = new CubicCurve2D.Double();

		for (int i = 0; i < segments.size(); i++) {
			if (isStartCut && isEndCut) {
				break;
			}
			seg = segments.get(i);
			code = seg.flags;
			float[] coords = seg.values;
			if (isStartCut && isEndCut) {
				continue;
			}
			switch (code) {
			case 0:

				lastPoint.setLocation(coords[0], coords[1]);
				curPoint.setLocation(coords[0], coords[1]);
				break;
			case 1:
				// Skip the line when the start is already cut and the end circle cannot cross it,
				// that is, when its far end lies outside the circle or its near end already lies
				// inside.
				if (isStartCut
						&& (isEndCut
								|| java.awt.geom.Point2D.distance(coords[0],
										coords[1], endPoint.getX(),
										endPoint.getY()) > endLength || java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) <= endLength)) {
					curPoint.setLocation(coords[0], coords[1]);
					break;
				}

				ArcGeometry.CircleIntersector ci = new ArcGeometry.CircleIntersector();
				if (start) {
					ci.centerX = lastPoint.getX();
					ci.centerY = lastPoint.getY();
					ci.radius = startLength;
				} else {
					ci.centerX = endPoint.getX();
					ci.centerY = endPoint.getY();
					ci.radius = endLength;
					splitter2.reset();
					splitter2.moveTo((float) curPoint.getX(), (float) curPoint
							.getY());
				}

				double[] result = null;
				result = ci.intersect(new ArcGeometry.LineSegment(curPoint.getX(),
						curPoint.getY(), coords[0], coords[1]));

				boolean loop = true;
				while (loop) {
					loop = false;
					if (result == null) {
						continue;
					}
					boolean findResult = false;
					// The intersector may return two crossing points. A point is accepted only if
					// it lies inside the segment's bounding box, so hits on the infinite line
					// beyond the segment are ignored.
					if ((result[1] >= Math.min(coords[1], curPoint.getY()))
								&& (result[1] <= Math.max(coords[1], curPoint.getY()))
								&& (result[0] >= Math.min(coords[0], curPoint.getX()))
								&& (result[0] <= Math.max(coords[0], curPoint.getX()))) {

						findResult = true;
						curPoint.setLocation(result[0], result[1]);
					} else if (result.length > 3) {

						if ((result[2] >= Math.min(coords[0], curPoint.getX()))
									&& (result[2] <= Math.max(coords[0], curPoint.getX()))
									&& (result[3] >= Math.min(coords[1], curPoint.getY()))
									&& (result[3] <= Math.max(coords[1], curPoint.getY()))) {
							curPoint.setLocation(result[2], result[3]);
							findResult = true;
						}
					}
					if (!findResult) {

						curPoint.setLocation(coords[0], coords[1]);
					} else {
						if (!isStartCut) {

							// One line can hold both cuts. Once the start cut is found, the loop
							// runs again on the remaining piece against the end circle.
							isStartCut = true;
							fromIdx = i;
							splitter1.moveTo((float) curPoint.getX(),
									(float) curPoint.getY());
							splitter2.moveTo((float) curPoint.getX(),
									(float) curPoint.getY());

							splitter1.lineTo(coords[0], coords[1]);
							if (isEndCut) {

								break;
							}
							// Check the same line again against the end circle.
							LineSegment l = new LineSegment(curPoint.getX(), curPoint
									.getY(), coords[0], coords[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = endPoint.getX();
							ci.centerY = endPoint.getY();
							ci.radius = endLength;
							result = ci.intersect(l);

							loop = true;
							continue;
						}
						// The end cut ends the path. splitter2 runs from the segment start (or the
						// start cut) to this point.
						toIdx = i;

						splitter2.lineTo((float) curPoint.getX(),
								(float) curPoint.getY());
						break;
					}
				}
				curPoint.setLocation(coords[0], coords[1]);
				break;
			case 2:
				if (isStartCut
						&& (isEndCut
								|| java.awt.geom.Point2D.distance(coords[2],
										coords[3], endPoint.getX(),
										endPoint.getY()) > endLength || java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) <= endLength)) {
					curPoint.setLocation(coords[2], coords[3]);
					break;
				}
				qc.setCurve(curPoint.getX(), curPoint.getY(), coords[0],
						coords[1], coords[2], coords[3]);
				PathIterator itQ;
				// A curve already split at the start cut is re-walked using splitter1, which holds
				// only the part after the cut.
				if (i != fromIdx || start) {
					// The curve is flattened to short lines with a tolerance of 0.001, and each
					// vertex's distance to the circle centre is tested.
					itQ = qc.getPathIterator(null, 0.001f);
				} else {

					itQ = splitter1.getPathIterator(null, 0.001f);
				}
				if (itQ.isDone()) {

					break;
				}
				float[] dataQ = new float[6];
				itQ.currentSegment(dataQ);
				boolean stop = false, reGet = false;
				double lastLength = -1;

				if (!start) {
					splitter2.reset();
					splitter2.moveTo(dataQ[0], dataQ[1]);
				}
				Point2D.Float qLastPoint, qPreLastPoint, qPreLastPrePoint;
				qLastPoint = new Point2D.Float(dataQ[0], dataQ[1]);
				qPreLastPoint = new Point2D.Float(dataQ[0], dataQ[1]);
				qPreLastPrePoint = new Point2D.Float(dataQ[0], dataQ[1]);
				while (!itQ.isDone() && !stop) {
					itQ.currentSegment(dataQ);

					lastLength = -1;
					if (start) {
						lastLength = java.awt.geom.Point2D.distance(
								lastPoint.getX(), lastPoint.getY(), dataQ[0],
								dataQ[1]);
					} else {
						lastLength = java.awt.geom.Point2D.distance(endPoint
								.getX(), endPoint.getY(), dataQ[0], dataQ[1]);
					}
					// The first vertex at or beyond startLength marks the start cut. i-- re-runs
					// the same curve in end mode, so a short curve can hold both cuts.
					if (!isStartCut && lastLength >= startLength) {
						isStartCut = true;
						reGet = true;
						fromIdx = i;
						i--;
						// When the vertex lands past the circle, the exact crossing is found on
						// the last flat piece, choosing whichever of the two hits lies within that
						// piece.
						if (lastLength > startLength) {
							LineSegment l = new LineSegment(qLastPoint.getX(),
									qLastPoint.getY(), dataQ[0], dataQ[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = lastPoint.getX();
							ci.centerY = lastPoint.getY();
							ci.radius = startLength;
							result = ci.intersect(l);
							if (result != null) {
								if (result.length >= 3
											&& !((result[1] >= Math.min(dataQ[1],
															qLastPoint.y)) && (result[1] <= Math
															.max(dataQ[1], qLastPoint.y))
															&& (result[0] >= Math.min(
																	dataQ[0], qLastPoint.x)) && (result[0] <= Math
															.max(dataQ[0], qLastPoint.x)))) {
									qLastPoint.setLocation(result[2],
											result[3]);
								} else {
									qLastPoint.setLocation(result[0],
											result[1]);
								}
								splitter1.moveTo(qLastPoint.x, qLastPoint.y);
								splitter1.lineTo(dataQ[0], dataQ[1]);
							}
						} else {
							splitter1.reset();
							splitter1.moveTo(dataQ[0], dataQ[1]);
						}

					} else if (isStartCut) {
						if (start) {
							if (!reGet) {
								splitter1.lineTo(dataQ[0], dataQ[1]);
							} else {
								reGet = false;
							}
						} else if (!isEndCut) {
							// The first vertex inside the end circle stops the walk. It is pulled
							// back to the circle edge when it lies strictly inside.
							if (lastLength <= endLength) {
								toIdx = i;
								stop = true;
								if (lastLength < endLength) {

									LineSegment l = new LineSegment(qLastPoint
											.getX(), qLastPoint.getY(), dataQ[0],
											dataQ[1]);
									ci = new ArcGeometry.CircleIntersector();
									ci.centerX = endPoint.getX();
									ci.centerY = endPoint.getY();
									ci.radius = endLength;
									result = ci.intersect(l);
									if (result != null) {
										if (result.length >= 3
												&& !((result[1] >= Math.min(
														dataQ[1], qLastPoint.y)) && (result[1] <= Math
														.max(dataQ[1],
																qLastPoint.y))
														&& (result[0] >= Math.min(
																dataQ[0],
																qLastPoint.x)) && (result[0] <= Math
														.max(dataQ[0],
																qLastPoint.x)))) {
											dataQ[0] = (float) result[2];
											dataQ[1] = (float) result[3];
										} else {
											dataQ[0] = (float) result[0];
											dataQ[1] = (float) result[1];
										}
									}
								}
							}
							// The first point was already added by moveTo.
							if (reGet) {
								splitter2.lineTo(dataQ[0], dataQ[1]);
							} else {
								reGet = true;
							}
							if (stop) {
								splitter2.lineTo(dataQ[0], dataQ[1]);
							}
						}
					}
					qPreLastPrePoint.setLocation(qPreLastPoint);
					qPreLastPoint.setLocation(qLastPoint);
					qLastPoint.setLocation(dataQ[0], dataQ[1]);
					itQ.next();
				}
				if (start && isStartCut) {
					splitter1.lineTo(coords[2], coords[3]);
				} else {
					curPoint.setLocation(coords[2], coords[3]);
				}
				break;
			case 3:
				// Unlike the line and quad tests, this one does not check isEndCut, so a cubic in
				// end mode is skipped unless the end circle lies between its two end points.
				if (isStartCut
						&& !(java.awt.geom.Point2D.distance(coords[4],
								coords[5], endPoint.getX(), endPoint.getY()) < endLength && java.awt.geom.Point2D
								.distance(curPoint.getX(), curPoint.getY(),
										endPoint.getX(), endPoint.getY()) >= endLength)) {
					curPoint.setLocation(coords[4], coords[5]);
					break;
				}
				cc.setCurve(curPoint.getX(), curPoint.getY(), coords[0],
						coords[1], coords[2], coords[3], coords[4], coords[5]);
				PathIterator itC;
				if (i != fromIdx || start) {
					itC = cc.getPathIterator(null, 0.001f);
				} else {
					itC = splitter1.getPathIterator(null);
				}
				if (itC.isDone()) {

					break;
				}
				float[] dataC = new float[6];
				itC.currentSegment(dataC);
				stop = false;
				reGet = false;
				lastLength = -1;

				if (!start) {
					splitter2.reset();
					splitter2.moveTo(dataC[0], dataC[1]);
				}
				qLastPoint = new Point2D.Float(dataC[0], dataC[1]);
				qPreLastPoint = new Point2D.Float(dataC[0], dataC[1]);
				qPreLastPrePoint = new Point2D.Float(dataC[0], dataC[1]);
				while (!itC.isDone() && !stop) {
					itC.currentSegment(dataC);

					lastLength = -1;
					if (start) {
						lastLength = java.awt.geom.Point2D.distance(
								lastPoint.getX(), lastPoint.getY(), dataC[0],
								dataC[1]);
					} else {
						lastLength = java.awt.geom.Point2D.distance(endPoint
								.getX(), endPoint.getY(), dataC[0], dataC[1]);
					}
					if (!isStartCut && lastLength >= startLength) {
						isStartCut = true;
						reGet = true;
						fromIdx = i;
						i--;
						if (lastLength > startLength) {
							LineSegment l = new LineSegment(qLastPoint.getX(),
									qLastPoint.getY(), dataC[0], dataC[1]);
							ci = new ArcGeometry.CircleIntersector();
							ci.centerX = lastPoint.getX();
							ci.centerY = lastPoint.getY();
							ci.radius = startLength;
							result = ci.intersect(l);
							if (result != null) {
								if (result.length >= 3
										&& !((result[1] >= Math.min(dataC[1],
														qLastPoint.y)) && (result[1] <= Math
														.max(dataC[1], qLastPoint.y))
														&& (result[0] >= Math.min(
																dataC[0], qLastPoint.x)) && (result[0] <= Math
														.max(dataC[0], qLastPoint.x)))) {
									qLastPoint.setLocation(result[2],
											result[3]);
								} else {
									qLastPoint.setLocation(result[0],
											result[1]);
								}
								splitter1.moveTo(qLastPoint.x, qLastPoint.y);
								splitter1.lineTo(dataC[0], dataC[1]);
							}
						} else {
							splitter1.moveTo(dataC[0], dataC[1]);
						}

					} else if (isStartCut) {
						if (start) {
							if (!reGet) {
								splitter1.lineTo(dataC[0], dataC[1]);
							} else {
								reGet = false;
							}
						} else if (!isEndCut) {
							if (lastLength <= endLength) {
								toIdx = i;
								stop = true;
								if (lastLength < endLength) {

									LineSegment l = new LineSegment(qLastPoint
											.getX(), qLastPoint.getY(), dataC[0],
											dataC[1]);
									ci = new ArcGeometry.CircleIntersector();
									ci.centerX = endPoint.getX();
									ci.centerY = endPoint.getY();
									ci.radius = endLength;
									result = ci.intersect(l);
									if (result != null) {
										if (result.length >= 3
												&& !((result[1] >= Math.min(
														dataC[1], qLastPoint.y)) && (result[1] <= Math
														.max(dataC[1],
																qLastPoint.y))
														&& (result[0] >= Math.min(
																dataC[0],
																qLastPoint.x)) && (result[0] <= Math
														.max(dataC[0],
																qLastPoint.x)))) {
											dataC[0] = (float) result[2];
											dataC[1] = (float) result[3];
										} else {
											dataC[0] = (float) result[0];
											dataC[1] = (float) result[1];
										}
									}
								}
							}
							// The first point was already added by moveTo.
							if (reGet) {
								splitter2.lineTo(dataC[0], dataC[1]);
							} else {
								reGet = true;
							}
							if (stop) {
								splitter2.lineTo(dataC[0], dataC[1]);
							}
						}
					}
					qPreLastPrePoint.setLocation(qPreLastPoint);
					qPreLastPoint.setLocation(qLastPoint);
					qLastPoint.setLocation(dataC[0], dataC[1]);
					itC.next();
				}
				if (!(start && isStartCut)) {
					curPoint.setLocation(coords[4], coords[5]);
				}

				break;
			}
			// After the start cut, all later segments are tested against the end circle.
			if (start && isStartCut) {
				start = false;
			}
		}
		gp.reset();
		// Both cuts fell in one segment, so splitter2 alone holds the trimmed path.
		if (fromIdx == toIdx) {
			gp.append(splitter2, true);
			return gp;
		}
		if (fromIdx >= 0) {
			gp.append(splitter1, true);
		} else {
			fromIdx = -1;
		}
		// An arrow that could not be placed means the arrows use up the whole path. A zero-length
		// stub at the midpoint between the start and end points is returned instead.
		if ((fromIdx < 0 && startArrow > 0) || (toIdx >= segments.size() && endArrow > 0)) {
			gp.reset();
			gp.moveTo((float) ((lastPoint.getX() + endPoint.getX()) / 2),
					(float) ((lastPoint.getY() + endPoint.getY()) / 2));
			gp.lineTo((float) ((lastPoint.getX() + endPoint.getX()) / 2),
					(float) ((lastPoint.getY() + endPoint.getY()) / 2));
			return gp;
		}
		// Segments strictly between the two cut segments are copied unchanged.
		for (int i = fromIdx + 1; i < toIdx; i++) {
			seg = segments.get(i);
			code = seg.flags;
			float[] coords = seg.values;
			switch (code) {
			case 0:
				gp.moveTo(coords[0], coords[1]);
				break;
			case 1:
				gp.lineTo(coords[0], coords[1]);
				break;
			case 2:
				gp.quadTo(coords[0], coords[1], coords[2], coords[3]);
				break;
			case 3:
				gp.curveTo(coords[0], coords[1], coords[2], coords[3],
						coords[4], coords[5]);
				break;
			case 4:
				gp.closePath();
				break;
			}
		}
		if (toIdx < segments.size()) {
			gp.append(splitter2, true);
		}
		return gp;
	}

	/**
	 * Builds the arrow at the cached point and angle for the chosen end. The caller must first run
	 * computeEndpoints or computeEndpointsBetween.
	 */
	private static GeneralPath createArrowPath(int type, int width,
			float factor, boolean isStart) {
		return (GeneralPath) ArrowMath.createArrow(type, width, factor,
						isStart ? cachedAscent : cachedSpacing, isStart ? cachedDescent
									: cachedWidthScale,
						isStart ? (int) cachedLeading : (int) cachedHeightScale);
	}

	// Stores the arrow angle in degrees, measured from the given point to the stored arrow point.
	private static void setArrowAngle(double x1, double y1, boolean isStart) {
		float x2 = isStart ? cachedAscent : cachedSpacing;
		float y2 = isStart ? cachedDescent : cachedWidthScale;
		if (isStart) {
			cachedLeading = (float) (ArcGeometry.angleBetween(x1, y1, x2, y2) / Math.PI * 180);
		} else {
			cachedHeightScale = (float) (ArcGeometry.angleBetween(x1, y1, x2, y2) / Math.PI * 180);
		}
	}

	private static void setArrowPoint(float x1, float y1, boolean isStart) {
		if (isStart) {
			cachedAscent = x1;
			cachedDescent = y1;
		} else {
			cachedSpacing = x1;
			cachedWidthScale = y1;
		}

	}

	// Takes the arrow points from the first shape and the arrow angles from the second one.
	private static void computeEndpointsBetween(Shape gp, Shape angle) {
		if (angle == null) {
			computeEndpoints(gp);
			return;
		}

		PathIterator it = gp.getPathIterator(null);
		PathIterator aIt = angle.getPathIterator(null);

		float[] data = new float[6];
		int code = -1;

		if (!it.isDone()) {
			code = it.currentSegment(data);
			setArrowPoint(data[0], data[1], true);
			it.next();
			while (!it.isDone()) {
				code = it.currentSegment(data);
				it.next();
			}
			// Closed or moveTo-only endings set no end point, so the previous value stays.
			switch (code) {
			case 1:
				setArrowPoint(data[0], data[1], false);
				break;
			case 2:
				setArrowPoint(data[2], data[3], false);
				break;
			case 3:
				setArrowPoint(data[4], data[5], false);
				break;
			}
		}
		if (!aIt.isDone()) {
			code = aIt.currentSegment(data);
			setArrowAngle(data[0], data[1], true);
			aIt.next();
			while (!aIt.isDone()) {
				code = aIt.currentSegment(data);
				aIt.next();
			}
			switch (code) {
			case 1:
				setArrowAngle(data[0], data[1], false);
				break;
			case 2:
				setArrowAngle(data[2], data[3], false);
				break;
			case 3:
				setArrowAngle(data[4], data[5], false);
				break;
			}
		}

	}

	/**
	 * The start angle uses the first point and the second vertex. The end angle uses the end point
	 * and the point before it: the previous vertex for a line, or the last control point for a
	 * curve.
	 */
	private static void computeEndpoints(Shape gp) {
		PathIterator it = gp.getPathIterator(null);
		float[] data = new float[6];
		int code = -1;
		if (!it.isDone()) {
			code = it.currentSegment(data);
			setArrowPoint(data[0], data[1], true);
			it.next();
			Point2D startPoint = new Point2D.Float(data[0], data[1]);
			Point2D endPoint = new Point2D.Float(data[0], data[1]);
			if (!it.isDone()) {
				code = it.currentSegment(data);
				it.next();
			}
			setArrowAngle(data[0], data[1], true);
			while (!it.isDone()) {
				endPoint.setLocation(startPoint);
				switch (code) {
				case 1:
					startPoint.setLocation(data[0], data[1]);
					break;
				case 2:
					startPoint.setLocation(data[2], data[3]);
					break;
				case 3:
					startPoint.setLocation(data[4], data[5]);
					break;
				}
				code = it.currentSegment(data);
				it.next();
			}
			switch (code) {
			case 1:
				setArrowPoint(data[0], data[1], false);
				setArrowAngle(startPoint.getX(), startPoint.getY(), false);
				break;
			case 2:
				setArrowPoint(data[2], data[3], false);
				setArrowAngle(data[0], data[1], false);
				break;
			case 3:
				setArrowPoint(data[4], data[5], false);
				setArrowAngle(data[2], data[3], false);
				break;
			}
		}

	}

	/**
	 * The stroke is built from advanceY with fixed values 1 and 1.
	 */
	public static DashStroke createArrowStyle(float advanceY) {
		return new DashStroke(advanceY, 1, 1);
	}
}
