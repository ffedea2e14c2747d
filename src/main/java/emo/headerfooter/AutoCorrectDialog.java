/*
 * Builds the auto-correct settings dialog, whose tab set depends on the application type. For app
 * types 1, 2 and 3, and for any other type when the document context's type is 12, four tabs are
 * added: auto-correct, math auto-correct, auto-format and auto-text. Otherwise only the first two
 * are added. Each tab starts as an empty BasePanel, and its real panel is added either eagerly for
 * the requested starting tab or on first selection in stateChanged. OK applies only the tabs whose
 * containers hold a child and then closes, while close and extraAction tear the panels down.
 */
package emo.headerfooter;

import emo.draw.util.ColorResolver;
import emo.tex.symbols.TexFunctionPanel;
import emo.ebeans.BasePanel;
import emo.ebeans.BaseDialog;
import emo.ebeans.MnemonicButton;
import emo.ebeans.TabbedPane;
import emo.graphics.arrow.ViewHolder;
import emo.graphics.objects.DrawingObject;
import emo.system.ControlSystem;
import emo.system.StateDispatcher;
import emo.system.ButtonRegistry;
import emo.text.control.DocumentContext;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements Runnable so it can hand itself to SwingUtilities.invokeLater, which queues the focus
 * request in run.
 */
public class AutoCorrectDialog extends BaseDialog implements ActionListener, ChangeListener, Runnable
{
    private final int panelWidth = 388;
    protected final static int panelHeight = 380;
    /**
     * The dialog is 33 px taller than the 380 px tab area, so the buttons placed at y 391 sit
     * below the tabs.
     */
    private final int tabHeight = 380;
    private final int dialogHeight = 380 + 33;

    /**
     * Starting tab requested by a constructor. Only 1 and 2 are honoured, and any other value,
     * including the default 0, opens on tab 0.
     */
    private int index;
    private TabbedPane tabbedPane;
    /**
     * Static, so the layout value returned by init is kept across instances and passed back in
     * when the next dialog is built.
     */
    private static int savedLayout;
    private Tables regPanel;
    private AutoFormatPanel autoFormatPanel;
    private AutoTextPanel docPanel;
    private BasePanel formatPanel;
    private BasePanel regPane;
    private BasePanel docModifyPanel;
    private TexFunctionPanel mathPanel;
    private BasePanel funPane;
    /**
     * Set in buildTabs to 1 for app types 1 and 3, 2 for app type 2, and 0 otherwise, then passed
     * to every tab panel's constructor.
     */
    private int type;
    public MnemonicButton okButton;
    /**
     * Consulted only when type is 2, where it is forwarded to AutoTextPanel.setOption.
     */
    private boolean isInst = true;

    public AutoCorrectDialog(BaseDialog dialog, boolean modal, int tab)
    {
        super(dialog, modal);
        this.index = tab;
        setupAndShow(null);
    }

    /**
     * No tab argument, so index stays 0 and the first tab is selected.
     */
    public AutoCorrectDialog(Frame frame, boolean modal, DocumentContext context)
    {
        super(frame, modal);
        setupAndShow(context);
    }

    public AutoCorrectDialog(Frame frame, boolean modal, int tab)
    {
        super(frame, modal);
        this.index = tab;
        setupAndShow(null);
    }

    public AutoCorrectDialog(Frame frame, boolean modal, int tab, DocumentContext context)
    {
        super(frame, modal);
        this.index = tab;
        setupAndShow(context);
    }

