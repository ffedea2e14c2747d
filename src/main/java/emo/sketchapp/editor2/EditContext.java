/*
 * Declares the editing context over a set of StyledObject models. It builds Edit objects for one
 * model or a list, and keeps an undo history through addEdit, undo, redo and commit. It holds the
 * current selection of ISketchObj items and notifies registered ModelListener instances. Models
 * are reached by index through getModelAt and indexOf. The context is ended with release.
 */
package emo.sketchapp.editor2;

import emo.api.view.SelectionModel;
import emo.doc.action.Edit;
import emo.doc.AngleUnit;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.edit.action.InsertTextAction;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.common.data.ObjectName;

import java.util.ArrayList;
import java.util.List;

public interface EditContext {
    Edit createEdit(StyledObject model, boolean flag);

    Edit createEditForList(List items, boolean flag);

    void removeEdit(StyledObject model);

    Edit createRemoveEdit(List items);

    void addListener(ModelListener listener);

    void removeListener(ModelListener listener);

    int getIndexAt(int index);

    ArrayList<ISketchObj> getSelection();

    /**
     * The pages of the sketch: the one shown and the one selected.
     */
    SelectionModel getSelectionModel();

    StyledObject getCurrentModel();

    /**
     * Leaves no coordinate frame current.
     */
    void clearCurrentModel();

    AngleUnit getPaintStyle();

    boolean isModified();

    void undo();

    void redo();

    int indexOf(StyledObject model);

    StyledObject getModelAt(int index);

    /**
     * Takes the text as a char array plus an x, y position as doubles, and returns an ObjectName
     * rather than an Edit.
     */
    ObjectName createTextEdit(StyledObject model, char[] text, double x, double y, boolean flag);

    void setSelection(List<ISketchObj> selection);

    int getCountAt(int index);

    void setCount(int count);

    void clearModelSelection();

    void commit();

    void addModel(StyledObject model);

    void setToolListener(InsertTextAction action);

    InsertTextAction getToolListener();

    void setNameFor(Edit edit, String name);

    /**
     * Puts the edit into the undo history as it is.
     */
    void addEdit(Edit edit);

    void setHandler(AnimationUtil handler);

    void applyToModel(StyledObject model, boolean flag);

    /**
     * The list form takes ISketchObj items, while applyToModel takes a single StyledObject.
     */
    void applyToModels(List<ISketchObj> models, boolean flag);

    void moveModel(StyledObject model, float x, float y);

    void flush();

    void release();
}
