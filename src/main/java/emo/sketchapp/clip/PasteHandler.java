/*
 * Pastes clipboard items into a sketch page along one of three paths chosen by paste. Object
 * clips, and clips with text roots, are copied into the page model one root entry at a time by
 * pasteIntoObjects. When the host has a document context, the clip is handed to that document at
 * its start. Otherwise pasteAsNewPage wraps the clip's text in a new text object. Copies are
 * centred in the visible bounds, groups are re-registered as object arrays, some types are
 * rendered to encoded images, and text containers are filled from the clip's text nodes in order
 * through an index shared by pasteIntoObjects, pasteTextNode and countTextNodes. Changes are
 * recorded as edits in the passed CompoundEditAction, and null is returned when the clip is
 * rejected, has nothing to paste, or was handed to the document.
 */
package emo.sketchapp.clip;

import emo.chart.model.ChartInfo;
import emo.chart.data.ChartAssistant;
import emo.office.control.SelectionHolder;
import emo.graphics.DrawingView;
import emo.graphics.arrow.ViewEdits;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.CurveUtil;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.MeasureValue;
import emo.graphics.objects.DrawingObject;
import emo.graphics.objects.ISolidContentEvent;
import emo.graphics.objects.GroupObject;
import emo.graphics.objects.ObjectBox;
import emo.graphics.objects.SolidContentInterface;
import emo.graphics.objects.ObjectArray;
import emo.doc.action.Edit;
import emo.doc.undo.CompoundEditAction;
import emo.doc.AngleUnit;
import emo.kernel.AttrOps;
import emo.image.EncodedImage;
import emo.image.ImageCodec;
import emo.link.ClipItem;
import emo.sheet.control.clipboard.PasteChecker;
import emo.sketchapp.editor.SketchActions;
import emo.sketchapp.editor.PageView;
import emo.sketchapp.geoobj.GeometryHost;
import emo.sketchapp.layout.clip.SketchLayoutUtil;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.editor2.EditContext;
import emo.ss.model.layout.ClipPasteUtil;
import emo.system.MessageBox;
import emo.runtime.config.env.Environment;
import emo.richtext.check.RangeChecker;
import emo.richtext.control.TextClipboard;
import emo.document.model.PositionUtil;
import emo.wp.editor.AppContext;
import emo.richtext.model.RichTextContainer;
import emo.doc.model.AreaRef;
import emo.doc.model.FontSource;
import emo.wp.model.CharUtil;
import emo.richtext.model.TextNode;
import emo.text.control.DocumentContext;
import emo.text.model.DocumentEditor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the controller's host for the view, model and document, and the edit context to record
 * edits for copied styled objects.
 */
public class PasteHandler {

   /**
    * Supplies the host, meaning the view holder and document context, and the document whose
    * createAddEdit records each pasted object.
    */
   private CopyController context;

   /**
    * Creates edits for copied styled objects of type-31 content. It is dereferenced without a
    * check, so setToolListener must be called before such content is pasted.
    */
   private EditContext toolListener;

   private String pasteLabel = "粘贴";

   public PasteHandler(CopyController controller) {

      this.context = controller;
   }

   public void setToolListener(EditContext listener) {

      this.toolListener = listener;
   }

   /**
    * Object clips and clips with text roots go to pasteIntoObjects. Otherwise a host with a
    * document context receives the clip, and anything else becomes a new text object. The type
    * argument is used only on the document path, which returns null, so nothing is added to cons
    * there.
    */
   public Edit paste(ClipItem item, CompoundEditAction cons,
                                      int type) {

      if (ClipPasteUtil.isObjectClip(item) || hasTextRoots(item))
         return pasteIntoObjects(item, cons);
      else if (context.getHost().getDocumentContext() != null) {
         // When any edit mode is active (editMode not -1), the paste is dropped and the current
         // selection is cancelled instead.
         if (Environment.editMode != -1) {
            SelectionHolder.getInstance().cancel();
            return null;
         }

         DocumentContext doc = AppContext.getDocument();

         // Collapsing the selection and the caret to the document start makes the paste land at
         // the start with nothing selected.
         doc.select(doc.getStart(), doc.getStart());

         AppContext.moveCaret(doc, doc.getStart(), false);

         // The paste type is passed through unchanged, and null tells the caller that no edit was
         // built here.
         doc.getHandler().pasteClip(doc, type);
         return null;
      } else
         return pasteAsNewPage(context.getHost().getViewHolder(), item, cons);
   }

