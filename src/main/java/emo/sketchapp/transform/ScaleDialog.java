/*
 * Lets the user edit the scale parameters held in a shared TransformState, and previews each edit
 * live in the sketch editor. The constructor builds the controls and loads them from the state
 * before it attaches any listeners. After that, each spinner change, key release, mode switch or
 * qualifying document event writes into the state, calls syncShapes, installs an animation handler
 * for the state's shape ids and repaints. The scale button, the cancel button and extraAction
 * report to the result callback with codes 0, 1 and 2. While open, the dialog is a document
 * listener and holds the interaction manager in its own mode.
 */
package emo.sketchapp.transform;

import emo.ebeans.AngleDial;
import emo.ebeans.BaseDialog;
import emo.ebeans.BasePanel;
import emo.ebeans.ComponentOwner;
import emo.ebeans.ExtraActionHandler;
import emo.ebeans.MessageBar;
import emo.ebeans.MnemonicButton;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.TextLabel;
import emo.ebeans.Theme;
import emo.common.event.listener.FontChangeListener;
import emo.sketchapp.editor.ShapeBuilder;
import emo.sketchapp.editor.SketchController;
import emo.sketchapp.editor.ToolManager;
import emo.sketchapp.editor2.SketchItem;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.geoobj.AnimationUtil;
import emo.sketchapp.geoobj.ModelListener;
import emo.sketchapp.geoobj.SketchUtils;
import emo.sketchapp.measure.FormulaUtil;
import emo.text.font.FontFactory;
import emo.text.font.FontInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScaleDialog extends BaseDialog
  implements ActionListener, ModelListener, ExtraActionHandler, ChangeListener, KeyListener
{
  private ToolManager operationHandler;
  /**
   * Shared by every instance: the current value goes into init and is replaced by what init
   * returns.
   */
  private static int windowId;
  private Frame parent;
  private TransformState state;
  /**
   * Never read here except to hand it back unchanged with every callback result.
   */
  private int sourceIndex;
  private FontChangeListener resultCallback;
  private int dialogWidth;
  private int dialogHeight;
  private FontInfo metrics;
  private SkinRadioButton fixedRatioBox;
  private SkinRadioButton markRatioBox;
  private ComponentOwner modeGroup;
  private AngleDial percentSpinner;
  private AngleDial ratioSpinner;
  private TextLabel infoLabel;
  private TextLabel centerLabel;
  private MessageBar valueField;
  SketchController editor;
  /**
   * Set true in buildUi and false as soon as either button is pressed; modelChanged ignores
   * document events while it is false.
   */
  private boolean active;
  /**
   * Snapshot of the spinner values as loaded by refreshControls; applyChanges compares the final
   * spinner values against these to decide which flags to raise.
   */
  private float initialScale;
  private float initialRatio;

  public ScaleDialog(Frame parent, TransformState state, boolean modal, int sourceIndex, FontChangeListener resultCallback, SketchController controller)
  {
    super(parent, modal);
    this.parent = parent;
    this.state = state;
    this.sourceIndex = sourceIndex;
    this.resultCallback = resultCallback;
    this.operationHandler = controller.getInteractionManager();
    // Registered before the controls exist, but modelChanged does nothing until the dialog is
    // showing and active.
    controller.getDocument().addListener(this);
    this.editor = controller;

    buildUi( );
    // Listeners are attached only after buildUi, so the setSelectedIndex and setValue calls made
    // while loading the state do not reach onModeSelected or stateChanged through this dialog.
    registerListeners();

    windowId = init(windowId, this.dialogWidth, this.dialogHeight);

    show();
  }

  private void buildUi()
  {
    this.active = true;
    // All positions derive from this width, e.g. the scale button sits at 354 - 148 - 8 = 198 and
    // the cancel button at 354 - 74 = 280.
    this.dialogWidth = 354;

    add(this.contentPane);

    this.metrics = (FontInfo) FontFactory.getFontMetrics(Theme.DEFAULT_FONT);

    BasePanel titlePanel = new BasePanel("缩放参数:", this.dialogWidth - 8, 110);
    titlePanel.added(contentPane, 2, 0);

    int y = 20;
    int x = 16;
    fixedRatioBox = new SkinRadioButton("固定比(F)", true, 'F');
    fixedRatioBox.placeIn(this.contentPane, x, y);

    x = (this.dialogWidth / 2 + 24);
    markRatioBox = new SkinRadioButton("标记比(M)", false, 'M');
    markRatioBox.placeIn(this.contentPane, x, y);

    modeGroup = new ComponentOwner();
    modeGroup.addButton(fixedRatioBox);
    modeGroup.addButton(markRatioBox);

    int percentX = this.dialogWidth / 2 - 25;
    y += 26;
    // Starts at 1.0 with limits -100 to 100, while the ratio spinner below starts at 2.0 with
    // limits 1 to 100; both starting values equal TransformState's defaults.
    this.percentSpinner = new AngleDial(1.0D, 0.1D, 50, 2, null, null);
    this.percentSpinner.setLimit(-100.0D, 100.0D, true, false, 1.0D);
    this.percentSpinner.enableCheck();
    this.percentSpinner.setIntegerMode();
    this.percentSpinner.placeIn(this.contentPane, percentX, y, null, -1, this);
    // Only this text field gets the key listener, so typing a scale updates the preview on each
    // key release without waiting for the spinner to commit.
    this.percentSpinner.getTextField().addKeyListener(this);

    this.infoLabel = new TextLabel("                                               ");
    this.infoLabel.setHorizontalAlignment(0);
    // Centres the blank-filled label: x is half the width (177) minus half the label text's pixel
    // width in the default font.
    x = this.dialogWidth / 2 - this.metrics.stringWidth("                                               ") / 2;
    this.infoLabel.placeIn(this.contentPane, x, y + 20);

    int valueX = this.dialogWidth / 2 - 25 - 15;
    // With y at 46 this gives 59, placing the field between the percent row (46) and the ratio row
    // (75).
    int valueY = y + 10 + 3;
    this.valueField = new MessageBar("", 80);
    this.valueField.placeIn(this.contentPane, valueX, valueY);

    int ratioX = this.dialogWidth / 2 - 25;
    y += 29;
    this.ratioSpinner = new AngleDial(2.0D, 0.1D, 50, 2, null, null);
    this.ratioSpinner.setLimit(1.0D, 100.0D, true, false, 2.0D);
    this.ratioSpinner.enableCheck();
    this.ratioSpinner.setIntegerMode();
    this.ratioSpinner.placeIn(this.contentPane, ratioX, y, null, -1, this);

    int gap = 2;
    int panelBottom = 108;
    int centerX = (this.dialogWidth - this.metrics.stringWidth("                                               ")) / 2;
    int centerY = panelBottom + 20;
    this.centerLabel = new TextLabel("                                               ");
    this.centerLabel.setHorizontalAlignment(0);
    this.centerLabel.placeIn(this.contentPane, centerX, centerY);

    int zoomButtonSpace = 148;
    int zoomX = this.dialogWidth - zoomButtonSpace - 8;
    int buttonY = panelBottom + 58;
    this.zoomButton = new MnemonicButton("缩放(D)", 'D', this.contentPane, zoomX, buttonY, this);

    int cancelButtonSpace = 74;
    int cancelX = this.dialogWidth - cancelButtonSpace;
    this.cancelButton = new MnemonicButton("取消(C)", 'C', this.contentPane, cancelX, buttonY, this);

    // 108 + 58 + 22 gives a height of 188, just below the button row.
    this.dialogHeight = (buttonY + 22);

    refreshControls();
    setTitle("缩放");

    setSize(this.dialogWidth, this.dialogHeight);

    // Runs after refreshControls has picked the mode, so the visible controls match the selected
    // radio button.
    if (this.fixedRatioBox.isSelected()) {
      showFixedMode();
    }
    else if (this.markRatioBox.isSelected()) {
      showMarkMode();
    }
    // The mode, node update and busy flag set here stay in force until extraAction switches the
    // handler to another mode.
    this.operationHandler.setMode(3, 196608);
    this.operationHandler.updateNode(268435458, false);
    this.operationHandler.setBusy(true);
  }

  private void showFixedMode()
  {
    this.valueField.setVisible(true);
    this.infoLabel.setVisible(false);
    this.percentSpinner.setVisible(true);
    this.ratioSpinner.setVisible(true);
  }

  private void showMarkMode()
  {
    this.valueField.setVisible(false);
    this.percentSpinner.setVisible(false);
    this.ratioSpinner.setVisible(false);
    this.infoLabel.setVisible(true);
  }

  private void refreshControls()
  {
    // The mark ratio needs a source shape or exactly three marked points
    if ((this.state.getSelection().getSourceShape() == null) && ((this.editor.getDragState().getExcluded() == null) || (this.editor.getDragState().getExcluded().size() != 3)))
    {
      this.markRatioBox.setEnabled(false);
    }
    else {
      this.markRatioBox.setEnabled(true);
    }

    // A mode saved in the state (anything but -1) wins. Otherwise mark mode is chosen for a lone
    // source shape on layer 17, a source with a target, or exactly three excluded items, and fixed
    // mode for everything else.
    if (this.state.getMode() != -1)
    {
      this.modeGroup.setSelectedIndex(this.state.getMode());
    }
    else if (((this.state.getSelection().getSourceShape() != null) && (this.state.getSelection().getTargetShape() == null) && (this.state.getSelection().getSourceShape().getLayerIndex() == 17)) || ((this.state.getSelection().getSourceShape() != null) && (this.state.getSelection().getTargetShape() != null)) || ((this.state.getSelection().getExcluded() != null) && (this.state.getSelection().getExcluded().size() == 3)))
    {
      this.modeGroup.setSelectedIndex(1);
    }
    else
    {
      this.modeGroup.setSelectedIndex(0);
    }

    this.percentSpinner.setValue(this.state.getScale());
    this.ratioSpinner.setValue(this.state.getRatio());
    // Stored after the spinners are set so applyChanges can tell whether the user changed either
    // value.
    this.initialScale = this.state.getScale();
    this.initialRatio = this.state.getRatio();
    updateInfoText();

    // The centre label shows its prefix followed by the text of the primary object's stroke colour
    // reference.
    String centerName = this.state.getSelection().getPrimary().getStrokeColorRef().getText();
    this.centerLabel.setText("旋转中心" + (centerName.equals("") ? this.state.getSelection().getPrimary().getStrokeColorRef().getText() : centerName));
  }

  private void updateInfoText()
  {
    String sourceText = "";
    // Lone source shape on layer 7: use its formula description, or its stroke colour text when
    // that description is empty.
    if ((this.state.getSelection().getSourceShape() != null) && (this.state.getSelection().getTargetShape() == null) && (this.state.getSelection().getSourceShape().getLayerIndex() == 7))
    {
      sourceText = FormulaUtil.describe(this.state.getSelection().getSourceShape(), false, false, null);
      this.infoLabel.setText(sourceText.equals("") ? this.state.getSelection().getSourceShape().getStrokeColorRef().getText() : sourceText);
    }
    else if ((this.state.getSelection().getSourceShape() != null) && (this.state.getSelection().getTargetShape() != null)) {
      String targetText = "";
      String emptyText = "";
      if (this.state.getSelection().getSourceShape().getLayerIndex() == 7)
        sourceText = FormulaUtil.describe(this.state.getSelection().getSourceShape(), false, false, null);
      else {
        sourceText = this.state.getSelection().getSourceShape().getStrokeColorRef().getText();
      }
      if (this.state.getSelection().getTargetShape().getLayerIndex() == 7)
        targetText = FormulaUtil.describe(this.state.getSelection().getTargetShape(), false, false, null);
      else {
        targetText = this.state.getSelection().getTargetShape().getStrokeColorRef().getText();
      }
      // Without a description, fall back to the names of the first two children
      if (sourceText.equals(""))
      {
        // This fallback reads children 0 and 1, so the shape needs at least two children here.
        List sourceChildren = this.state.getSelection().getSourceShape().getChildren();
        sourceText = ((StyledObject)sourceChildren.get(0)).getStrokeColorRef().getText() + 
          ((StyledObject)sourceChildren.get(1)).getStrokeColorRef().getText();
      }

      if (targetText.equals(""))
      {
        List targetChildren = this.state.getSelection().getTargetShape().getChildren();
        targetText = ((StyledObject)targetChildren.get(0)).getStrokeColorRef().getText() + 
          ((StyledObject)targetChildren.get(1)).getStrokeColorRef().getText();
      }
      this.infoLabel.setText(sourceText + "/" + targetText);
    }
    else if ((this.state.getSelection().getExcluded() != null) && (this.state.getSelection().getExcluded().size() == 3))
    {
      // With three excluded items named A, B and C, this builds "AC" and "AB" and shows "AC/AB".
      // When no case matches, the label keeps its previous text.
      String firstSegment = ((StyledObject)this.state.getSelection().getExcluded().get(0)).getStrokeColorRef().getText() + 
        ((StyledObject)this.state.getSelection().getExcluded().get(2)).getStrokeColorRef().getText();
      String secondSegment = ((StyledObject)this.state.getSelection().getExcluded().get(0)).getStrokeColorRef().getText() + 
        ((StyledObject)this.state.getSelection().getExcluded().get(1)).getStrokeColorRef().getText();
      this.infoLabel.setText(firstSegment + "/" + secondSegment);
    }
  }

  private void registerListeners()
  {
    this.modeGroup.addModeListener(this);
    this.zoomButton.addActionListener(this);
    this.cancelButton.addActionListener(this);

    this.percentSpinner.addChangeListener(this);
    this.ratioSpinner.addChangeListener(this);
  }

  public void stateChanged(ChangeEvent e)
  {
    // Only the spinner that fired is copied into the state; the other value keeps what the state
    // already held.
    if (e.getSource() == this.ratioSpinner)
      this.state.setRatio((float)this.ratioSpinner.getValue());
    else if (e.getSource() == this.percentSpinner)
      this.state.setScale((float)this.percentSpinner.getValue());
    // The state is updated first because syncShapes hands the state itself to the layout step, so
    // the new value reaches the preview.
    this.state.syncShapes();
    this.editor.getDocument().setHandler(AnimationUtil.obtain(this.state.getShapeIds(), 3));
    this.editor.repaintEditor();
  }

  public void onModeSelected(ComponentOwner group, int index)
  {
    if (index == 0)
      showFixedMode();
    else
      showMarkMode();
    // The mode is stored at once so the preview reflects it; applyChanges stores the group's index
    // again on confirm.
    this.state.setMode(index);
    updateInfoText();
    this.state.syncShapes();
    this.editor.getDocument().setHandler(AnimationUtil.obtain(this.state.getShapeIds(), 3));
    this.editor.repaintEditor();
  }

  // Result codes passed to the callback: 0 applied, 1 cancelled, 2 dialog closed
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    if (source == this.zoomButton)
    {
      // Cleared before closing so any document events raised while the dialog closes are ignored
      // by modelChanged.
      this.active = false;
      applyChanges();
      close();
    }
    else if (source == this.cancelButton)
    {
      this.active = false;
      // Cancelling drops every change flag before reporting code 1, while the scale and ratio
      // values stay in the state.
      this.state.clearFlags();
      this.resultCallback.handleDialogResult(this.state, this.sourceIndex, 1);
      close();
    }
  }

  @Override
  public void extraAction()
  {
    // Each call detaches and nulls only the first of the four buttons that is still set, checked
    // in this order.
    if (this.fixedRatioBox != null)
    {
      this.fixedRatioBox.removeActionListener(this);
      this.fixedRatioBox = null;
    }
    else if (this.markRatioBox != null)
    {
      this.markRatioBox.removeActionListener(this);
      this.markRatioBox = null;
    }
    else if (this.zoomButton != null)
    {
      this.zoomButton.removeActionListener(this);
      this.zoomButton = null;
    }
    else if (this.cancelButton != null)
    {
      this.cancelButton.removeActionListener(this);
      this.cancelButton = null;
    }

    // The state is dropped before the callback runs, so code 2 is always reported with a null
    // state.
    this.state = null;
    this.resultCallback.handleDialogResult(this.state, this.sourceIndex, 2);

    // Restores a different interaction mode and stops this dialog from receiving further document
    // events.
    if (this.operationHandler != null)
    {
      this.operationHandler.setMode(1, 65536);
      this.editor.getDocument().removeListener(this);
    }
  }

  /**
   * Records the chosen mode and raises the resized and moved flags only when a spinner differs
   * from the value the dialog opened with. Existing flags are never cleared here, and the callback
   * then gets code 0.
   */
  public void applyChanges()
  {
    this.state.setMode(this.modeGroup.getSelectedIndex());

    // Exact float comparison: opened at 1.0 and confirmed at 1.0 leaves resized as it was, while
    // confirming at 3 sets it.
    if ((float)this.percentSpinner.getValue() != this.initialScale)
      this.state.setResized(true);
    if ((float)this.ratioSpinner.getValue() != this.initialRatio) {
      this.state.setMoved(true);
    }
    this.resultCallback.handleDialogResult(this.state, this.sourceIndex, 0);
  }

  public void modelChanged(AnimationUtil event)
  {
    // Reacts only to events of kind 4, and only while the dialog is visible and neither button has
    // been pressed.
    if ((isShowing()) && (this.active) && (event.getKind() == 4))
    {
      // Only the first hovered element decides which branch runs.
      List hovered = this.editor.getHoverElements();
      if ((hovered != null) && (hovered.size() > 0) && (hovered.get(0) != null) && 
        (SketchUtils.isPrimitiveType(((SketchItem)hovered.get(0)).getModel().getStyleId())))
      {
        // Hovering a primitive sets the centre from the hovered element and shows the drag state's
        // primary name in the centre label.
        ShapeBuilder.alignToCenter(this.state.getSelection(), hovered, this.editor);
        this.centerLabel.setText("旋转中心" + this.editor.getDragState().getPrimary().getStrokeColorRef().getText());
      }
      else if ((hovered != null) && (hovered.size() > 0) && (hovered.get(0) != null) && 
        (SketchUtils.isMeasurementKind(((SketchItem)hovered.get(0)).getModel().getStyleId()) || (((SketchItem)hovered.get(0)).getModel().getStyleId() == 458752)))
      {
        // Hovering a measurement-kind element (or style 458752) forces mark mode: it enables the
        // box, selects index 1 in the group and in the state, and unselects the fixed box.
        ShapeBuilder.handleDrawSelection(this.state.getSelection(), hovered, this.editor);
        showMarkMode();
        this.markRatioBox.setEnabled(true);
        this.modeGroup.setSelectedIndex(1);
        this.state.setMode(1);
        this.fixedRatioBox.setSelected(false);
        // The label text here comes from the editor's drag state rather than from the state's
        // selection.
        if ((this.editor.getDragState().getSourceShape() != null) && (this.editor.getDragState().getTargetShape() == null))
        {
          this.infoLabel.setText(FormulaUtil.describe(this.editor.getDragState().getSourceShape(), false, false, null));
        }
        else if ((this.editor.getDragState().getSourceShape() != null) && (this.editor.getDragState().getTargetShape() != null))
          this.infoLabel.setText(FormulaUtil.describe(this.editor.getDragState().getSourceShape(), false, false, null) + "/" + FormulaUtil.describe(this.editor.getDragState().getTargetShape(), false, false, null));
      }
      // Once the drag state has both an anchor and a focus, it becomes the state's selection
      // object itself, and the visible controls are refreshed from the radio buttons.
      if ((this.editor.getDragState().getAnchor() != null) && (this.editor.getDragState().getFocus() != null))
      {
        this.state.setSelection(this.editor.getDragState());
        if (this.fixedRatioBox.isSelected())
          showFixedMode();
        else if (this.markRatioBox.isSelected()) {
          showMarkMode();
        }
        invalidate();
      }

      // The preview is resynchronised after every qualifying event, whichever branch ran.
      if ((this.state != null) && (this.state.getShapeIds() != null))
      {
        this.state.syncShapes();
        this.editor.getDocument().setHandler(AnimationUtil.obtain(this.state.getShapeIds(), 3));
        this.editor.repaintEditor();
      }
    }
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
    // Picks the spinner by its text field, copies that spinner's value into the state, then
    // refreshes the preview the same way stateChanged does.
    if (e.getSource() == this.ratioSpinner.getTextField())
      this.state.setRatio((float)this.ratioSpinner.getValue());
    else if (e.getSource() == this.percentSpinner.getTextField())
      this.state.setScale((float)this.percentSpinner.getValue());
    this.state.syncShapes();
    this.editor.getDocument().setHandler(AnimationUtil.obtain(this.state.getShapeIds(), 3));
    this.editor.repaintEditor();
  }

  public void keyTyped(KeyEvent e)
  {
  }
}
