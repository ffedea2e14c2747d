/*
 * Inserts math formula templates at the caret or selection of a text document.
 * insertFormulaTemplate is the entry point. It asks once about saving unsupported content, then
 * stops for contexts that are disabled, read-only, locked or refused by FontQuery, and closes
 * popups, the navigator and any in-place editing. With no context it takes one from the active
 * text tool instead. It then picks an insertion point, either by replacing the selection or
 * through moveToNextCell, and for widths 0 to 8 hands the work to one of nine apply helpers, which
 * write through FormulaEditor or FormulaConverter. A document mark taken before writing places the
 * caret afterward, and the change is wrapped in two nested begin and end edits and reported as one
 * undoable edit; insertCharacter uses the same mark and caret steps for a single character.
 */
package app.formula;

import emo.table.header.DocumentState;
import emo.undo.ObjectFactory;
import emo.graphics.EditorView;
import emo.sheet.view.TextTool;
import emo.resource.Navigator;
import emo.formula.convert.EditHelper;
import emo.formula.convert.FormulaConverter;
import emo.formula.convert.FormulaEditor;
import emo.graphics.arrow.InteractionGuard;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.undo.info.ObjectInfo;
import emo.formula.control.dialog.MatrixDialog;
import emo.system.ControlSystem;
import emo.system.MessageBox;
import emo.core.math.util.FormulaUtils;
import emo.core.math.symbol.SymbolUtils;
import emo.wp.editor.AppContext;
import emo.doc.core.FontQuery;
import emo.richtext.model.RichTextContainer;
import emo.core.control.ViewUtils;
import emo.doc.model.AttributeWriter;
import emo.text.control.DocumentContext;
import emo.text.font.FontFlags;
import emo.text.model.AttrSet;
import emo.text.model.DocumentEditor;

import java.awt.Dimension;

/**
 * Has only static methods and no fields, so nothing is kept between calls; all state lives in the
 * DocumentContext, its document and the host's DocumentState.
 */
public class FormulaInput
{
    /**
     * Returns true only when the user picks answer 2 in the message box, and insertFormulaTemplate
     * then stops at once. If the host's state is already flagged, it returns false without
     * prompting.
     */
    public static boolean confirmSaveUnsupported(DocumentContext dc)
    {
        DocumentState state = dc.getDocument().getRoot().getHost().getDocumentState();
        if(state.isSaveConfirmed())
        {
            return false;
        }
        else
        {
            int result = MessageBox.showMessage("", -3, -2, "\u8be5\u6587\u4ef6\u4e2d\u5305\u542b\u65e0\u6cd5\u4fdd\u5b58\u7684\u5bf9\u8c61\uff0c\u60a8\u662f\u5426\u8981\u4fdd\u5b58\u4e3a\u79d1\u6280\u6587\u6863(\u8bfe\u4ef6\u6f14\u793a)\u6587\u4ef6\u7c7b\u578b\uff1f");
            // Answer 2 returns before the flag is set, so the same prompt is shown again on the
            // next insertion into this document.
            if(result == 2)
            {
                return true;
            }
            // Any other answer is stored on the host's state, so every later call returns false
            // straight away without showing the box.
            state.setSaveConfirmed(true);
            return false;
        }
    }