   /**
    * Reports whether the first root set has an entry whose fourth field is 0x31, or is 0x70 with a
    * second field of 0x520000. A null root array means no text roots, and only roots[0] is
    * examined.
    */
   private boolean hasTextRoots(ClipItem item) {

      int[][][] roots = item.getRoots();

      if (roots == null)
         return false;

      int[][] rootSets = roots[0];

      for (int i = 0; i < rootSets.length; i++) {
         if (rootSets[i][3] == 0x31
               || (rootSets[i][3] == 0x70 && rootSets[i][1] == 0x520000))
            return true;
      }

      return false;
   }

   /**
    * Creates a 100x100 rich-text object anchored at the top-left of the current selection and
    * imports the clip text into it. It records the add, the text import, a replace of the old
    * selection and a focus change in cons, then ends cons.
    */
   private CompoundEditAction pasteAsNewPage(
         ViewHolder view, ClipItem item,
         CompoundEditAction cons) {

      AngleUnit model = view.getModel();

      DrawingObject[] objs = view.getSelectedObjects();

      // The new container uses the font source of the root's 0x1A context, so the area and the
      // later empty-paragraph check work on the same document.
      FontSource f = (FontSource) RichTextContainer.getContext(
            model.getRoot(), 0x1A).getDocument();

      AreaRef r = CharUtil.createArea(0x1A, f);

      RichTextContainer c = new RichTextContainer(
            r, null, model.getAttributes().getDefaultSet(),
            model.getRoot(), 0x1A);

      DrawingObject obj = new DrawingObject(model.getRoot(), c,
            false, view);

      obj.setOwnerView(null);

      float width = 100;
      float height = 100;
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;

      // Takes the minimum x and y over the selection. For example, objects at (30, 50) and (10,
      // 80) give (10, 50), and with no selection the object goes to (100, 100).
      if (objs != null) {
         for (int i = 0, count = objs.length; i < count; i++) {
            minX = minX > objs[i].getX() ? objs[i].getX() : minX;
            minY = minY > objs[i].getY() ? objs[i].getY() : minY;
         }
      } else {
         minX = 100;
         minY = 100;
      }

      obj.setBounds(minX, minY, width, height);

      // The add edit is built before the insert and is added to cons before the text import's
      // group. This ordering makes undo replay the text edits before the object's removal.
      Edit importEdit = view.getShapeList().createAddEdit(
            obj);

      view.insertObject(obj, true, false, true);

      obj.moveTo(minX, minY);

      DrawingView host = view.getDrawingView();

      // beginEdit comes before getEditingDocument, whose result is the import target, and it is
      // paired with endEdit after the cleanup.
      host.beginEdit();

      DocumentContext doc = (DocumentContext) host.getEditingDocument();

      doc.getHandler().beginAction(doc, 1023);

      // Undo group 2 brackets importClip, so all of its text edits come back as the single
      // compound edit srcCons.
      doc.getUndoSupport().beginGroup(2);

      TextClipboard.HANDLER.importClip(doc, item, null);

      CompoundEditAction srcCons = doc.getUndoSupport().endGroup(2);

      cons.addEdit(importEdit);

      cons.addEdit(srcCons);

      // The last paragraph's position is used to test whether the import left an empty trailing
      // paragraph.
      long stylePos = AppContext.getLastParagraphPos(doc);

      // remove last empty paragraph of document.
      if (RangeChecker.isEmptyRange(f,
            PositionUtil.getStart(f, stylePos),
            PositionUtil.getEnd(f, stylePos))
            && doc.getSelectionLength() == 0 && AppContext.getCurrentView().getSelectedObjects() != null) {
         AppContext.removeLastParagraph(doc);
      }

      // Editing and the action opened with 1023 are closed only after the paragraph cleanup, so
      // the removal falls inside them.
      host.endEdit();
      doc.getHandler().endAction(doc, 15);

      ((MeasureValue) host).setModified(true);

      // The replace edit swaps the previous selection, which may be null, for the new object, and
      // the focus edit moves focus to it. Both come after the text edits in cons.
      cons.addEdit(new ViewEdits.ReplaceEdit(
            view, objs, new DrawingObject[] { obj }));

      cons.addEdit(new ViewEdits.FocusEdit(
            obj, view));

      // cons.end is called only on this path; pasteIntoObjects returns cons without ending it.
      cons.end();

      return cons;

   }

