/*
 * Connects a drawing host and its ShapeList to the clipboard helpers used by the sketch editor.
 * The constructor attaches the host's view holder to the host. The copier and the paste handler
 * (held as `selector`) are each built on first request, with this controller passed in so they can
 * reach its host and document.
 */
package emo.sketchapp.clip;

import emo.doc.AngleUnit;
import emo.graphics.BaseController;
import emo.graphics.DrawingHost;
import emo.graphics.GraphicsDocument;
import emo.graphics.arrow.ViewHolder;

import java.beans.PropertyChangeEvent;

public class CopyController extends BaseController {

	private ViewHolder view;
	/**
	 * Handed out by getDocument as a GraphicsDocument, so ShapeList must be assignable to that
	 * type.
	 */
	private ShapeList document;

	private SelectionCopier copier;
	private PasteHandler selector;

	public CopyController(DrawingHost host, ShapeList document, AngleUnit model) {
		super(host);
		this.document = document;
		this.view = host.getViewHolder();
		this.view.attach(host, true);
	}

	public DrawingHost getHost() {
		return host;
	}

	public GraphicsDocument getDocument() {
		return document;
	}

	/**
	 * Built lazily on first call; passing null to setCopier makes the next call build a fresh
	 * copier for this controller.
	 */
	public SelectionCopier getCopier() {
		if (copier == null) {
			copier = new SelectionCopier(this);
		}
		return copier;
	}

	public void setCopier(SelectionCopier copier) {
		this.copier = copier;
	}

	public PasteHandler getSelector() {
		if (selector == null) {
			selector = new PasteHandler(this);
		}
		return selector;
	}

	public void setSelector(PasteHandler selector) {
		this.selector = selector;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
	}
}