    // size.width selects the template group, size.height the item inside it
    public static void insertFormulaTemplate(DocumentContext dc, Dimension size)
    {
        // These steps act on dc; with none, the active text tool's path below gives the context.
        if(dc != null)
        {
            // The save prompt runs before the enabled, editable, lock and FontQuery checks, so it
            // can appear even when one of those checks then rejects the context.
            if(confirmSaveUnsupported(dc))
            {
                return;
            }
            if(!dc.isEnabled())
            {
                return;
            }
            if(!dc.isEditable())
            {
                return;
            }
            if(dc.isLocked())
            {
                return;
            }
            // A false result from FontQuery stops the call before mark or block mode is touched
            // and before any input is committed.
            if(!FontQuery.canInsert(dc))
            {
                return;
            }
            // Both selection modes are only switched off here and are never turned back on after
            // the insertion.
            if(dc.isMarkMode())
            {
                dc.setMarkMode(false);
            }
            if(dc.isBlockMode())
            {
                dc.setBlockMode(false);
            }
            // commitInput runs before resetInput, so pending input is handled before the context's
            // input state is cleared and the template is written.
            AppContext.commitInput(dc);
            AppContext.resetInput(dc);
            // The context's own popup is closed first, then every popup through ViewUtils, and
            // then the navigator when dc has one.
            ViewUtils.closePopup(dc);
            ViewUtils.closeAllPopups();
            Navigator navigator = dc.getNavigator();

            if(navigator != null)
            {
                navigator.close();
            }
            // An in-place editing session on the view holder is stopped before dc itself is
            // edited.
            if(dc.getViewHolder().getSession().isEditing())
            {
                dc.getViewHolder().stopEditing();
            }
        }
        // Without a context, the active text tool supplies one: its selected object, or a new text
        // object, is opened for editing and the session's editing component becomes dc.
        if(dc == null && ControlSystem.getActiveTool() instanceof TextTool)
        {
            TextTool tool = (TextTool)ControlSystem.getActiveTool();
            int type = tool.getToolType();
            // Tool types 4, 0 and 6 end the call here with nothing inserted and no edit begun.
            if(type == 4 || type == 0 || type == 6)
            {
                return;
            }
            EditorView editorView = tool.getEditorView();
            DrawingObject shape[] = editorView.getViewHolder().getSelectedObjects();

            ObjectInfo undoObjectInfo = null;
            DrawingObject drawingObject = null;
            // Only the first selected object is checked. If it can be edited it is reused and no
            // undo record is made; otherwise a new text object is created and inserted, and the
            // record from insertObject is kept.
            if(shape != null && InteractionGuard.isEditable(shape[0]))
            {
                drawingObject = shape[0];
            }
            else
            {
                drawingObject = ObjectFactory.createTextObject(editorView, editorView.getViewHolder());
                undoObjectInfo = editorView.getViewHolder().insertObject(drawingObject);
            }
            editorView.getViewHolder().setSelected(drawingObject, true);
            // Starting edit on the selected object makes its editing component the context for the
            // rest of the call; the cast requires that component to be a DocumentContext.
            editorView.getViewHolder().getSession().startEditing(drawingObject);
            dc = (DocumentContext)editorView.getViewHolder().getSession().getEditingComponent();
            dc.beginEdit();
            // The record of the newly inserted object is added to the edit begun just above, so it
            // is part of the same edit as the template.
            if(undoObjectInfo != null)
            {
                dc.getUndoSupport().getCurrentEdit().addObjectInfo(undoObjectInfo);
            }
        }
        else
        {
            dc.beginEdit();
        }
        // Every path that reaches this line has now called beginEdit twice, once in the branch
        // above and once here. The two endEdit calls at the end, or the pair in the moveToNextCell
        // failure branch, close both.
        dc.beginEdit();

        DocumentEditor editor = dc.getDocument();
        // docpos starts as the selection start; moveToNextCell may replace it below, and each
        // apply helper writes at whatever value it then holds.
        long docpos = dc.getStart();
        // Width 7 with height 9, 10 or 11 opens a MatrixDialog on dc at docpos instead of writing
        // a template, with byte pairs 1 and 5, 5 and 1, or 5 and 5, and the method returns at
        // once.
        if(size.width == 7)
        {
            if(size.height == 9)
            {
                new MatrixDialog(ControlSystem.getMainFrame(), dc, docpos, (byte)1, (byte)5);
                return;
            }
            else if(size.height == 10)
            {
                new MatrixDialog(ControlSystem.getMainFrame(), dc, docpos, (byte)5, (byte)1);
                return;
            }
            else if(size.height == 11)
            {
                new MatrixDialog(ControlSystem.getMainFrame(), dc, docpos, (byte)5, (byte)5);
                return;
            }
        }
        // When isContentAt holds, the selection is replaced in place, and a negative width returns
        // here. Otherwise moveToNextCell chooses the point: with docpos 40 and end 45 it removes
        // five characters, puts a newline at 40 and writing starts at 41.
        if(EditHelper.isContentAt(editor, docpos))
        {
            if(size.width < 0)
            {
                return;
            }
            long end = dc.getEnd();
            // With an empty selection docpos equals end and nothing is removed; otherwise the end
            // - docpos selected characters are deleted so the template takes their place.
            if(docpos != end)
            {
                dc.remove(docpos, end - docpos);
            }
        }
        else
        {
            // A -1 result means moveToNextCell found no usable position. Both endEdit calls close
            // the two edits begun above before returning, and no undo entry is fired.
            if((docpos = moveToNextCell(dc, docpos)) == -1L)
            {
                dc.endEdit();
                dc.endEdit();
                return;
            }
        }
        // A mark is set at the insertion point before anything is written. After writing, where
        // the mark has moved to bounds the range that gets re-laid out.
        int markerIdx = editor.addMarker(docpos, true);
        // One attribute writer from the document is shared by every helper below for the fonts and
        // styles they set on what they write.
        AttributeWriter sa = editor.getAttributeWriter();
        // Each case passes the same dc, size, editor, docpos and writer to one helper. A width
        // outside 0 to 8 writes nothing but still ends the edits, places the caret and fires the
        // undo entry.
        switch(size.width)
        {
        case 0:
            applyRelationSymbols(dc, size, editor, docpos, sa);
            break;

        case 1:
            applyAngleSymbols(dc, size, editor, docpos, sa);
            break;

        case 2:
            applySetSymbols(dc, size, editor, docpos, sa);
            break;

        case 3:
            applyOperatorSymbols(dc, size, editor, docpos, sa);
            break;

        case 4:
            applyIntegralSymbols(dc, size, editor, docpos, sa);
            break;

        case 5:
            applyLetterSymbols(dc, size, editor, docpos, sa);
            break;

        case 6:
            applyTableSymbols(dc, size, editor, docpos, sa);
            break;

        case 7:
            applyMatrixSymbols(dc, size, editor, docpos, sa);
            break;

        case 8:
            applyBracketSymbols(dc, size, editor, docpos, sa);
            break;
        }
        // The inner edit is ended before the mark offset is read and the caret placed.
        dc.endEdit();
        // docpos1 is where the mark markerIdx stands after insertion. Together with docpos it
        // defines the range passed to locateCaret.
        long docpos1 = editor.markerOffset(markerIdx);
        // locateCaret receives the first insertion point and the mark's new offset; for a template
        // written from 12 whose mark ends at 20, the range handed over is 12 to 20.
        LayoutMetrics.locateCaret(dc, docpos, docpos1);
        // The undo entry is fired before the outer edit is ended, under the literal name shown.
        dc.fireUndoableEdit("公式模板");
        dc.endEdit();
    }

