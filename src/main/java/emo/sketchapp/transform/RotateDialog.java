/*
 * Runs a dialog that edits the rotation held in a RotateState. The user either sets an angle on a
 * dial or takes the angle from marked elements, and each change is written back to the state,
 * which re-syncs its objects so the editor can repaint a preview. The constructor reads the unit
 * mode from the document's paint style, builds the controls and registers this dialog as a
 * document and control listener. It then places the dialog at a position shared by all instances.
 * While the dialog is active, hover events from the model can set the rotation center or add a
 * marked element. OK reports result code 0 to the handler, Cancel code 1, and extraAction code 2.
 */
package emo.sketchapp.transform;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComponentOwner;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.AngleDial;
import emo.ebeans.MnemonicButton;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.ToolManager;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.editor2.SketchElement;
import emo.sketchapp.editor2.StyledObject;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RotateDialog extends BaseDialog implements ActionListener, ModelListener, ExtraActionHandler, ChangeListener
{

    private ToolManager editContext;
    /**
     * 0 makes the dial show radians and any other value degrees; the stored angle in rotateState
     * is always in degrees, so each read and write of the dial converts through this flag.
     */
    private int angleMode = 1;
    /**
     * Static, so the position returned by init is passed to the next dialog that opens.
     */
    private static int lastPosition;
    private RotateState rotateState;
    private int index;
    private FontChangeListener resultHandler;
    private int dialogWidth;
    private int dialogHeight;
    private ComponentOwner radioGroup;
    private SkinRadioButton fixedAngleRadio;
    private SkinRadioButton markAngleRadio;
    private AngleDial angleDial;
    private TextLabel angleUnitLabel;
    private TextLabel angleValueLabel;
    private TextLabel centerLabel;
    SketchController view;
    /**
     * Set while the controls are built and cleared when OK or Cancel is pressed, so modelChanged
     * ignores model events that arrive while the dialog is closing.
     */
    private boolean active;

    /**
     * Order matters: editContext and angleMode must be set before buildControls, which reads both,
     * and the controls must exist before registerListeners attaches to them.
     */
    public RotateDialog(Frame frame, RotateState rotateState, boolean modal, int index, FontChangeListener resultHandler, SketchController view)
    {
        super(frame, modal);
        this.rotateState = rotateState;
        this.index = index;
        this.resultHandler = resultHandler;
        this.view = view;
        this.editContext = view.getInteractionManager();
        this.angleMode = SketchUtils.getIntDefault(view.getDocument().getPaintStyle(), 20, 1);
        this.buildControls();
        view.getDocument().addListener(this);
        this.registerListeners();
        lastPosition = this.init(lastPosition, this.dialogWidth, this.dialogHeight);
    }

    private void buildControls()
    {
        this.active = true;
        // Width is 354; the horizontal positions below are derived from it.
        this.dialogWidth = 370 - 16;
        BasePanel titlePanel;
        this.add(this.panel);

        FontInfo font = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);
        titlePanel = new BasePanel("\u65cb\u8f6c\u53c2\u6570:", 346, 80); //$NON-NLS-1$
        titlePanel.added(this.panel, 2, 0);
        int y = 20;
        this.fixedAngleRadio = new SkinRadioButton("\u56fa\u5b9a\u89d2\u5ea6(A)", true, 'A'); //$NON-NLS-1$
        this.fixedAngleRadio.placeIn(this.panel, 16, y);
        // The second radio starts just right of center: 354 / 2 + 16 = 193.
        int markX = this.dialogWidth / 2 + 16;
        this.markAngleRadio = new SkinRadioButton("\u6807\u8bb0\u89d2\u5ea6(D)", false, 'D'); //$NON-NLS-1$
        this.markAngleRadio.placeIn(this.panel, markX, y);
        this.radioGroup = new ComponentOwner();
        this.radioGroup.addButton(this.fixedAngleRadio);
        this.radioGroup.addButton(this.markAngleRadio);
        // The dial is 70 wide and starts at 177 - 35 = 142, left of center; adding 73 later places
        // the unit label just right of it.
        int x = this.dialogWidth / 2 - 35;
        y = y + 20 + 6;
        // The dial is constructed differently for each unit: radians use 0.1 and 3 where degrees
        // use 1.0 and 2.
        if (this.angleMode == 0)
        {
            this.angleDial = new AngleDial(90D, 0.10000000000000001D, 70, 3, null, null);
        }
        else
        {
            this.angleDial = new AngleDial(90D, 1.0D, 70, 2, null, null);
        }
        // The dial range is -360 to 360 in both unit modes.
        this.angleDial.setLimit(-360D, 360D, true, false, 90D);
        this.angleDial.enableCheck();
        this.angleDial.updateDisplay();
        this.angleDial.placeIn(this.panel, x, y, null, -1, this);
        x += 73;
        String unit = "\u5ea6"; //$NON-NLS-1$
        if (this.angleMode == 0)
        {
            unit = "\u5f27\u5ea6"; //$NON-NLS-1$
        }
        else
        {
            unit = "\u5ea6"; //$NON-NLS-1$
        }
        this.angleUnitLabel = new TextLabel(unit);
        this.angleUnitLabel.placeIn(this.panel, x, y);
        // Centers a label pre-filled with spaces by subtracting half the padding's measured width
        // from the dialog's center, so later text is centered within that span. It shares its row
        // with the dial, and only one of the two is visible at a time.
        int labelX = this.dialogWidth / 2 - font.stringWidth("                                               ") / 2; //$NON-NLS-1$
        this.angleValueLabel = new TextLabel("                                               "); //$NON-NLS-1$
        this.angleValueLabel.setHorizontalAlignment(0);
        this.angleValueLabel.placeIn(this.panel, labelX, y);
        // Same centering as above, computed once on the full width and then halved; the center
        // label uses it on the lower row.
        labelX = (this.dialogWidth - font.stringWidth("                                               ")) / 2;
        y = 100;
        this.centerLabel = new TextLabel("                                               ");
        this.centerLabel.setHorizontalAlignment(0);
        this.centerLabel.placeIn(this.panel, labelX, y);
        x = this.dialogWidth - 148 - 8;
        y = 138;
        this.okButton = new MnemonicButton("\u65cb\u8f6c(R)", 'R', this.panel, x, y, this); //$NON-NLS-1$
        x = this.dialogWidth - 74;
        this.cancelButton = new MnemonicButton("\u53d6\u6d88(C)", 'C', this.panel, x, y, this); //$NON-NLS-1$
        // Height is 138 + 22 = 160, just below the button row.
        this.dialogHeight = y + 22;
        // Must run after every control exists, because it sets the dial value, the radio selection
        // and both text labels.
        this.refreshControls();
        this.setTitle("\u65cb\u8f6c"); //$NON-NLS-1$
        this.setSize(this.dialogWidth, this.dialogHeight);

        // The visible controls follow the radio selection, which refreshControls may have just
        // changed.
        if (this.fixedAngleRadio.isSelected())
        {
            this.showFixedAngle();
        }
        else if (this.markAngleRadio.isSelected())
        {
            this.showMarkAngle();
        }

        // While the dialog is open, the edit context is switched to another mode and marked busy;
        // extraAction sets the mode back to (1, 65536).
        this.editContext.setMode(3, 196608);
        this.editContext.updateNode(536870914, false);
        this.editContext.setBusy(true);
    }

    private void showFixedAngle()
    {
        this.angleDial.setVisible(true);
        this.angleUnitLabel.setVisible(true);
        this.angleValueLabel.setVisible(false);
    }

    private void showMarkAngle()
    {
        this.angleDial.setVisible(false);
        this.angleUnitLabel.setVisible(false);
        this.angleValueLabel.setVisible(true);
    }

    /**
     * The mark-angle radio is enabled whenever the page has a candidates list, even an empty one.
     * The dial is loaded from the stored angle, converted to radians when needed, for example 90
     * becomes 90 / 180 * pi, about 1.5708.
     */
    private void refreshControls()
    {
        if (this.rotateState.getPage().getCandidates() == null)
        {
            this.markAngleRadio.setEnabled(false);
        }
        else
        {
            this.markAngleRadio.setEnabled(true);
        }

        this.angleDial.setValue(this.angleMode == 0 ? this.rotateState.getAngle() / 180F * 3.1415926535897931D : (double) this.rotateState.getAngle());
        this.refreshAngleText();

        // The center label shows the fixed prefix followed by the text of the page's primary
        // object.
        this.centerLabel.setText("\u65cb\u8f6c\u4e2d\u5fc3" + this.rotateState.getPage().getPrimary().getStrokeColorRef().getText()); //$NON-NLS-1$
    }

    /**
     * Selection state 0 selects the fixed-angle radio. Otherwise, when candidates exist, it
     * selects the mark-angle radio: one candidate shows its own text, and more show a prefix
     * symbol plus the texts of the first three candidates. A state of -1 with no candidates leaves
     * the controls unchanged.
     */
    private void refreshAngleText()
    {
        List candidates = this.rotateState.getPage().getCandidates();
        if (this.rotateState.getSelectionState() == 0)
        {
            this.radioGroup.setSelectedIndex(this.rotateState.getSelectionState());
        }
        else if (candidates != null && candidates.size() > 0)
        {
            this.radioGroup.setSelectedIndex(1);
            if (candidates != null && candidates.size() == 1)
            {
                this.angleValueLabel.setText(((StyledObject) candidates.get(0)).getStrokeColorRef().getText());
            }
            else if (candidates != null)
            {
                this.angleValueLabel.setText("\u2220" + ((StyledObject) candidates.get(0)).getStrokeColorRef().getText() + ((StyledObject) candidates.get(1)).getStrokeColorRef().getText() + ((StyledObject) candidates.get(2)).getStrokeColorRef().getText());
            }
        }
    }

    private void registerListeners()
    {
        this.angleDial.addChangeListener(this);

        this.radioGroup.addListener(this);
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
    }

    /**
     * Called by the radio group when the user picks a mode. The new index is stored before
     * refreshAngleText, which reads it. The objects are then re-synced, an animation handler is
     * installed for the selected ids, and the editor repaints.
     */
    public void onModeSelected(ComponentOwner group, int selected)
    {
        if (selected == 0)
        {
            this.showFixedAngle();
        }
        else
        {
            this.showMarkAngle();
        }
        this.rotateState.setSelectionState(selected);
        this.refreshAngleText();
        this.rotateState.syncObjects();
        this.view.getDocument().setHandler(AnimationUtil.obtain(this.rotateState.getSelectedIds(), 3));
        this.view.repaintEditor();
    }

    /**
     * Fires on each dial change. In radian mode the value is converted to degrees first, so 1.5708
     * becomes about 90, and the new angle then follows the same sync, handler and repaint steps as
     * a mode change.
     */
    public void stateChanged(ChangeEvent event)
    {
        if (this.angleMode == 0)
        {
            this.rotateState.setAngle((float) (this.angleDial.getValue() * 180D / 3.1415926535897931D));
        }
        else
        {
            this.rotateState.setAngle((float) this.angleDial.getValue());
        }
        this.rotateState.syncObjects();
        this.view.getDocument().setHandler(AnimationUtil.obtain(this.rotateState.getSelectedIds(), 3));
        this.view.repaintEditor();
    }

    /**
     * OK writes the final values through confirm and reports code 0. Cancel clears the applied
     * flag and reports code 1. Both clear active before closing.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == this.okButton)
        {
            // Cleared before closing so that modelChanged stops reacting to model events.
            this.active = false;
            this.confirm();
            this.close();
        }
        else if (source == this.cancelButton)
        {
            // Cleared first so that no model event reaches modelChanged during close.
            this.active = false;
            this.rotateState.clearApplied();
            this.resultHandler.handleDialogResult(this.rotateState, this.index, 1);
            this.close();
        }
    }

    /**
     * Detaches this listener from the first non-null control, checked in the order fixed radio,
     * mark radio, OK, Cancel, and nulls that field. It then drops the state reference and reports
     * code 2. When an edit context exists, it resets the context mode and unregisters from the
     * document.
     */
    @Override
    public void extraAction()
    {
        if (this.fixedAngleRadio != null)
        {
            this.fixedAngleRadio.removeActionListener(this);
            this.fixedAngleRadio = null;
        }
        else if (this.markAngleRadio != null)
        {
            this.markAngleRadio.removeActionListener(this);
            this.markAngleRadio = null;
        }
        else if (this.okButton != null)
        {
            this.okButton.removeActionListener(this);
            this.okButton = null;
        }
        else if (this.cancelButton != null)
        {
            this.cancelButton.removeActionListener(this);
            this.cancelButton = null;
        }

        this.rotateState = null;

        this.resultHandler.handleDialogResult(this.rotateState, this.index, 2);
        if (this.editContext != null)
        {
            this.editContext.setMode(1, 65536);
            this.view.getDocument().removeListener(this);
        }
    }

    /**
     * Copies the dial value, converted to degrees in radian mode, and the radio index into the
     * state before reporting, so the handler sees the final values even if no change event fired.
     */
    public void confirm()
    {
        if (this.angleMode == 0)
        {
            this.rotateState.setAngle((float) (this.angleDial.getValue() * 180D / 3.1415926535897931D));
        }
        else
        {
            this.rotateState.setAngle((float) this.angleDial.getValue());
        }
        this.rotateState.setSelectionState(this.radioGroup.getSelectedIndex());
        this.resultHandler.handleDialogResult(this.rotateState, this.index, 0);
    }

    /**
     * Acts only while the dialog is showing and active, and only on event kind 4.
     */
    public void modelChanged(AnimationUtil event)
    {
        if (this.isShowing() && this.active)
        {
            if (event.getKind() == 4)
            {
                List hovered = this.view.getHoverElements();
                // When the first hovered element has a primitive style, it becomes the rotation
                // center, and the center label is refreshed from the drag state's primary object.
                if (hovered != null && hovered.size() > 0 && hovered.get(0) != null && SketchUtils.isPrimitiveType(((SketchElement) hovered.get(0)).getModel().getStyleId()))
                {
                    ShapeBuilder.alignToCenter(this.rotateState.getPage(), hovered, this.view);
                    this.centerLabel.setText("\u65cb\u8f6c\u4e2d\u5fc3" + this.view.getDragState().getPrimary().getStrokeColorRef().getText()); //$NON-NLS-1$
                }
                else if (hovered != null && hovered.size() > 0 && hovered.get(0) != null && (SketchUtils.isMeasurementKind(((SketchElement) hovered.get(0)).getModel().getStyleId()) || ((SketchElement) hovered.get(0)).getModel().getStyleId() == 458752))
                {
                    ShapeBuilder.appendToSelection(this.rotateState.getPage(), hovered, this.view);
                    this.rotateState.setSelectionState(1);
                    this.fixedAngleRadio.setSelected(false);
                    this.markAngleRadio.setEnabled(true);
                    this.radioGroup.setSelectedIndex(1);
                    this.angleValueLabel.setText(((StyledObject) this.rotateState.getPage().getCandidates().get(0)).getStrokeColorRef().getText());
                    // The visible controls are recomputed from the radios just changed, and the
                    // layout is invalidated.
                    if (this.fixedAngleRadio.isSelected())
                    {
                        this.showFixedAngle();
                    }
                    else if (this.markAngleRadio.isSelected())
                    {
                        this.showMarkAngle();
                    }
                    this.invalidate();
                }

                // Runs whether or not a branch above matched: the state is rebound to the current
                // drag state and the preview is refreshed.
                if (this.rotateState != null && this.rotateState.getSelectedIds() != null)
                {
                    this.rotateState.setPage(this.view.getDragState());
                    this.rotateState.syncObjects();
                    this.view.getDocument().setHandler(AnimationUtil.obtain(this.rotateState.getSelectedIds(), 3));
                    this.view.repaintEditor();
                }

            }
        }
    }
}