   /**
    * Copies each root entry whose second field is one of three object codes from its source model
    * into the page model, adjusting it by type, and records add edits in cons. Only clips from
    * this app or with source types -1 to 2 are handled, and any other type returns cons untouched.
    * Returns null on a null root array, on no matching entries, or on any rejected object or text
    * node; edits already added to cons stay there.
    */
   private Edit pasteIntoObjects(ClipItem item,
                                                    CompoundEditAction cons) {

      int sourceObjectType = item.getSourceObjectType();

      ViewHolder view = context.getHost().getViewHolder();

      AngleUnit model = view.getModel();

      if (sourceObjectType == SketchActions.getAppId()
            || sourceObjectType == 2
            || sourceObjectType == 0
            || sourceObjectType == -1
            || sourceObjectType == 1) {

         int[][][] roots = item.getRoots();

         if (roots == null)
            return null;

         int[][] rootSet = roots[0];

         // count sizes the parallel arrays oldObjs and objs, so index j pairs each source object
         // with its copy for linkCopies.
         int count = 0;

         for (int i = 0; i < rootSet.length; i++) {
            if (rootSet[i][1] == 1769472
                  || rootSet[i][1] == 1777664
                  || rootSet[i][1] == 1773568) {
               count++;
            }
         }

         // An item with no matching entries returns null rather than cons.
         if (count == 0)
            return null;

         DrawingObject[] oldObjs = new DrawingObject[count];
         DrawingObject[] objs = new DrawingObject[count];

         // Text nodes are consumed in order through textRefer as rich-text containers are met, so
         // their order must follow the order of text containers in the roots.
         TextNode[] textNodes = item.getTextObjectNodes();
         int textRefer = 0;// The reference of text node.
         Object assistant = item.getAssistant();

         // j starts at -1 and advances only for matching entries, which keeps it within count.
         int j = -1;
         for (int i = 0; i < rootSet.length; i++) {
            int[] rootNode = rootSet[i];
            if (rootNode[1] == 1769472
                  || rootNode[1] == 1777664
                  || rootNode[1] == 1773568) {
               j++;
            } else {
               continue;
            }

            if (rootNode[1] == 1769472
                  || rootNode[1] == 1777664
                  || rootNode[1] == 1773568) {
               // rootNode[2] selects the source model, and rootNode[3] and rootNode[4] give the
               // key and the id of the object in it.
               AngleUnit importModel = item.getDataBinder().getUnit(rootNode[2]);

               oldObjs[j] = (DrawingObject) importModel
                     .getObject(rootNode[3], rootNode[4]);

               // A rejected object, or a content type above 10000, aborts the whole paste with a
               // warning.
               if (PasteChecker.isRejected(oldObjs[j])) {
                  MessageBox.showWarning("w10087");
                  return null;
               }

               if (oldObjs[j] != null && oldObjs[j].getContent() != null
                     && oldObjs[j].getContent().getContentType() > 10000) {
                  MessageBox.showWarning("w10087");
                  return null;
               }

               // For chart clips, the chart info stored under key 36 with the assistant's chart id
               // is bound to the source object, or to each child if it is a group, before copying.
               if (assistant instanceof ChartAssistant) {
                  ChartAssistant sb = (ChartAssistant) assistant;
                  ChartInfo chartInfo = (ChartInfo) importModel.getObject(36, sb.getChartId());
                  if (oldObjs[j].isGroup()) {
                     DrawingObject[] groupChildren = oldObjs[j].getChildren();
                     for (DrawingObject sub : groupChildren) {
                           CurveUtil.bindChart(sub, chartInfo);
                     }
                  } else {
                     CurveUtil.bindChart(oldObjs[j], chartInfo);
                  }
               }

               // Type-31 objects are not copied themselves. Their sketch objects' styles are
               // copied into the page model and relinked, and each graphic object is pasted
               // separately through pasteTextNode.
               if (oldObjs[j].getType() == 31) {
                  List relations = ((GeometryHost) oldObjs[j].getContent())
                        .getSketchObjects();
                  if (relations != null) {
                     List styles = new ArrayList();
                     for (StyledObject relation : (List<StyledObject>) relations) {
                        // Copies the relation's paint style into the page under key 0x70 with a
                        // new id, which is stored back on the copy so that it refers to its own
                        // entry.
                        int id = AttrOps.copyObject(relation.getPaintStyle(),
                              relation.getPathIndex(), relation.getStyleId(), model,
                              relation.getPathIndex(), -1,
                              536870912);
                        StyledObject styledObj = (StyledObject) model
                              .getObject(0x70, id);

                        styledObj.setStyleId(id);

                        // An offset of -1 means none; any other offset is written to attribute
                        // 0x6B of the copied paint style.
                        if (styledObj.getOffsetX() != -1) {
                              styledObj.getPaintStyle()
                                    .setObject(0x6B, styledObj.getOffsetX(), null);
                        }

                        styles.add(styledObj);
                        cons.addEdit(toolListener.createEdit(styledObj, true));
                     }

                     // The original relations and their copied styles are passed as parallel lists
                     // in iteration order.
                     SketchLayoutUtil.copyRelations(relations, styles);

                     SketchLayoutUtil.markContentObjects(styles);
                  }

                  // Add text objcct into draw view.
                  DrawingObject[] textObjs = ((GeometryHost) oldObjs[j].getContent()).getGraphicObjects();

                  if (textObjs != null) {
                     for (DrawingObject text : textObjs) {
                        // textRefer advances by the number of nodes the object uses only when
                        // pasteTextNode pasted text. A false result, for no text or for a
                        // rejection, leaves the index unchanged.
                        if (pasteTextNode(textNodes, textRefer, cons,
                              view, model, text)) {
                           textRefer += countTextNodes(text);
                        }
                     }
                  }

                  // Clearing oldObjs[j] while objs[j] stays null leaves an empty pair at j for
                  // linkCopies.
                  oldObjs[j] = null;
                  continue;
               }

               // Copies the source object into the page model under the same key with a new id,
               // which is then stored on the copy.
               int id = AttrOps.copyObject(importModel, rootNode[3],
                     rootNode[4], model, rootNode[3], -1,
                     536870912);
               objs[j] = (DrawingObject) model.getObject(rootNode[3], id);

               objs[j].setId(id);

               // Draw state 5 and a cleared selection reset the copy's view state before it is
               // placed.
               objs[j].setDrawState((byte) 5);
               objs[j].setSelected(false);

               Rectangle rect = ((PageView) view
                     .getDrawingView()).getVisibleBounds();

               float w = objs[j].getWidth();

               float h = objs[j].getHeight();

               // Centres the copy in the visible area and falls back to 40 and 30 when it does not
               // fit. For example, width 800 and w 200 give x 300, while w 900 gives -50 and so
               // 40.
               float x = (rect.width - w) / 2;

               x = (x > 0) ? x : 40;

               float y = (rect.height - h) / 2;

               y = (y > 0) ? y : 30;

               objs[j].moveTo(rect.x + x, rect.y + y);

               // Type-21 groups are re-registered. Unregistered members get ids under key 49,
               // registered members lose their group index, and the group entry is replaced by an
               // ObjectArray of the members.
               if (objs[j].getType() == 21) {
                  objs[j].setSelected(false);
                  objs[j].prepareGroup();
                  ObjectBox group = (ObjectBox) objs[j];

                  DrawingObject[] members = group.getChildren();

                  for (int r = 0; r < members.length; r++) {

                     if (members[r].getRegisteredId() == -1) {
                        int itemId = model
                              .addObject(49, members[r]);
                        members[r].setId(itemId);
                     } else {
                        members[r].setGroupIndex(-1);
                     }

                     members[r].refresh();
                  }

                  ObjectArray objList = new ObjectArray(
                        model, members.length);

                  objList.setObjects(members, 0);

                  // The old content entry under key 26 and the group's own entry under key 49 are
                  // cleared before the array is added, so only the array holds this group.
                  model.setObject(26,
                        objs[j].getContentId(), null);

                  model.setObject(49,
                        id, null);

                  int itemId = model.addObject(
                        49, objList);

                  id = itemId;

                  // objs[j] now refers to the object stored under the array's new id, and id
                  // follows it, so the image update and the add edit below target that entry.
                  objs[j] = (DrawingObject) model.getObject(
                        49, itemId);
                  objs[j].setId(id);
               } else if (objs[j].getType() == 31) {
                  List relations = ((GeometryHost) objs[j].getContent()).getSketchObjects();
                  if (relations != null) {
                     List styles = new ArrayList();
                     for (StyledObject relation : (List<StyledObject>) relations) {
                        int styleId = AttrOps.copyObject(relation.getPaintStyle(),
                              relation.getPathIndex(), relation.getStyleId(), model,
                              relation.getPathIndex(), -1,
                              536870912);
                        StyledObject styledObj = (StyledObject) model
                              .getObject(0x70, styleId);

                        styledObj.setStyleId(styleId);

                        styles.add(styledObj);
                        cons.addEdit(toolListener.createEdit(styledObj, true));
                     }

                     SketchLayoutUtil.copyRelations(relations, styles);
                  }

                  // Add text objcct into drawing view.
                  DrawingObject[] textObjs = ((GeometryHost) objs[j].getContent()).getGraphicObjects();

                  if (textObjs != null) {
                     for (int t = 0; t < textObjs.length; t++) {
                        cons.addEdit(((ShapeList) context.getDocument()).createAddEdit(textObjs[t]));
                     }
                  }

                  continue;

               } else if (objs[j].getType() == 18) {
                  objs[j].setLineType(7);
                  objs[j].setStartArrow(0);
                  objs[j].setEndArrow(0);
                  objs[j].setArrowSize(0);
               }

               if (objs[j] != null) {
                  // Types 8, 17, 5, 6, 3 and 13 are rendered to an encoded image. The copy is
                  // serialized and encoded, the old image attribute under key 48 is removed, the
                  // image is set and placed in the model, and the copy is stored back under key
                  // 49.
                  if ((objs[j] != null && objs[j]
                        .getType() == 8)
                        || objs[j].getType() == 17
                        || objs[j].getType() == 5
                        || objs[j].getType() == 6
                        || objs[j].getType() == 3
                        || objs[j].getType() == 13) {
                     String flexText = ImageCodec.encode(InteractionGuard.serialize(
                           new DrawingObject[] { objs[j] }, true));
                     model.removeAttr(48, objs[j]
                           .getImageId());
                     EncodedImage flexObject = new EncodedImage(flexText);
                     objs[j].setImage(flexObject);
                     flexObject.place(model);
                     Dimension size = new Dimension(flexObject.getImageWidth(),
                           flexObject.getImageHeight());
                     model.setObject(49, id,
                           objs[j]);
                  } else {
                     SolidContentInterface content = objs[j]
                           .getContent();
                     // Content that raises state-change events gets the view as its listener.
                     if (content != null
                           && content instanceof ISolidContentEvent) {
                        ((ISolidContentEvent) content)
                              .addStateChangeListener(view);
                     }
                     if (content != null
                           && content instanceof RichTextContainer) {

                        // Takes the next unused text node. The object is rejected if that node
                        // carries objects, fields or flag 1.
                        TextNode node = null;

                        if (textNodes != null
                              && textRefer < textNodes.length
                              && textNodes[textRefer] != null) {
                           node = textNodes[textRefer++];
                        }
                        if (node.hasObjects() || node.hasFields() || node.hasFlag(1)) {
                           MessageBox.showWarning("w10087");
                           return null;
                        }
                        cons.addEdit(ClipPasteUtil
                              .pasteTextContent(
                                    (RichTextContainer) content, node, objs[j], false,
                                    null, true));
                     } else if (objs[j] instanceof GroupObject) {
                        // Each rich-text child of a group uses its own text node. Here notes and
                        // content types above 10000 are rejected as well.
                        GroupObject objBox = (GroupObject) objs[j];
                        objBox.prepareGroup();
                        DrawingObject[] children = objBox.getChildren();
                        for (int k = 0; k < children.length; k++) {
                           if (children[k].getContent() instanceof RichTextContainer) {

                              TextNode node = null;

                              if (textNodes != null
                                    && textRefer < textNodes.length
                                    && textNodes[textRefer] != null) {
                                 node = textNodes[textRefer++];
                              }
                              if (node.hasObjects() || node.hasFields() || node.hasNotes() || node.hasFlag(1)) {
                                 MessageBox.showWarning("w10087");
                                 return null;
                              }
                              if (children[k] != null && children[k].getContent() != null && children[k].getContent().getContentType() > 10000) {
                                 MessageBox.showWarning("w10087");
                                 return null;
                              }

                              cons.addEdit(ClipPasteUtil.pasteTextContent(
                                    (RichTextContainer) children[k].getContent(), node, children[k], false,
                                    null, true));
                           }
                        }

                     }

                     objs[j].refresh();

                  }

               }

               // Records the add of the final copy, which for a type-21 group is the array entry.
               cons.addEdit(context.getDocument().createAddEdit(objs[j]));
            } else {
               MessageBox.showWarning("w10087");
               return null;
            }
         }

         // Pairs each source object with its copy by index; type-31 entries are null on both
         // sides.
         InteractionGuard.linkCopies(oldObjs, objs);

      }

      return cons;
   }