    /**
     * Heights 0 to 4 each write one empty slot with writeRadical and pass height plus 5 as the
     * last argument, so height 2 passes 7. Any other height writes nothing.
     */
    private static void applyBracketSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        if(size.height == 0)
        {
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                ""
            }, 5);
        }
        else if(size.height == 1)
        {
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                ""
            }, 6);
        }
        else if(size.height == 2)
        {
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                ""
            }, 7);
        }
        else if(size.height == 3)
        {
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                ""
            }, 8);
        }
        else if(size.height == 4)
        {
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                ""
            }, 9);
        }
    }

    /**
     * Heights 0 to 8 call writeLimit with an array of empty strings whose length always equals the
     * product of the two counts after it; 3 and 3 gives nine strings, 1 and 4 gives four. Heights
     * 9, 10 and 11 never reach here with width 7, because insertFormulaTemplate opens MatrixDialog
     * for them.
     */
    private static void applyMatrixSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        if(size.height == 0)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", ""
            }, 1, 2);
        }
        else if(size.height == 1)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", ""
            }, 2, 1);
        }
        else if(size.height == 2)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", "", ""
            }, 2, 2);
        }
        else if(size.height == 3)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", ""
            }, 1, 3);
        }
        else if(size.height == 4)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", ""
            }, 3, 1);
        }
        else if(size.height == 5)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", "", "", "", "", "", "", 
                ""
            }, 3, 3);
        }
        else if(size.height == 6)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", "", ""
            }, 1, 4);
        }
        else if(size.height == 7)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", "", ""
            }, 4, 1);
        }
        else if(size.height == 8)
        {
            FormulaEditor.writeLimit(dc, editor, sa, docpos, new String[] {
                "", "", "", "", "", "", "", "", 
                "", "", "", "", "", "", "", ""
            }, 4, 4);
        }
        else
        {
            // In these strings the entries of a row are joined by & and rows by @, as in the 2 by
            // 2 body a_11 & a_12 @ a_21 & a_22. Heights 100 to 102 and 103 to 105 build the same 2
            // by 2, 3 by 3 and m by n bodies between different delimiters. Every string given to
            // convertText in this class ends with a space, and any other height here writes
            // nothing.
            FormulaConverter formulaConvert = new FormulaConverter(dc, docpos, ' ');
            if(size.height == 100)
            {
                formulaConvert.convertText("\u251C({\u2593{{a_11 }&{a_12 }@{a_21 }&{a_22 }} }\u2524) ");
            }
            else if(size.height == 101)
            {
                formulaConvert.convertText("\u251C({\u2593{{a_11 }&{a_12 }&{a_13 }@{a_21 }&{a_22 }&{a_23 }@{a_31 }&{a_32 }&{a_33 }} }\u2524) ");
            }
            else if(size.height == 102)
            {
                // The m by n body uses the \cdots, \vdots and \ddots keywords for the entries it
                // leaves out, in the same row and column layout as the explicit ones.
                formulaConvert.convertText("\u251C({\u2593{{a_11 }&{\\cdots }&{a_1n }@{\\vdots }&{\\ddots }&{\\vdots }@{a_m1 }&{\\cdots }&{a_mn }} }\u2524) ");
            }
            else if(size.height == 103)
            {
                formulaConvert.convertText("\u251C|{\u2593{{a_11 }&{a_12 }@{a_21 }&{a_22 }} }\u2524| ");
            }
            else if(size.height == 104)
            {
                formulaConvert.convertText("\u251C|{\u2593{{a_11 }&{a_12 }&{a_13 }@{a_21 }&{a_22 }&{a_23 }@{a_31 }&{a_32 }&{a_33 }} }\u2524| ");
            }
            else if(size.height == 105)
            {
                formulaConvert.convertText("\u251C|{\u2593{{a_11 }&{\\cdots }&{a_1n }@{\\vdots }&{\\ddots }&{\\vdots }@{a_m1 }&{\\cdots }&{a_mn }} }\u2524| ");
            }
        }
    }

    /**
     * Each height from 0 to 19 picks two numbers passed as writeMatrix's arows and acols, and a
     * string array of one or two empty slots. An int array of the same length filled with 102 goes
     * with it.
     */
    private static void applyTableSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        int arows = 0;
        int acols = 0;
        int as[] = null;
        String as1[] = null;
        if(size.height == 0)
        {
            as1 = (new String[] {
                ""
            });
            // Heights run in groups of three over arows 13, 14 and 0, and only the 0 item has two
            // slots. acols is fixed per group: 3 for heights 0 to 2, 2 for 3 to 5, 4 for 6 to 8,
            // 39 for 9 to 11, 40 for 12 to 14, 41 for 15 to 17, and 27 for 18 and 19.
            arows = 13;
            acols = 3;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 1)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 3;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 2)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 3;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 3)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 2;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 4)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 2;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 5)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 2;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 6)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 4;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 7)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 4;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 8)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 4;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 9)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 39;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 10)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 39;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 11)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 39;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 12)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 40;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 13)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 40;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 14)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 40;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 15)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 41;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 16)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 41;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 17)
        {
            as1 = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 41;
            as = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 18)
        {
            as1 = (new String[] {
                ""
            });
            arows = 13;
            acols = 27;
            as = (new int[] {
                102
            });
        }
        else
        if(size.height == 19)
        {
            as1 = (new String[] {
                ""
            });
            arows = 14;
            acols = 27;
            as = (new int[] {
                102
            });
        }
        else
        {
            // A height outside 0 to 19 writes one space at docpos and skips writeMatrix.
            editor.insertString(docpos, " ", null);
            return;
        }
        FormulaEditor.writeMatrix(dc, editor, sa, docpos, as1, arows, acols, as);
    }

    /**
     * Heights 100 to 103 insert a fixed letter, X, Y, a or b, and give that one character font
     * type 11, with index 0 for the capitals and 11 for the lower-case letters. Height 104 and
     * every height above it insert nothing. Lower heights insert one empty slot and then set a
     * font type and index on one character at docpos.
     */
    private static void applyLetterSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        if(size.height >= 100)
        {
            if(size.height == 100)
            {
                EditHelper.insertText(dc, docpos, 11, new String[] {
                    "X"
                });
                AttrSet hs = new AttrSet();
                sa.setFontType(hs, 11);
                sa.setFontIndex(hs, 0);
                editor.setAttributes(docpos, 1L, hs);
            }
            else if(size.height == 101)
            {
                EditHelper.insertText(dc, docpos, 11, new String[] {
                    "Y"
                });
                AttrSet hs1 = new AttrSet();
                sa.setFontType(hs1, 11);
                sa.setFontIndex(hs1, 0);
                editor.setAttributes(docpos, 1L, hs1);
            }
            else if(size.height == 102)
            {
                EditHelper.insertText(dc, docpos, 11, new String[] {
                    "a"
                });
                AttrSet hs2 = new AttrSet();
                sa.setFontType(hs2, 11);
                sa.setFontIndex(hs2, 11);
                editor.setAttributes(docpos, 1L, hs2);
            }
            else if(size.height == 103)
            {
                EditHelper.insertText(dc, docpos, 11, new String[] {
                    "b"
                });
                AttrSet hs3 = new AttrSet();
                sa.setFontType(hs3, 11);
                sa.setFontIndex(hs3, 11);
                editor.setAttributes(docpos, 1L, hs3);
            }
            else
            if(size.height == 104)
            {
            }
            return;
        }
        EditHelper.insertText(dc, docpos, 11, new String[] {
            ""
        });
        // Heights 0 to 5 use font type 11 and heights 6 to 11 use type 12, each with the index
        // sequence 0, 11, 10, 3, 2, 4. A height outside 0 to 24 leaves hs4 empty, so the final
        // setAttributes applies a set with nothing in it.
        AttrSet hs4 = new AttrSet();
        if(size.height == 0)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 0);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 1)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 11);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 2)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 10);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 3)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 3);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 4)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 2);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 5)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 4);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 6)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 0);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 7)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 11);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 8)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 10);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 9)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 3);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 10)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 2);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 11)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 4);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 12)
        {
            // Heights 12 to 17 use type 11 with indexes 22, 23, 24, 44, 14, 15. Heights 18 to 24
            // use type 12 with 22, 23, 24, 44, 13, 15, 14, so the last indexes differ in count and
            // order between the two types.
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 22);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 13)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 23);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 14)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 24);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 15)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 44);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 16)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 14);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 17)
        {
            sa.setFontType(hs4, 11);
            sa.setFontIndex(hs4, 15);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 18)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 22);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 19)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 23);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 20)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 24);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 21)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 44);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 22)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 13);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 23)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 15);
            editor.setAttributes(docpos, 1L, hs4);
        }
        else if(size.height == 24)
        {
            sa.setFontType(hs4, 12);
            sa.setFontIndex(hs4, 14);
            editor.setAttributes(docpos, 1L, hs4);
        }
        editor.setAttributes(docpos, 1L, hs4);
    }

    private static void applyIntegralSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        // In every branch asbstyles has four entries whose non-negative values are exactly 0 to
        // as.length - 1, each once, with -1 in the rest. For the two strings sign and empty slot,
        // that is 0, -1, -1, 1.
        byte asbstyles[] = null;
        int arows = 1;
        String as[] = null;
        if(size.height == 0)
        {
            as = (new String[] {
                "\u222B", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 1)
        {
            as = (new String[] {
                "\u222B", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 2)
        {
            as = (new String[] {
                "\u222B", "", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 3)
        {
            as = (new String[] {
                "\u222B", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 4)
        {
            as = (new String[] {
                "\u222B", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 5)
        {
            as = (new String[] {
                "\u222B", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 6)
        {
            as = (new String[] {
                "\u222C", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 7)
        {
            as = (new String[] {
                "\u222C", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 8)
        {
            as = (new String[] {
                "\u222C", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 9)
        {
            as = (new String[] {
                "\u222D", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 10)
        {
            as = (new String[] {
                "\u222D", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 11)
        {
            as = (new String[] {
                "\u222D", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 12)
        {
            as = (new String[] {
                "\u222E", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 13)
        {
            as = (new String[] {
                "\u222E", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 14)
        {
            as = (new String[] {
                "\u222E", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 15)
        {
            as = (new String[] {
                "\u222F", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 16)
        {
            as = (new String[] {
                "\u222F", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 17)
        {
            as = (new String[] {
                "\u222F", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 18)
        {
            as = (new String[] {
                "\u2230", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 19)
        {
            as = (new String[] {
                "\u2230", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 20)
        {
            as = (new String[] {
                "\u2230", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 21)
        {
            as = (new String[] {
                "\u2233", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 22)
        {
            as = (new String[] {
                "\u2233", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 23)
        {
            as = (new String[] {
                "\u2233", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 24)
        {
            as = (new String[] {
                "\u2232", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 25)
        {
            as = (new String[] {
                "\u2232", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 26)
        {
            as = (new String[] {
                "\u2232", "", ""
            });
            arows = 2;
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        {
            // Heights 100 to 105 build a differential such as dx, or a symbol followed by x or y,
            // as the single slot of writeRadical with last argument 0. Heights from 27 to 99,
            // above 105 or below 0 write an empty slot the same way.
            String s = "";
            if(size.height == 100)
            {
                s = "dx";
            }
            else if(size.height == 101)
            {
                s = "dy";
            }
            else if(size.height == 102)
            {
                String s1 = "\\partial";
                // toSymbol turns the backslash keyword into its symbol text and x is appended, so
                // the slot holds that symbol followed by x; the y and \Delta branches below work
                // the same way.
                String s3 = SymbolUtils.toSymbol(s1);
                s = (new StringBuilder(String.valueOf(s3))).append("x").toString();
            }
            else if(size.height == 103)
            {
                String s2 = "\\partial";
                String s4 = SymbolUtils.toSymbol(s2);
                s = (new StringBuilder(String.valueOf(s4))).append("y").toString();
            }
            else if(size.height == 104)
            {
                String s5 = "\\Delta";
                String s7 = SymbolUtils.toSymbol(s5);
                s = (new StringBuilder(String.valueOf(s7))).append("x").toString();
            }
            else if(size.height == 105)
            {
                String s6 = "\\Delta";
                String s8 = SymbolUtils.toSymbol(s6);
                s = (new StringBuilder(String.valueOf(s8))).append("y").toString();
            }
            FormulaEditor.writeRadical(dc, editor, sa, docpos, new String[] {
                s
            }, 0);
            return;
        }
        FormulaEditor.writeScript(dc, editor, sa, docpos, as, arows, asbstyles, true, false);
    }

    private static void applyOperatorSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        byte asbstyles[] = null;
        int arows = 1;
        String as[] = null;
        if(size.height == 0)
        {
            as = (new String[] {
                "\u2211", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 1)
        {
            as = (new String[] {
                "\u2211", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 2)
        {
            as = (new String[] {
                "\u2211", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 3)
        {
            as = (new String[] {
                "\u2211", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
            arows = 2;
        }
        else
        if(size.height == 4)
        {
            as = (new String[] {
                "\u2211", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
            arows = 2;
        }
        else
        if(size.height == 5)
        {
            as = (new String[] {
                "\u220F", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 6)
        {
            as = (new String[] {
                "\u220F", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 7)
        {
            as = (new String[] {
                "\u220F", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 8)
        {
            as = (new String[] {
                "\u220F", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
            arows = 2;
        }
        else
        if(size.height == 9)
        {
            as = (new String[] {
                "\u220F", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
            arows = 2;
        }
        else
        if(size.height == 10)
        {
            as = (new String[] {
                "\u2210", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 11)
        {
            as = (new String[] {
                "\u2210", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 12)
        {
            as = (new String[] {
                "\u2210", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 13)
        {
            as = (new String[] {
                "\u2210", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
            arows = 2;
        }
        else
        if(size.height == 14)
        {
            as = (new String[] {
                "\u2210", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
            arows = 2;
        }
        else
        if(size.height == 15)
        {
            as = (new String[] {
                "\u2229", ""
            });
            asbstyles = (new byte[] {
                0, -1, -1, 1
            });
        }
        else
        if(size.height == 16)
        {
            as = (new String[] {
                "\u2229", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
        }
        else
        if(size.height == 17)
        {
            as = (new String[] {
                "\u2229", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
        }
        else
        if(size.height == 18)
        {
            as = (new String[] {
                "\u2229", "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, 2
            });
            arows = 2;
        }
        else
        if(size.height == 19)
        {
            as = (new String[] {
                "\u2229", "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, 3
            });
            arows = 2;
        }
        else
        {
            FormulaConverter formulaConvert = new FormulaConverter(dc, docpos, ' ');
            if(size.height == 100)
            {
                // Height 100 inserts its text straight through dc and does not use the converter
                // built just above.
                dc.insertString(docpos, "x\u2192a", null);
            }
            else if(size.height == 101)
            {
                formulaConvert.convertText("\u2211^{n}_{i=1}{x_i } ");
            }
            else if(size.height == 102)
            {
                formulaConvert.convertText("\u2211^{n}_{i=1}{x_i^2 } ");
            }
            else if(size.height == 103)
            {

                // The character is built from its numeric code and placed between x_i and x, so
                // the converter gets that single character and not an ASCII hyphen.
                char minus = 8722;
                formulaConvert.convertText((new StringBuilder("\u2211^{n}_{i=1}{(x_i ")).append(minus).append("x)^2 } ").toString());
            }
            else if(size.height == 104)
            {
                formulaConvert.convertText("\u2211^{n}_{i=1}{a_i } ");
            }
            else if(size.height == 105)
            {
                formulaConvert.convertText("\u220F^{n}_{i=1}{a_i } ");
            }
            else if(size.height == 106)
            {
                // Heights 106 and 107 use the \cap keyword over different letters, and 108 uses
                // \cup, all with the same ^{n}_{i=1} bounds.
                formulaConvert.convertText("\\cap ^{n}_{i=1}{X_i } ");
            }
            else if(size.height == 107)
            {
                formulaConvert.convertText("\\cap ^{n}_{i=1}{A_i } ");
            }
            else if(size.height == 108)
            {
                formulaConvert.convertText("\\cup ^{n}_{i=1}{A_i } ");
            }
            return;
        }
        FormulaEditor.writeScript(dc, editor, sa, docpos, as, arows, asbstyles, true, false);
    }

    private static void applySetSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        byte asbstyles[] = null;
        String as[] = null;
        // arows defaults to 2 and flag to false. Heights 0 to 2 keep both, 3 to 5 set arows 0, 6
        // to 8 set 1, 9 to 11 set 2 with flag true, and 12 to 14 set 1 with flag true.
        int arows = 2;
        boolean flag = false;
        if(size.height == 0)
        {
            as = (new String[] {
                ""
            });
            // Within each group of three, the first item uses asbstyles position 1, the second
            // position 2 and the third both; heights 6 to 14 also fill position 0 with the first
            // slot.
            asbstyles = (new byte[] {
                -1, 0, -1, -1
            });
        }
        else
        if(size.height == 1)
        {
            as = (new String[] {
                ""
            });
            asbstyles = (new byte[] {
                -1, -1, 0, -1
            });
        }
        else
        if(size.height == 2)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                -1, 0, 1, -1
            });
        }
        else
        if(size.height == 3)
        {
            as = (new String[] {
                ""
            });
            asbstyles = (new byte[] {
                -1, 0, -1, -1
            });
            arows = 0;
        }
        else
        if(size.height == 4)
        {
            as = (new String[] {
                ""
            });
            asbstyles = (new byte[] {
                -1, -1, 0, -1
            });
            arows = 0;
        }
        else
        if(size.height == 5)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                -1, 0, 1, -1
            });
            arows = 0;
        }
        else
        if(size.height == 6)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
            arows = 1;
        }
        else
        if(size.height == 7)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
            arows = 1;
        }
        else
        if(size.height == 8)
        {
            as = (new String[] {
                "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, -1
            });
            arows = 1;
        }
        else
        if(size.height == 9)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
            arows = 2;
            flag = true;
        }
        else
        if(size.height == 10)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
            arows = 2;
            flag = true;
        }
        else
        if(size.height == 11)
        {
            as = (new String[] {
                "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, -1
            });
            arows = 2;
            flag = true;
        }
        else
        if(size.height == 12)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
            arows = 1;
            flag = true;
        }
        else
        if(size.height == 13)
        {
            as = (new String[] {
                "", ""
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
            arows = 1;
            flag = true;
        }
        else
        if(size.height == 14)
        {
            as = (new String[] {
                "", "", ""
            });
            asbstyles = (new byte[] {
                0, 1, 2, -1
            });
            arows = 1;
            flag = true;
        }
        else
        if(size.height == 100)
        {
            as = (new String[] {
                "x", "2"
            });
            // Heights 100 to 103 put their second string in position 1 and heights 104 to 109 in
            // position 2, following the same pattern as the empty templates above. Any other
            // height writes one space and returns.
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
        }
        else
        if(size.height == 101)
        {
            as = (new String[] {
                "y", "2"
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
        }
        else
        if(size.height == 102)
        {
            as = (new String[] {
                "a", "2"
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
        }
        else
        if(size.height == 103)
        {
            as = (new String[] {
                "b", "2"
            });
            asbstyles = (new byte[] {
                0, 1, -1, -1
            });
        }
        else
        if(size.height == 104)
        {
            as = (new String[] {
                "X", "i"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        }
        else
        if(size.height == 105)
        {
            as = (new String[] {
                "Y", "i"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        }
        else if(size.height == 106)
        {
            as = (new String[] {
                "x", "i"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        } else if(size.height == 107)
        {
            as = (new String[] {
                "y", "i"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        } else if(size.height == 108)
        {
            as = (new String[] {
                "\u03BC", "X"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        } else if(size.height == 109)
        {
            as = (new String[] {
                "\u03C3", "X"
            });
            asbstyles = (new byte[] {
                0, -1, 1, -1
            });
        } else
        {
            editor.insertString(docpos, " ", null);
            return;
        }
        // This call passes flag and true as its last two arguments, while the integral and
        // operator helpers pass true and false.
        FormulaEditor.writeScript(dc, editor, sa, docpos, as, arows, asbstyles, flag, true);
    }

    /**
     * Heights 5 and 6 write a fraction with one or two empty slots, and heights 100 to 112 convert
     * fixed expressions. Heights up to 4, plus 7 and 8, reach one writeMatrix call at the end.
     */
    private static void applyAngleSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        String as[] = null;
        // The test sends 5, 6 and every height from 9 upward into the first block. Heights 9 to 99
        // and above 112 then build a converter but write nothing, while 7 and 8 are excluded so
        // they reach writeMatrix.
        if(size.height > 4 && size.height != 7 && size.height != 8)
        {
            if(size.height == 5)
            {
                FormulaEditor.writeFraction(dc, editor, sa, docpos, new String[] {
                    ""
                });
            }
            else
            if(size.height == 6)
            {
                FormulaEditor.writeFraction(dc, editor, sa, docpos, new String[] {
                    "", ""
                });
            }
            else
            {
                FormulaConverter formulaConvert = new FormulaConverter(dc, docpos, ' ');
                if(size.height == 100)
                {
                    formulaConvert.convertText("\u03C0/6 ");
                }
                else if(size.height == 101)
                {
                    formulaConvert.convertText("\u03C0/4 ");
                }
                else if(size.height == 102)
                {
                    formulaConvert.convertText("\u03C0/3 ");
                }
                else if(size.height == 103)
                {
                    formulaConvert.convertText("\u03C0/2 ");
                }
                else if(size.height == 104)
                {
                    formulaConvert.convertText("{2\u03C0}/3 ");
                }
                else if(size.height == 105)
                {
                    formulaConvert.convertText("{5\u03C0}/6 ");
                }
                else if(size.height == 106)
                {
                    formulaConvert.convertText("\u221A2 ");
                }
                else if(size.height == 107)
                {
                    formulaConvert.convertText("\u221A3 ");
                }
                else if(size.height == 108)
                {
                    formulaConvert.convertText("1/2 ");
                }
                else if(size.height == 109)
                {
                    formulaConvert.convertText("\u221A2 /2 ");
                }
                else if(size.height == 110)
                {
                    formulaConvert.convertText("\u221A3 /2 ");
                }
                else if(size.height == 111)
                {
                    formulaConvert.convertText("\u221A{a^2 +b^2 } ");
                }
                else if(size.height == 112)
                {
                    // minus is a char built from its numeric code, and a char written as an octal
                    // escape follows b. Both go into the converter text as single characters, and
                    // the same minus also appears inside the root.
                    char minus = 8722;
                    formulaConvert.convertText((new StringBuilder("{")).append(minus).append("b").append('\261').append("\u221A{b^2 ").append(minus).append("4ac} }/2a ").toString());
                }
                return;
            }
            return;
        }
        // Heights 0 to 4 pass two empty slots with arows 0, 0, 1, 1, 2 and acols 0. Heights 1 and
        // 3 add the int pair 102, 102, while 0, 2 and 4 pass null. Height 7 passes one slot with
        // arows 15, and height 8 two slots with arows 4, both with acols 0.
        int arows = 0;
        int acols = 0;
        int as1[] = null;
        if(size.height == 0)
        {
            as = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 0;
        }
        else
        if(size.height == 1)
        {
            as = (new String[] {
                "", ""
            });
            arows = 0;
            acols = 0;
            as1 = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 2)
        {
            as = (new String[] {
                "", ""
            });
            arows = 1;
            acols = 0;
        }
        else
        if(size.height == 3)
        {
            as = (new String[] {
                "", ""
            });
            arows = 1;
            acols = 0;
            as1 = (new int[] {
                102, 102
            });
        }
        else
        if(size.height == 4)
        {
            as = (new String[] {
                "", ""
            });
            arows = 2;
            acols = 0;
        }
        else
        if(size.height == 7)
        {
            as = (new String[] {
                ""
            });
            arows = 15;
        }
        else
        if(size.height == 8)
        {
            as = (new String[] {
                "", ""
            });
            arows = 4;
        }
        FormulaEditor.writeMatrix(dc, editor, sa, docpos, as, arows, acols, as1);
    }

    /**
     * Heights up to 29 wrap one empty slot in the pair chosen by lBracket and rBracket, 30 writes
     * two brackets, 31 to 34 write a matrix, and 100 to 104 convert fixed expressions. Heights 35
     * to 99 and above 104 build a converter but write nothing.
     */
    private static void applyRelationSymbols(DocumentContext dc, Dimension size, DocumentEditor editor, long docpos, AttributeWriter sa)
    {
        if(size.height <= 29)
        {
            // Both sides default to 4, so a branch that sets only one side keeps 4 on the other:
            // height 8 gives 5 and 4, height 16 gives 4 and -1. Heights 16 to 29 each put -1 on
            // exactly one side, and a height at or below 29 that no branch names, such as a
            // negative one, keeps 4 and 4.
            int lBracket = 4;
            int rBracket = 4;
            String as[] = {
                ""
            };
            if(size.height == 0)
            {
                as[0] = "";
                lBracket = 4;
                rBracket = 4;
            }
            else
            if(size.height == 1)
            {
                as[0] = "";
                lBracket = 5;
                rBracket = 5;
            }
            else
            if(size.height == 2)
            {
                as[0] = "";
                lBracket = 3;
                rBracket = 3;
            }
            else
            if(size.height == 3)
            {
                as[0] = "";
                lBracket = 2;
                rBracket = 2;
            }
            else
            if(size.height == 4)
            {
                as[0] = "";
                lBracket = 0;
                rBracket = 0;
            }
            else
            if(size.height == 5)
            {
                as[0] = "";
                lBracket = 1;
                rBracket = 1;
            }
            else
            if(size.height == 6)
            {
                as[0] = "";
                lBracket = 8;
                rBracket = 8;
            }
            else
            if(size.height == 7)
            {
                as[0] = "";
                lBracket = 7;
                rBracket = 7;
            }
            else
            if(size.height == 8)
            {
                as[0] = "";
                lBracket = 5;
            }
            else
            if(size.height == 9)
            {
                as[0] = "";
                rBracket = 5;
            }
            else
            if(size.height == 10)
            {
                as[0] = "";
                lBracket = 0;
                rBracket = 2;
            }
            else
            if(size.height == 11)
            {
                as[0] = "";
                lBracket = 2;
                rBracket = 0;
            }
            else
            if(size.height == 12)
            {
                as[0] = "";
                lBracket = 5;
                rBracket = 6;
            }
            else
            if(size.height == 13)
            {
                as[0] = "";
                lBracket = 6;
                rBracket = 5;
            }
            else
            if(size.height == 14)
            {
                as[0] = "";
                lBracket = 6;
                rBracket = 6;
            }
            else
            if(size.height == 15)
            {
                as[0] = "";
                lBracket = 9;
                rBracket = 9;
            }
            else
            if(size.height == 16)
            {
                as[0] = "";
                rBracket = -1;
            }
            else
            if(size.height == 17)
            {
                as[0] = "";
                lBracket = -1;
            }
            else
            if(size.height == 18)
            {
                as[0] = "";
                lBracket = 5;
                rBracket = -1;
            }
            else
            if(size.height == 19)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 5;
            }
            else
            if(size.height == 20)
            {
                as[0] = "";
                lBracket = 3;
                rBracket = -1;
            }
            else
            if(size.height == 21)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 3;
            }
            else
            if(size.height == 22)
            {
                as[0] = "";
                lBracket = 2;
                rBracket = -1;
            }
            else
            if(size.height == 23)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 2;
            }
            else
            if(size.height == 24)
            {
                as[0] = "";
                lBracket = 0;
                rBracket = -1;
            }
            else
            if(size.height == 25)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 0;
            }
            else
            if(size.height == 26)
            {
                as[0] = "";
                lBracket = 1;
                rBracket = -1;
            }
            else
            if(size.height == 27)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 1;
            }
            else
            if(size.height == 28)
            {
                as[0] = "";
                lBracket = 9;
                rBracket = -1;
            }
            else
            if(size.height == 29)
            {
                as[0] = "";
                lBracket = -1;
                rBracket = 9;
            }
            FormulaEditor.writeBracket(dc, editor, sa, docpos, as, lBracket, rBracket);
        }
        else
        if(size.height == 30)
        {
            // Both calls write at the same docpos and share the one-slot array as1; the first
            // passes -1 and 2, the second 2 and 0.
            String as1[] = new String[1];
            as1[0] = "";
            FormulaEditor.writeBracket(dc, editor, sa, docpos, as1, -1, 2);
            FormulaEditor.writeBracket(dc, editor, sa, docpos, as1, 2, 0);
        }
        else
        if(size.height > 34)
        {
            FormulaConverter formulaConvert = new FormulaConverter(dc, docpos, ' ');
            if(size.height == 100)
            {
                formulaConvert.convertText("\u251C|{}\u2524| ");
                // AB is inserted two positions past docpos, after the conversion, and only the
                // first of its two characters gets font type 11 with index 11.
                long startPos = docpos + 2L;
                EditHelper.insertText(dc, startPos, 11, new String[] {
                    "AB"
                });
                AttrSet hs = new AttrSet();
                sa.setFontType(hs, 11);
                sa.setFontIndex(hs, 11);
                editor.setAttributes(startPos, 1L, hs);
            }
            else if(size.height == 101)
            {
                formulaConvert.convertText("\u251C|{x}\u2524| ");
            }
            else if(size.height == 102)
            {
                formulaConvert.convertText("\u251C{{\u2593{{}@{}} }\u2524. ");
            }
            else if(size.height == 103)
            {
                formulaConvert.convertText("\u251C{{\u2593{{}@{}@{}} }\u2524. ");
            }
            else if(size.height == 104)
            {
                String s = String.valueOf('\u211D');
                formulaConvert.convertText((new StringBuilder("\u251C{{x\u2208")).append(s).append("}\u2524| \u251C.{x\u22645}\u2524} ").toString());
            }
        }
        else
        {
            // Heights 31 to 34 all pass two empty slots with arows 3. acols is 18, 19, 16 or 17,
            // and the int pair is 102, 100 for odd heights and 100, 102 for even ones.
            String as2[] = {
                "", ""
            };
            int arows = 3;
            int acols = 18;
            int as4[] = null;
            if(size.height == 31)
            {
                acols = 18;
                as4 = (new int[] {
                    102, 100
                });
            }
            else
            if(size.height == 32)
            {
                acols = 19;
                as4 = (new int[] {
                    100, 102
                });
            }
            else
            if(size.height == 33)
            {
                acols = 16;
                as4 = (new int[] {
                    102, 100
                });
            }
            else
            if(size.height == 34)
            {
                acols = 17;
                as4 = (new int[] {
                    100, 102
                });
            }
            FormulaEditor.writeMatrix(dc, editor, sa, docpos, as2, arows, acols, as4);
        }
    }

    /**
     * Inserts one character over the current selection and fires an undo entry. The call closes an
     * update with endUpdate but never begins one, so the caller must already have called
     * beginUpdate. A mark is set at the insertion point before insertion, and the caret ends where
     * the mark stands afterward.
     */
    public static void insertCharacter(DocumentContext dc, char c)
    {
        DocumentEditor editor = dc.getDocument();
        long docpos = dc.getStart();
        long end = dc.getEnd();
        int elementIdx = editor.addMarker(docpos, true);
        AttributeWriter sa = editor.getAttributeWriter();

        // The character's attributes start from the context's input attributes, read through the
        // document's attribute writer.
        AttrSet attr = sa.getAttributes(dc.getInputAttributes());
        // applyFont gets the character together with the whole selection span docpos to end;
        // applyCharStyles then works from docpos with the same one-character string.
        FontFlags.applyFont(dc, attr, String.valueOf(c), docpos, end, false);
        EditHelper.applyCharStyles(docpos, editor, String.valueOf(c));
        dc.endEdit();
        // The mark offset is read only after endEdit, the caret is set there, and the undo entry
        // is fired last with the literal name shown.
        long docpos1 = editor.markerOffset(elementIdx);
        dc.getCaret().setDot(docpos1);
        dc.fireUndoableEdit("\u63d2\u5165\u7b26\u53f7");
    }

    /**
     * Finds where to write when the selection cannot take text directly; it may clear or change
     * the selection, start editing a rich-text object, or give up with -1. On success it removes
     * docpos to end if that range is non-empty, inserts a newline at docpos and returns docpos +
     * 1. For example, docpos 40 and end 45 remove five characters, put the newline at 40 and
     * return 41.
     */
    public static long moveToNextCell(DocumentContext dc, long docpos)
    {
        ViewHolder viewHolder = dc.getViewHolder();
        DocumentEditor editor = dc.getDocument();
        long end = dc.getEnd();
        if(viewHolder != null)
        {
            // An active drag is cancelled before the selected objects are examined.
            if(viewHolder.getSession() != null && viewHolder.getSession().isDragging())
            {
                viewHolder.getSession().setDragging(false);
            }
            DrawingObject shape[] = InteractionGuard.toObjectArray(viewHolder.getObjects(2));
            // Only the first object in the array is examined, so a non-null array has to hold at
            // least one object.
            if(shape != null)
            {
                if(!viewHolder.getSession().isTextEditing())
                {
                    // Outside text editing, objects holding a RichTextContainer or with shape type
                    // 1 or 21 are handled here. Wrap style 6 moves the insertion point to the
                    // start of the object's element.
                    if(shape[0].getData() instanceof RichTextContainer || shape[0].getShapeType() == 1 || shape[0].getShapeType() == 21)
                    {
                        if(shape[0].getWrapStyle() == 6)
                        {
                            // docpos and end both become the element start, so nothing is removed
                            // below and the newline goes in at that position; the caret is marked
                            // as adjusting first.
                            long startPos = editor.getElementStart(shape[0].getElementIndex());
                            viewHolder.clearSelection();
                            dc.getCaret().setAdjusting(true);
                            docpos = startPos;
                            end = startPos;
                        }
                        else
                        {
                            // Any other wrap style needs a RichTextContainer, rotation 0, and
                            // start and end offsets other than -1. Shape type 1 or 21 without a
                            // container, a rotated object, or an offset of -1 all return -1.
                            if(!(shape[0].getData() instanceof RichTextContainer))
                            {
                                return -1L;
                            }
                            if(shape[0].getRotation() != 0)
                            {
                                return -1L;
                            }
                            RichTextContainer richText = (RichTextContainer)shape[0].getData();
                            docpos = richText.getStartOffset();
                            end = richText.getEndOffset();
                            if(docpos == -1L || end == -1L)
                            {
                                return -1L;
                            }
                            // Editing starts on the object, and its text range from docpos to end
                            // is then removed below before the newline is written.
                            viewHolder.getSession().startEditing(shape[0]);
                        }
                    }
                    else if(shape[0].getWrapStyle() == 6)
                    {
                        // Other objects with wrap style 6 clear the selection and take the
                        // object's own position as the range docpos to docpos + 1, so that one
                        // position is removed below.
                        viewHolder.clearSelection();
                        if(shape[0].getShapeType() != 1)
                        {
                            docpos = FormulaUtils.getObjectPosition(editor, shape[0]);
                            end = docpos + 1L;
                        }
                    }
                    else
                    {
                        // Any other object outside text editing leaves no usable position, and -1
                        // is returned with docpos unchanged.
                        return -1L;
                    }
                }
                else if(AppContext.getPositionType(FormulaUtils.getObjectPosition(editor, shape[0])) == 5)
                {
                    // During text editing, when the first object's position has type 5, the
                    // selection moves from that object to the one FormulaUtils finds at the same
                    // position, if any. docpos and end are left as they were.
                    DrawingObject as = FormulaUtils.getObjectAt(FormulaUtils.getObjectPosition(editor, shape[0]));
                    viewHolder.deselect(shape[0]);
                    if(as != null)
                    {
                        as.setActive(true);
                        viewHolder.addSelection(as);
                    }
                }
            }
        }
        // Only a positive range is removed; when docpos equals end nothing is deleted and the
        // newline goes in at docpos.
        if(end > docpos)
        {
            dc.remove(docpos, end - docpos);
        }
        EditHelper.insertNewline(dc, docpos);
        return docpos + 1L;
    }

}
