/*
 * Copies the host's current selection onto a ClipItem, or hands the request to the host's document
 * context when one exists. Each selected object is cloned into the binder's unit and described by
 * one root row. Alongside that, the copier collects rich-text nodes from plain shapes and from
 * group children, copies linked contents, and adds a preview image for some single shapes. It also
 * stores a top-left reference point. In cut mode the selection is then deleted, and that
 * deletion's Edit is returned; a plain copy returns null.
 */
package emo.sketchapp.clip;

import emo.runtime.config.env.Environment;
import emo.doc.AngleUnit;
import emo.doc.AttrStore;
import emo.common.BarKey;
import emo.kernel.AttrOps;
import emo.doc.action.Edit;
import emo.fc.util.BitUtil;
import emo.graphics.objects.ContentLinker;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.GroupObject;
import emo.graphics.objects.SolidContentInterface;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.arrow.ViewManager;
import emo.image.util.ImageUtil;
import emo.link.ClipItem;
import emo.office.control.SelectionHolder;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.richtext.node.TextObjectNode;
import emo.sketchapp.editor.SketchActions;
import emo.sheet.transfer.ClipAssistant;
import emo.ss.model.clip.ClipHelper;
import emo.text.control.DocumentContext;

import java.awt.Image;
import java.util.ArrayList;

public class SelectionCopier {

	private CopyController sController;

	public SelectionCopier(CopyController sController) {
		this.sController = sController;
	}

	/**
	 * With a document context present, no ClipItem is filled: either the SelectionHolder singleton
	 * processes the request, or (when runMode is -1) the context's document transfers itself. Both
	 * paths return null.
	 */
	public Edit copySelection(int type, ClipItem clipItem) {

		if (sController.getHost().getDocumentContext() != null) {
			if (Environment.runMode != -1) {
				SelectionHolder.getInstance().process();
				return null;
			} else {
				DocumentContext doc = (DocumentContext) sController.getHost().getDocumentContext();
				doc.getDocument().transfer(doc);
				return null;
			}

		}

		return fillClip(clipItem, sController.getHost().getViewHolder(), type);
	}