   /**
    * Copies a text object into the page model and pastes the text node
    * at the given index into it; returns whether a text node was pasted.
    */
   private boolean pasteTextNode(TextNode[] nodes,
         int time, CompoundEditAction cons, ViewHolder view,
         AngleUnit page, DrawingObject oldObj) {
      // Set once any text node is pasted, because the caller advances its index only then.
      boolean changed = false;

      DrawingObject obj = null;
      // The source is read from its own model under key 49, so graphic objects must be registered
      // there.
      int id = AttrOps.copyObject(oldObj.getModel(), 49,
            oldObj.getId(), page, 49, -1, 536870912);

      obj = (DrawingObject) page.getObject(
            49, id);

      obj.setId(id);

      obj.setDrawState((byte) 5);
      obj.setSelected(false);

      // Uses the same centring as pasteIntoObjects, with fallbacks of 40 and 30.
      Rectangle rect = ((PageView) view.getDrawingView())
            .getVisibleBounds();

      float w = obj.getWidth();

      float h = obj.getHeight();

      float x = (rect.width - w) / 2;

      x = (x > 0) ? x : 40;

      float y = (rect.height - h) / 2;

      y = (y > 0) ? y : 30;

      obj.moveTo(rect.x + x, rect.y + y);

      // Groups are re-registered as an ObjectArray in the same steps as pasteIntoObjects.
      if (obj.getType() == 21) {
         obj.setSelected(false);

         obj.prepareGroup();

         ObjectBox group = (ObjectBox) obj;

         DrawingObject[] members = group.getChildren();

         for (int r = 0; r < members.length; r++) {

            if (members[r].getRegisteredId() == -1) {
               int itemId = page.addObject(49, members[r]);
               members[r].setId(itemId);
            } else {
               members[r].setGroupIndex(-1);
            }

            members[r].refresh();
         }

         ObjectArray objList = new ObjectArray(
               page, members.length);

         objList.setObjects(members, 0);

         page.setObject(26,
               obj.getContentId(), null);

         page.setObject(49,
               id, null);

         int itemId = page.addObject(
               49, objList);

         id = itemId;

         obj = (DrawingObject) page.getObject(49,
               itemId);
         obj.setId(id);

      } else if (obj.getType() == 18) {
         obj.setLineType(7);
         obj.setStartArrow(0);
         obj.setEndArrow(0);
         obj.setArrowSize(0);
      }

      if (obj != null) {
         if ((obj != null && obj.getType() == 8) || obj.getType() == 17
               || obj.getType() == 5 || obj.getType() == 6
               || obj.getType() == 3 || obj.getType() == 13) {
            String flexText = ImageCodec.encode(InteractionGuard.serialize(new DrawingObject[] { obj }, true));
            page.removeAttr(48, obj.getImageId());
            EncodedImage flexObject = new EncodedImage(flexText);
            obj.setImage(flexObject);
            flexObject.place(page);
            page.setObject(49, id, obj);
         } else {
            SolidContentInterface content = obj
                  .getContent();
            if (content != null && content instanceof ISolidContentEvent) {
               ((ISolidContentEvent) content)
                     .addStateChangeListener(view);
            }
            if (content != null && content instanceof RichTextContainer) {

               // A single text object reads nodes[time] without advancing, because only the caller
               // keeps the shared index; countTextNodes reports 1 for this case.
               TextNode node = null;

               if (nodes != null && time < nodes.length
                     && nodes[time] != null) {
                  node = nodes[time];
               }
               // A rejection returns false before this object's add edit is recorded, so the
               // caller leaves its index unchanged.
               if (node.hasObjects() || node.hasFields() || node.hasNotes() || node.hasFlag(1)) {
                  MessageBox.showWarning("w10087");
                  return false;
               }
               cons.addEdit(ClipPasteUtil
                     .pasteTextContent((RichTextContainer) content, node, obj, false,
                           null, true));
               changed = true;
            } else if (obj instanceof GroupObject) {
               GroupObject objBox = (GroupObject) obj;
               objBox.prepareGroup();
               DrawingObject[] children = objBox.getChildren();
               for (int k = 0; k < children.length; k++) {
                  if (children[k].getContent() instanceof RichTextContainer) {

                     TextNode node = null;

                     if (nodes != null
                           && time < nodes.length
                           && nodes[time] != null) {
                        // Group children advance the local time so that each rich-text child gets
                        // the next node. countTextNodes counts the same children, so the caller
                        // skips that many.
                        node = nodes[time++];
                     }
                     if (node.hasObjects() || node.hasFields() || node.hasNotes() || node.hasFlag(1)) {
                        MessageBox.showWarning("w10087");
                        return false;
                     }
                     if (children[k] != null && children[k].getContent() != null && children[k].getContent().getContentType() > 10000) {
                        MessageBox.showWarning("w10087");
                        return false;
                     }

                     cons.addEdit(ClipPasteUtil.pasteTextContent(
                           (RichTextContainer) children[k].getContent(), node,
                           children[k], false, null, true));
                     changed = true;
                  }
               }

            }

            obj.refresh();

         }

      }

      // The add edit is recorded even when no text was pasted, for example for image-rendered
      // types.
      cons.addEdit(context.getDocument().createAddEdit(obj));

      return changed;
   }