    /**
     * 自动更正对话框
     */
    public AutoCorrectDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        setupAndShow(null);
    }

    public AutoCorrectDialog(Frame frame, boolean modal, boolean isInst)
    {
        super(frame, modal);
        this.isInst = isInst;
        setupAndShow(null);
    }

    private void setupAndShow(DocumentContext context)
    {
        buildTabs(context);
        show();
    }

    private void buildTabs(DocumentContext context)
    {
        setTitle("自动更正");

        int tabIndex = 0;
        if (index == 1)
            tabIndex = 1;
        else if (index == 2)
            tabIndex = 2;

        tabbedPane = new emo.ebeans.TabbedPane();
        tabbedPane.setFlatStyle(true);
        tabbedPane.setBounds(0, 0, panelWidth, tabHeight);

        // cancelButton is an inherited field; it is assigned here and exposed through
        // getCancelButton.
        okButton = new MnemonicButton("确定", contentPane, 232, 391, this);
        cancelButton = new MnemonicButton("取消", contentPane, 314, 391, this);

        switch (ControlSystem.appType)
        {
            case 1:
            case 3:
                type = 1;
                buildTabsForType(tabIndex, type);
                break;
            case 2:
                type = 2;
                buildTabsForType(tabIndex, type);
                break;
            default:
                type = 0;

                // A context of type 12 gets the full four-tab layout, built with type 0, even when
                // the app type would give two tabs.
                if (context != null && context.getType() == 12)
                {
                    buildTabsForType(tabIndex, type);
                    break;
                }

                // Two-tab layout: docModifyPanel, regPane, autoFormatPanel and docPanel stay null,
                // which is why the default branch of actionPerformed null-checks the first two.
                formatPanel = new BasePanel();
                regPanel = new Tables(this, type);
                formatPanel.setBorder(null);
                formatPanel.add(regPanel);
                regPanel.setBounds(0, 0, panelWidth, panelHeight);

                funPane = new BasePanel();
                tabbedPane.addTab("自动更正", formatPanel);
                tabbedPane.addTab("数学自动更正", funPane);

                break;
        }

        contentPane.add(tabbedPane);
        // The math panel is only built in stateChanged, which is not yet listening when tab 1 is
        // selected above, so it is called here for that tab.
        int selectedIndex = tabbedPane.getSelectedIndex();
        switch (selectedIndex)
        {
            case 0:
                setFocusComponent(regPanel.tableField);
                break;
            case 1:
                stateChanged(null);
                break;
            case 2:
                if (autoFormatPanel != null)
                {
                    setFocusComponent(autoFormatPanel.formatField);
                }
                break;
            case 3:
                setFocusComponent(docPanel.textField);
                break;
        }

        // Registered only after the starting tab is chosen, so the setSelectedIndex calls in
        // buildTabsForType do not reach stateChanged.
        tabbedPane.addChangeListener(this);
        okButton.addActionListener(this);

        savedLayout = init(savedLayout, panelWidth, dialogHeight);
    }

    /**
     * 构建不同类型的文档关联不同的tab.
     */
    private void buildTabsForType(int tabIndex, int type)
    {
        // Tab 0 start builds only the Tables panel eagerly. Tab 2's enabled state comes from
        // ButtonRegistry.isEnabled(95).
        if (tabIndex == 0)
        {
            formatPanel = new BasePanel();
            regPanel = new Tables(this, type);
            formatPanel.setBorder(null);
            formatPanel.add(regPanel);
            regPanel.setBounds(0, 0, panelWidth, panelHeight);

            docModifyPanel = new BasePanel();
            regPane = new BasePanel();
            funPane = new BasePanel();

            tabbedPane.addTab("自动更正", formatPanel);
            tabbedPane.addTab("数学自动更正", funPane);
            tabbedPane.addTab("自动套用格式", docModifyPanel);
            tabbedPane.addTab("自动文集", regPane);
            tabbedPane.setEnabledAt(2, ButtonRegistry.isEnabled(95));

        } else if (tabIndex == 1)
        {
            formatPanel = new BasePanel();
            docModifyPanel = new BasePanel();
            autoFormatPanel = new AutoFormatPanel(this);
            docModifyPanel.setBorder(null);
            docModifyPanel.add(autoFormatPanel);
            autoFormatPanel.setBounds(0, 0, panelWidth, panelHeight);

            regPane = new BasePanel();
            funPane = new BasePanel();

            tabbedPane.addTab("自动更正", formatPanel);
            tabbedPane.addTab("数学自动更正", funPane);
            tabbedPane.addTab("自动套用格式", docModifyPanel);
            tabbedPane.addTab("自动文集", regPane);
            tabbedPane.setSelectedIndex(1);

        } else if (tabIndex == 2)
        {
            formatPanel = new BasePanel();
            docModifyPanel = new BasePanel();
            autoFormatPanel = new AutoFormatPanel(this);
            docModifyPanel.setBorder(null);
            docModifyPanel.add(autoFormatPanel);
            autoFormatPanel.setBounds(0, 0, panelWidth, panelHeight);

            regPane = new BasePanel();
            docPanel = new AutoTextPanel(this, type);
            if (type == 2)
            {
                docPanel.setOption(isInst);
                docPanel.repaint();
            }
            regPane.setBorder(null);
            regPane.add(docPanel);
            docPanel.setBounds(0, 0, panelWidth, panelHeight);

            funPane = new BasePanel();

            tabbedPane.addTab("自动更正", formatPanel);
            tabbedPane.addTab("数学自动更正", funPane);
            tabbedPane.addTab("自动套用格式", docModifyPanel);
            tabbedPane.addTab("自动文集", regPane);
            tabbedPane.setSelectedIndex(2);
        }
    }

    /**
     * Lazily builds the selected tab's panel the first time its container is found empty, points
     * the focus component at its input field, and then defers a focus request to run.
     */
    public void stateChanged(ChangeEvent e)
    {
        int selectedIndex = tabbedPane.getSelectedIndex();
        switch (selectedIndex)
        {
            case 0:
                if (formatPanel.getComponentCount() == 0)
                {
                    regPanel = new Tables(this, type);
                    formatPanel.setBorder(null);
                    formatPanel.add(regPanel);
                    regPanel.setBounds(0, 0, panelWidth, panelHeight);
                }
                setFocusComponent(regPanel.tableField);
                break;
            case 1:
                // Unlike the other cases, the focus component is set only when the math panel is
                // first built. Later selections rely on run alone.
                if (funPane.getComponentCount() == 0)
                {
                    mathPanel = new TexFunctionPanel(this, type);
                    funPane.setBorder(null);
                    funPane.add(mathPanel);
                    mathPanel.setBounds(0, 0, panelWidth, panelHeight);
                    setFocusComponent(mathPanel.ktfTexCode);
                }
                break;
            case 2:
                if (docModifyPanel.getComponentCount() == 0)
                {
                    autoFormatPanel = new AutoFormatPanel(this);
                    docModifyPanel.setBorder(null);
                    docModifyPanel.add(autoFormatPanel);
                    autoFormatPanel.setBounds(0, 0, panelWidth, panelHeight);
                }
                setFocusComponent(autoFormatPanel.formatField);
                break;
            case 3:
                if (regPane.getComponentCount() == 0)
                {
                    regPane.setBorder(null);
                    docPanel = new AutoTextPanel(this, type);
                    if (type == 2)
                    {
                        docPanel.setOption(isInst);
                        docPanel.repaint();
                    }
                    regPane.add(docPanel);
                    docPanel.setBounds(0, 0, panelWidth, panelHeight);
                }
                setFocusComponent(docPanel.textField);
                break;
        }
        // The focus request runs after the current event has been handled, rather than inside the
        // tab-change notification.
        SwingUtilities.invokeLater(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the OK button is handled here.
        if (e.getSource() == okButton)
        {
            switch (ControlSystem.appType)
            {
                case 1:
                case 2:
                case 3:
                    // A non-zero child count means that tab's panel was built, so the field that
                    // refers to it is non-null before its apply method is called.
                    if (formatPanel.getComponentCount() != 0)
                        regPanel.applyTables();
                    if (docModifyPanel.getComponentCount() != 0)
                        autoFormatPanel.applyFormat();
                    if (regPane.getComponentCount() != 0)
                        docPanel.applyText();
                    if (funPane.getComponentCount() != 0)
                        mathPanel.saveParseState();
                    break;
                default:
                    // For revision 65536, settings are saved only when the active view has
                    // selected objects, the selection mode is 1 or the first object is non-null,
                    // and ColorResolver finds a text context. Otherwise nothing is applied, but
                    // the dialog still closes.
                    if (StateDispatcher.getRevision() == 65536)
                    {
                        ViewHolder viewHolder = ControlSystem.getActiveView();
                        DrawingObject[] drawingObjects = viewHolder.getSelectedObjects();
                        if (drawingObjects != null)
                        {
                            if (viewHolder.getSelectionMode() == 1 || drawingObjects[0] != null)
                            {
                                if (ColorResolver.findTextContext(drawingObjects) != null)
                                {
                                    if (formatPanel.getComponentCount() != 0)
                                        regPanel.applyTables();
                                    if (docModifyPanel != null && docModifyPanel.getComponentCount() != 0)
                                        autoFormatPanel.applyFormat();
                                    if (regPane != null && regPane.getComponentCount() != 0)
                                        docPanel.applyText();
                                    if (funPane.getComponentCount() != 0)
                                        mathPanel.saveParseState();
                                }
                            }
                            break;
                        }
                    } else
                    {
                        // For other revisions, every tab that exists in the layout and was built
                        // is applied.
                        if (formatPanel.getComponentCount() != 0)
                            regPanel.applyTables();
                        if (docModifyPanel != null && docModifyPanel.getComponentCount() != 0)
                            autoFormatPanel.applyFormat();
                        if (regPane != null && regPane.getComponentCount() != 0)
                            docPanel.applyText();
                        if (funPane.getComponentCount() != 0)
                            mathPanel.saveParseState();
                    }

            }
            // Reached on every OK path, whether or not anything was applied.
            close();
        }
    }

    /**
     * 控制取消
     */
    public void cancel()
    {
        close();
    }

    @Override
    public void close()
    {
        // The auto-text panel is cleaned up before the superclass closes the dialog. The other
        // panels are left to extraAction.
        if (docPanel != null)
        {
            docPanel.cleanup();
        }
        super.close();
    }

    public MnemonicButton getCancelButton()
    {
        return cancelButton;
    }

    @Override
    public void processKeyEvent(KeyEvent e)
    {
        super.processKeyEvent(e);
    }

    /**
     * Invoked through invokeLater from stateChanged. It dereferences the selected tab's panel,
     * which stateChanged has built by then.
     */
    public void run()
    {
        int selectedIndex = tabbedPane.getSelectedIndex();
        switch (selectedIndex)
        {
            case 0:
                regPanel.tableField.requestFocus();
                break;
            case 1:
                mathPanel.ktfTexCode.requestFocus();
                break;
            case 2:
                autoFormatPanel.formatField.requestFocus();
                break;
            case 3:
                docPanel.textField.requestFocus();
                break;
        }
    }

    /**
     * Empties each built panel and drops the references to it. The math panel is released rather
     * than emptied, and funPane and cancelButton are not cleared.
     */
    @Override
    protected void extraAction()
    {
        if (docPanel != null)
        {
            docPanel.removeAll();
            docPanel = null;
        }
        if (regPanel != null)
        {
            regPanel.removeAll();
            regPanel = null;
        }
        if (autoFormatPanel != null)
        {
            autoFormatPanel.removeAll();
            autoFormatPanel = null;
        }
        if (mathPanel != null)
        {
            mathPanel.release();
            mathPanel = null;
        }
        tabbedPane = null;
        regPane = null;
        docModifyPanel = null;
        formatPanel = null;
        okButton = null;
    }

    /**
     * 返回自动更正面板
     */
    public Tables getFormatPanel()
    {
        return regPanel;
    }
}
