/*
 * Edits a link target, either a page (with page and button choosers) or a URL typed in a text
 * area, picked by two grouped radio buttons. The constructor builds the layout, loads the settings
 * and then registers this panel as the radios' listener, so clicking a radio enables the controls
 * for that target and disables the others. The page choosers are placed only when pageCount equals
 * one specific constant; otherwise a single-page note appears and the page radio is disabled.
 * loadSettings fills the URL from the homepage setting, and saveSettings writes the URL back along
 * with the selected radio index.
 */
package emo.sketchapp.animation;

import emo.ebeans.Theme;
import emo.ebeans.ComponentOwner;
import emo.ebeans.BasePanel;
import emo.ebeans.ComboChooser;
import emo.ebeans.SkinRadioButton;
import emo.ebeans.BaseDialog;
import emo.ebeans.TextLabel;
import emo.ebeans.TextArea;
import emo.sketchapp.model.attribute.ProjectSettings;
import emo.common.event.listener.FontChangeListener;
import emo.text.font.FontInfo;
import emo.text.font.FontFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 编辑超链接对话框
 */
public class HyperlinkDialog extends BasePanel implements ActionListener {
    private BaseDialog parent;
    private ProjectSettings settings;
    private int pageCount;
    private FontChangeListener context;

    private int dialogWidth;
    private int dialogHeight;

    private SkinRadioButton pageCheck;
    private ComboChooser pageNameField;
    private ComboChooser pageButtonField;
    private SkinRadioButton superLinkCheck;
    private TextArea urlField;
    private ComponentOwner linkGroup;

    public HyperlinkDialog(BaseDialog parent, ProjectSettings settings, int pageCount, FontChangeListener context) {
        super();
        this.parent = parent;
        this.settings = settings;
        this.pageCount = pageCount;
        this.context = context;

        buildUi();
        // Listeners are added after buildUi, which creates the radios, so the selection made by
        // loadSettings during the build cannot reach actionPerformed.
        addListeners();
    }

    private void buildUi() {
        this.dialogWidth = 362;

        FontInfo f = (FontInfo) FontFactory.getFontMetrics(Theme.DIALOG_FONT);
        new BasePanel("链接到", 350, 155).added(this, 6, 0);
        int x = 24;
        int y = 20;

        this.pageCheck = new SkinRadioButton("页面(P)", false, 'P');
        this.pageCheck.placeIn(this, x, y);

        // Both choosers are created even when they are not placed, so actionPerformed always has
        // objects to enable and disable; each width is 330 minus its caption minus 40.
        this.pageNameField = new ComboChooser(330 - f.stringWidth("页面(P)") - 40);
        this.pageButtonField = new ComboChooser(330 - f.stringWidth("页面上的按钮") -40);

        // Only this exact value places the choosers and enables the page radio; any other value
        // takes the single-page branch.
        if (this.pageCount == 0x110) {
			x += 20+f.stringWidth("页面(P)") + 8;
			this.pageNameField.placeIn(this, x, y);

            // The button row is indented to 36 and sits 26 px below the page row.
            x = 36;
            y += 26;
            new TextLabel("页面上的按钮").placeIn(this, x, y);
			x += f.stringWidth("页面上的按钮")+16;
            this.pageButtonField.placeIn(this, x, y);

            this.pageCheck.setEnabled(true);
        }
        else {
            x += 20+f.stringWidth("页面(P)") + 16;
            new TextLabel("这篇文档只有一页").placeIn(this, x, y);

            this.pageCheck.setEnabled(false);
        }

        x = 24;
        // The hyperlink row stays at y 84 whichever branch ran above.
        y = 84;
        this.superLinkCheck = new SkinRadioButton("超级链接(U)", true, 'U');
        this.superLinkCheck.placeIn(this, x, y);

        // The add order gives page index 0 and hyperlink index 1; saveSettings stores that index.
        this.linkGroup = new ComponentOwner();
        this.linkGroup.addButton(this.pageCheck);
        this.linkGroup.addButton(this.superLinkCheck);

        x += 20+f.stringWidth("超级链接(U)") + 16;
        // The URL area starts after its caption with the same 20 + width + 16 spacing, and its
        // width shrinks by the caption width.
        this.urlField = new TextArea("http://homepage.example", 290 - f.stringWidth("超级链接(U)"), 60, true);
        this.urlField.placeIn(this, x, y);

        this.dialogHeight = 163;
        loadSettings();
    }

    private void loadSettings() {
        this.urlField.setText(this.settings.getHomepage());

        // The hyperlink radio (index 1) is selected on every load, and the stored animation index
        // is not read back.
        int status = 1;
        this.linkGroup.setSelectedIndex(status);
    }

    public void saveSettings() {
        this.settings.setHomepage(this.urlField.getText());

        int status = this.linkGroup.getSelectedIndex();
        this.settings.setAnimationIndex(status);
    }

    private void addListeners() {
        this.pageCheck.addActionListener(this);
        this.superLinkCheck.addActionListener(this);
    }

    /**
     * Sources are matched by identity; events from any other source change nothing.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == this.pageCheck) {
            this.urlField.setEnabled(false);
            this.pageNameField.setEnabled(true);
            this.pageButtonField.setEnabled(true);
        }
        else if (source == this.superLinkCheck) {
            this.pageNameField.setEnabled(false);
            this.pageButtonField.setEnabled(false);
            this.urlField.setEnabled(true);
        }
    }

    public void dispose() {
        if (this.pageCheck != null) {
            this.pageCheck.removeActionListener(this);
            this.pageCheck = null;
        }
        else if (this.superLinkCheck != null) {
            this.superLinkCheck.removeActionListener(this);
            this.superLinkCheck = null;
        }
    }

	/**
	 * Both size getters return the fixed values set in buildUi.
	 */
	public int getDialogHeight() {
		return this.dialogHeight;
	}

	public int getDialogWidth() {
		return this.dialogWidth;
	}
}
