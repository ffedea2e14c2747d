/*
 * Builds a view for a formula node. It reads the node's element type from the document attributes,
 * and for element type 10002 also its template type. It then asks GraphicsFactory for the matching
 * view kind.
 */
package emo.text.layout;

import emo.core.layout.GraphicsFactory;
import emo.doc.model.AttributeWriter;
import emo.system.ErrorLog;
import emo.text.layout.LayoutNode;
import emo.text.model.DocumentEditor;
import emo.text.model.FormulaNode;

public class ViewFactory {
	public ViewFactory() {
	}

	/**
	 * Returns null for any element type other than the three tested. It also returns null, after
	 * logging, for a template type with no case, so callers must check the result.
	 */
	static final LayoutNode create(DocumentEditor mDoc, FormulaNode aNode) {
		AttributeWriter ar = mDoc.getAttributes();
		int eType = ar.getElementType(aNode.getId());

		if (eType == 10002) {
			switch (ar.getTemplateType(aNode.getId())) {
				case 11:
					return GraphicsFactory.createView(aNode, (short) 22,
							mDoc);
				case 12:
					return GraphicsFactory.createView(aNode, (short) 23,
							mDoc);
				case 13:
					return GraphicsFactory.createView(aNode, (short) 24,
							mDoc);
				case 14:
					return GraphicsFactory.createView(aNode, (short) 25,
							mDoc);
				case 15:
					return GraphicsFactory.createView(aNode, (short) 26,
							mDoc);
				// Template 16 maps to kind 28, not 27, because kind 27 is used for element type
				// 10003.
				case 16:
					return GraphicsFactory.createView(aNode, (short) 28,
							mDoc);
				case 17:
					return GraphicsFactory.createView(aNode, (short) 29,
							mDoc);
				default:
					ErrorLog
							.log(
									"user292, emo.nequ.view.ViewFactory.create(), unknown template type");
					return null;
			}
		} else if (eType == 10001) {
			return GraphicsFactory.createView(aNode,
					(short) 21, mDoc);
		} else if (eType == 10003) {
			return GraphicsFactory
					.createView(aNode, (short) 27, mDoc);
		}
		return null;
	}
}
