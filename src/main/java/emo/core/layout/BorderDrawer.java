package emo.core.layout;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import emo.graphics.util.SharedShapes;

/**
 * Draws the borders of formula templates: the opening bracket (corner) and the closing bracket
 * (edge) of a kind in a box. The kinds are the delimiter codes of linear input: 0 bar, 1 double
 * bar, 2 angle, 3 curly, 4 round, 5 square, 6 square turned the other way (] opening, [ closing),
 * 7 ceiling, 8 floor, 9 and 10 white square (9 as [, 10 turned); other kinds are drawn square.
 * Orientations 0 and 1 put the brackets at the left and right, 2 and 3 at the top and bottom.
 */
public class BorderDrawer {

	public final Line2D.Float line = SharedShapes.line;

	public void drawCorner(Graphics2D g, float left, float top, float right, float bottom,
			float width, int kind, int orientation) {
		draw(g, left, top, right, bottom, width, kind, orientation, false);
	}

	public void drawEdge(Graphics2D g, float left, float top, float right, float bottom,
			float width, int kind, int orientation) {
		draw(g, left, top, right, bottom, width, kind, orientation, true);
	}

	private void draw(Graphics2D g, float left, float top, float right, float bottom,
			float width, int kind, int orientation, boolean closing) {
		// the shape is built as an opening bracket in a unit box (x across, y along the content)
		GeneralPath p = new GeneralPath();
		switch (kind) {
		case 4:
			p.moveTo(1, 0);
			// The curve's middle lies at x 0.5, halfway across, not at the box edge.
			p.quadTo(0, 0.5f, 1, 1);
			break;
		case 3:
			p.moveTo(1, 0);
			p.quadTo(0.5f, 0, 0.5f, 0.25f);
			// The tip of the brace reaches the box edge at the middle.
			p.quadTo(0.5f, 0.5f, 0, 0.5f);
			p.quadTo(0.5f, 0.5f, 0.5f, 0.75f);
			p.quadTo(0.5f, 1, 1, 1);
			break;
		case 2:
			p.moveTo(1, 0);
			p.lineTo(0, 0.5f);
			p.lineTo(1, 1);
			break;
		case 0:
			// The bar sits in the middle, so mirroring for the closing side leaves it in place.
			p.moveTo(0.5f, 0);
			p.lineTo(0.5f, 1);
			break;
		case 1:
			p.moveTo(0.25f, 0);
			p.lineTo(0.25f, 1);
			p.moveTo(0.75f, 0);
			p.lineTo(0.75f, 1);
			break;
		case 8:
			p.moveTo(0, 0);
			p.lineTo(0, 1);
			p.lineTo(1, 1);
			break;
		case 7:
			p.moveTo(1, 0);
			p.lineTo(0, 0);
			p.lineTo(0, 1);
			break;
		case 6:
		case 10:
			// Drawn as ] for the opening side; the closing mirror turns it into [.
			p.moveTo(0, 0);
			p.lineTo(1, 0);
			p.lineTo(1, 1);
			p.lineTo(0, 1);
			break;
		default:
			// Kind 5, kind 9 and any unknown kind take this plain square bracket.
			p.moveTo(1, 0);
			p.lineTo(0, 0);
			p.lineTo(0, 1);
			p.lineTo(1, 1);
			break;
		}
		AffineTransform t = new AffineTransform();
		t.translate(left, top);
		t.scale(right - left, bottom - top);
		// Every orientation other than 0 and 1 swaps the axes, not just 2 and 3.
		if (orientation != 0 && orientation != 1) {
			// across is now the height of the box and along its width
			t.concatenate(new AffineTransform(0, 1, 1, 0, 0, 0));
		}
		if (closing) {
			// Concatenated last, the mirror acts first: x becomes 1 - x in the unit box before the
			// swap. With orientations 2 and 3 it therefore swaps top and bottom.
			t.translate(1, 0);
			t.scale(-1, 1);
		}
		Stroke old = g.getStroke();
		g.setStroke(new BasicStroke(width));
		// The path is transformed before it is stroked, so the box's scale does not stretch the
		// line width.
		g.draw(t.createTransformedShape(p));
		// The caller's stroke is put back.
		g.setStroke(old);
	}
}
