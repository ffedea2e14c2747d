/*
 * Builds a fixed-layout pane of document-creation buttons: a "新建" heading, two blank-document
 * buttons, one button per template resource entry, a "模板" heading, a local-templates button and an
 * online-templates button. Every button except the online one is bound to action 0 of the menu
 * provider, with an integer code that selects what to create; the online button calls back into
 * actionPerformed. doLayout stacks the parts in 20-pixel rows in the order they were added, and
 * computeHeight reports a total height from the same row size.
 */
package emo.system;

import emo.ebeans.MessageBar;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.pane.PaneButton;
import emo.ebeans.pane.PaneContent;
import emo.ebeans.data.MenuItemData;
import emo.sketchapp.editor.SketchActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * "模板"窗格, 供浏览和打开模板文档
 */
public class TemplatePanel extends JPanel implements ActionListener, PaneContent
{

    private MessageBar newButton = new MessageBar("新建"); // 窗格标题: "新建"

    private MessageBar templateLabel; // 窗格标题: "模板"

    private PaneButton techDocButton, spareButton, coursewareButton, extraButton;

    private PaneButton[] templateButtons; // 一组"xxx模板"按钮

    private PaneButton localTemplateButton; // "本机上的模板..."

    private PaneButton onlineTemplateButton; // "在线模板"

    public TemplatePanel()
    {
        super(null);
        add(newButton);

        MenuProvider provider = ControlSystem.menuProvider;
        Action action = provider.getAction(0);

        // "空白科技文档"按钮
        techDocButton = new PaneButton("空白科技文档文档", null, ImageLoader.loadIcon(1071));
        add(techDocButton);
        // Both blank-document buttons share the same action and differ only in the code passed to
        // bindAction.
        techDocButton.bindAction(action, 4097);
        // "空白课件演示文档"按钮
        coursewareButton = new PaneButton("空白课件演示文档",
                null, ImageLoader.loadIcon(1067));
        add(coursewareButton);
        coursewareButton.bindAction(action, 4098);

        // 根据模板资源表建立所有按钮, 包括图标和行为定义
        int templateCount = 0;
        // Template buttons exist only when user mask bit 0x40 is set and the table loads with at
        // least one entry; otherwise templateButtons stays null and the loop does not run.
        if ((RunState.userMask & 0x40) != 0 &&
                (templateCount = ResourceTable.loadTable()) > 0)
        {
            templateButtons = new PaneButton[templateCount];
        }
        for (int vi = 0; vi < templateCount; vi++)
        {
            // Each template id holds its index plus 16384 in the upper 16 bits; for example, index
            // 2 gives 16386 << 16 = 0x40020000.
            int mId = ((vi + 16384) << 16);
            MenuItemData ri = (MenuItemData) provider.getInfo(
                    vi << 8 | 0x47,
                    ResourceTable.resolveValue(null, mId,
                            26, null));
            // The label and icon come first from the menu info, and fall back to resource-table
            // values 1 and 22 when missing.
            String s = null;
            Icon icon = null;
            if (ri instanceof MenuItemData)
            {
                s = ri.getLabel(0);
                icon = ri.getIcon(provider, 0, 0, null);
            }
            if (s == null)
            {
                s = (String) ResourceTable.resolveValue(null, mId,
                        1, provider);
            }
            if (icon == null)
            {
                // The sketch application's id gets a fixed icon instead of the resource-table
                // icon.
                if (mId == SketchActions.getAppId())
                {
                    icon = ImageLoader.loadIcon(
                            1069);
                } else
                {
                    icon = (Icon) ResourceTable.resolveValue(null, mId,
                            22, provider);
                }
            }
            templateButtons[vi] = new PaneButton(
                    GraphicsUtil.formatLabel(s, 3), null, icon);
            // The bound code ORs 0x1000 into the low half of mId, so index 2 binds 0x40021000.
            add(templateButtons[vi]);
            // 0x1000标记为模板文档
            templateButtons[vi].bindAction(action, 0x1000 | mId);
        }

        // "模板"窗格标题
        templateLabel = new MessageBar("模板");
        add(templateLabel);

        // "本机上的模板" 按钮。
        localTemplateButton = new PaneButton("本机上的模板...",
                null, ImageLoader.loadIcon(781));
        add(localTemplateButton);
        // -1 selects local templates through the same shared action.
        localTemplateButton.bindAction(action, -1);

        // "在线模板" 按钮。
        onlineTemplateButton = new PaneButton("华景在线模板",
                "浏览华景在线网页上的模板",
                ImageLoader.loadIcon(782));
        add(onlineTemplateButton);
        // Only this button uses a listener instead of the shared action.
        onlineTemplateButton.addActionListener(this);
    }

    public JComponent asComponent()
    {
        return this;
    }

    public int computeHeight(int vi)
    {
        // 每个按钮或区域标题均为 20 像素高
        return 20 *
                (8 + ((templateButtons != null) ? templateButtons.length : 0));
    }

    public void release()
    {
        // Clears the checked state that activate set on button 0, drops the field references, then
        // lets GraphicsUtil release the component.
        ButtonRegistry.setChecked(0, false);
        templateLabel = null;
        newButton = null;
        localTemplateButton = null;
        extraButton = null;
        coursewareButton = spareButton = techDocButton = null;
        GraphicsUtil.releaseComponent(this);
    }

    public void activate()
    {
        ButtonRegistry.setChecked(0, true);
    }

    public Object getExtra(int vi, Object ret)
    {
        return null;
    }

    @Override
    public void doLayout()
    {
        int left = 5;
        // right is the heading width (panel width minus 10); buttons pass width 0 and are indented
        // 10 pixels further.
        int right = getWidth() - left * 2;
        int vi = 0;
        // vi counts rows, so each part's y is its row index times 20, and the rows follow the
        // order the parts were added.
        GraphicsUtil.addComponent(newButton, this, left, vi++ * 20, right, 20);
        GraphicsUtil.addComponent(techDocButton, this, left + 10, vi++ * 20, 0, 20);
        GraphicsUtil.addComponent(coursewareButton, this, left + 10, vi++ * 20, 0, 20);
        if (templateButtons != null)
        {
            int len = templateButtons.length;
            for (int j = 0; j < len; j++)
            {
                GraphicsUtil.addComponent(templateButtons[j], this, left + 10, vi++ * 20, 0, 20);
            }
        }
        GraphicsUtil.addComponent(templateLabel, this, left, vi++ * 20, right, 20);
        GraphicsUtil.addComponent(localTemplateButton, this, left + 10, vi++ * 20, 0, 20);
        GraphicsUtil.addComponent(onlineTemplateButton, this, left + 10, vi++ * 20, 0, 20);
    }

    /**
     * Dispatches code 281 to state object 10 without checking the source, since only the online
     * button registers this listener.
     */
    public void actionPerformed(ActionEvent e)
    {
        // 在线模板...按钮
        StateDispatcher.loadObject(10).dispatch(281, 0, null, -1, 0);
    }
}