	/**
	 * Returns null, with the ClipItem left untouched, when nothing is selected; when the view has
	 * no model, only the source application type has been set.
	 */
	private Edit fillClip(ClipItem clipItem, ViewHolder view, int type) {
		ArrayList textNode = new ArrayList();
		DrawingObject[] objects = sController.getHost().getViewHolder().getSelectedObjects();
		if (objects == null)
			return null;

		int len = objects.length;
		int[][][] linkSets;
		// Makes sure slot 0 exists, since the new rows are merged into linkSets[0] further down.
		if ((linkSets = clipItem.getRoots()) == null || linkSets.length == 0)
			linkSets = new int[1][][];

		// 缓存数据
		clipItem.setSourceApplicationType(SketchActions.getAppId());

		BarKey irObjectAdapter = clipItem.getDataBinder();

		AngleUnit model = view.getModel();

		if (model == null)
			return null;

		int srcVersionID = model.getIndex();
		clipItem.setSourceBinderName(model.getBook().getName());

		// Clones go into the binder's unit with the same index as the source model, so the
		// clipboard copy stays apart from the live objects.
		AngleUnit target = irObjectAdapter.getUnit(srcVersionID);
		clipItem.setSourceSheetID(view.getModel().getParent().getIndex());
		int[][] group = new int[len][];

		DrawingObject[] cloneObjects = new DrawingObject[len];
		for (int i = 0; i < len; i++) {
			DrawingObject object = objects[i];
			int id = object.getId();
			int geoId = -1;
			int tStyleId = -1;
			object.getContent();

			// 复制主体对象
			int _id = AttrOps.copyObject(model, 49, id, target, 49, geoId, 268435456);
			DrawingObject obj = (DrawingObject) target.getObject(49, _id);
			obj.setId(_id);

			// 处理属性信息
			copyAttributes(obj);

			cloneObjects[i] = obj;
			// One row of seven ints per clone, holding the source object's type, the source model
			// index and the clone's new id.
			group[i] = new int[] { 1, objects[i].getDoorsObjectType(), srcVersionID,
					49, _id, -1, -1 };

			// Text is taken from the object's own rich-text content. Only when the object has none
			// and is a group are the children's rich-text contents collected instead, with null
			// children skipped.
			SolidContentInterface text = objects[i].getContent();
			if (text != null && text instanceof RichTextContainer) {
				RichTextContainer richTextContainer = (RichTextContainer) text;
				AreaRef areaRef = richTextContainer.getRange();
				TextObjectNode textObjectNode = richTextContainer.getEditor().getClipSupport().createNode(clipItem.getDataBinder(), areaRef);
				textNode.add(textObjectNode);
			} else if (objects[i] instanceof GroupObject) {
				DrawingObject[] cs = ((GroupObject) objects[i]).getChildren();
				for (int k = 0; k < cs.length; k++) {
					if (cs[k] == null)
						continue;

					text = cs[k].getContent();
					if (text != null && text instanceof RichTextContainer) {
						RichTextContainer richTextContainer = (RichTextContainer) text;
						AreaRef areaRef = richTextContainer.getRange();
						TextObjectNode textObjectNode = richTextContainer.getEditor().getClipSupport().createNode(clipItem.getDataBinder(),
								areaRef);
						textNode.add(textObjectNode);
					}
				}
			}
		}

		int[][] olds = linkSets[0];
		int[][] roots;
		// New rows are appended after any existing rows. For example, 2 old rows and 3 selected
		// objects give 5 roots: the old ones at 0–1 and the new ones at 2–4.
		if (olds == null || olds.length == 0) {
			roots = group;
		} else {
			roots = new int[olds.length + len][];
			System.arraycopy(olds, 0, roots, 0, olds.length);
			System.arraycopy(group, 0, roots, olds.length, len);
		}
		linkSets[0] = roots;

		if (textNode.size() > 0)
			clipItem.setTextObjectNodes((TextObjectNode[]) textNode.toArray(new TextObjectNode[0]));

		clipItem.setRoots(linkSets);

		clipItem.setCut(type == 1);
		ClipHelper.storeObjects(clipItem, cloneObjects, 4);

		// Runs after storeObjects, pairing each source with the clone at the same index;
		// copyContents and relink depend on the same index pairing.
		InteractionGuard.linkCopies(objects, cloneObjects);

		// 把 Content 对象复制
		model.getBook().getContentManager().copyContents(clipItem, model.getResources(), objects, cloneObjects);
		ContentLinker.relink(objects, cloneObjects);

		// Copy完时放入的选中图形的图片
		int type1 = 0;
		int shapeCount = objects.length;
		// A preview is made only for one selected object of these shape types. The BMP entry is
		// added only if saving the temp file succeeds; its name is the temp directory plus the
		// current milliseconds.
		if (shapeCount == 1) {
			type1 = objects[0].getShapeType();
			if (type1 == 14 || type1 == 3 || type1 == 13 || type1 == 0) {
				// 当只有一个图形时候取目标对象
				Image image = InteractionGuard.createImage(objects, true);
				String value = ImageUtil.encode(image);
				clipItem.setData(ClipItem.IMAGE_DATAFLAVOR, value);
				String fileName = new StringBuilder(String.valueOf(BitUtil.getTempDir())).append(System.currentTimeMillis())
						.append(".bmp").toString();
				if (ImageUtil.saveImage(image, fileName)) {
					clipItem.setData(ClipItem.BMP_DATAFLAVOR, fileName);
				}
			}
		}
		// 取左上角的节点作为参考点
		int lyX = -1;
		int lyY = -1;
		// -1 means "not set yet", so the first object always sets both values. For example, x
		// spans 10–40 and 25–5 give min(10, 5) = 5.
		for (int i = 0; i < shapeCount; i++) {
			lyX = lyX > Math.min(objects[i].getStartX(), objects[i].getEndX()) || lyX == -1
					? Math.min(objects[i].getStartX(), objects[i].getEndX())
					: lyX;
			lyY = lyY > Math.min(objects[i].getStartY(), objects[i].getEndY()) || lyY == -1
					? Math.min(objects[i].getStartY(), objects[i].getEndY())
					: lyY;
		}

		ClipHelper.storeSourceObjects(clipItem, objects);
		ClipAssistant assistantData = new ClipAssistant(model.getBook().getName(), model.getIndex());
		// 记录剪切板的布尔值和参考坐标点(左上角)
		assistantData.setHasContainer(ViewManager.findContainer(objects[0]) != null);
		// Negative results are clamped to 0.
		assistantData.setX(lyX < 0 ? 0 : lyX);
		assistantData.setY(lyY < 0 ? 0 : lyY);
		clipItem.setAssistant(assistantData);
		clipItem.setSourceBinderName(model.getBook().getName());
		clipItem.setSourceSheetID(model.getIndex());
		clipItem.setDelayFlag(true);

		// For a cut, the returned Edit is whatever deleteSelection produces.
		if (type == 1)
			return view.deleteSelection(true);

		return null;
	}

	private void copyAttributes(DrawingObject obj) {
		AttrStore attributes = obj.getAttributes();
		attributes.setAttribute(268435479, obj.getBaseStyleIndex(), true);
		attributes.setAttribute(268435483, obj.getLayoutIndex(), true);
		attributes.setAttribute(268435479, obj.getStyleIndex(), true);
		attributes.setAttribute(268435481, obj.getFormatIndex(), true);
		attributes.setAttribute(268435480, obj.getPropertyIndex(), true);
		attributes.setAttribute(268435471, obj.getSharedAttrIndex(), true);
		attributes.setAttribute(268435474, obj.getExtraIndex(), true);
	}
}