   /**
    * Returns how many text nodes pasteTextNode uses for the object.
    */
   private int countTextNodes(DrawingObject obj) {
      // Rich-text objects and any non-group object count as one node, while groups count their
      // rich-text children. For example, three children with two text containers give 2.
      if (obj.getContent() instanceof RichTextContainer || !obj.isGroup())
         return 1;
      int count = 0;
      DrawingObject[] children = obj.getChildren();
      for (int k = 0; k < children.length; k++) {
         if (children[k].getContent() instanceof RichTextContainer)
            count++;
      }
      return count;
   }

   /**
    * Inserts text nodes, starting at index time, into the object's rich-text container or into
    * each rich-text child of a group, after lifting the text limit and setting container type
    * 0x1A. Returns the next unused index, so time 2 with two text children returns 4. nodes must
    * hold an entry for every container reached, or the array access throws.
    */
   private int bindTextNodes(DrawingObject obj, TextNode[] nodes, int time) {
      SolidContentInterface content = obj.getContent();
      obj.setTextLimit(Integer.MAX_VALUE);
      if (content instanceof RichTextContainer) {
         RichTextContainer richText = (RichTextContainer) content;
         richText.setContainerType(0x1A);
         DocumentEditor texts = ((RichTextContainer) content).getEditor().getDocument();
         AreaRef r = ((RichTextContainer) content).getRange();
         texts.insertNode(nodes[time++], r);

      } else if (obj.isGroup()) {
         DrawingObject[] objs = obj.getChildren();
         for (int i = 0; i < objs.length; i++) {
            content = objs[i].getContent();
            objs[i].setTextLimit(Integer.MAX_VALUE);
            if (content instanceof RichTextContainer) {
               RichTextContainer richText = (RichTextContainer) content;
               richText.setContainerType(0x1A);
               DocumentEditor texts = ((RichTextContainer) content).getEditor().getDocument();
               AreaRef r = ((RichTextContainer) content).getRange();
               texts.insertNode(nodes[time++], r);
            }
         }

         return time;
      }

      return time;
   }
}
