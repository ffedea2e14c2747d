/*
 * Menu button carrying an integer type code read back through getType; its own actionPerformed is
 * empty and addActionListener only passes listeners to the superclass.
 */
package emo.sketchapp.pointtool.util;

import emo.ebeans.MenuItemButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 点编工具的菜单项
 *
 */
public class PointActionItem extends MenuItemButton implements ActionListener
{
    private int type;
    public PointActionItem(String str, int type){
        super(str);
        this.type = type;
    }
    public int getType(){
        return type;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {

    }

    @Override
    public void addActionListener(ActionListener actionListener)
    {
        super.addActionListener(actionListener);
    }
}
