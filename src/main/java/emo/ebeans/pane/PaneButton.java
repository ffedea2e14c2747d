package emo.ebeans.pane;

import emo.ebeans.BinaryHandle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat link-like button of a task pane, with an icon and text.
 */
public class PaneButton extends JButton
{
    public PaneButton(String text, String tip, Icon icon)
    {
        super(text, icon);
        setToolTipText(tip);
        // Flat, with no border or fill, so it reads as a link; not focusable, so a click leaves
        // focus where it was.
        setBorderPainted(false);
        setContentAreaFilled(false);
        setHorizontalAlignment(LEFT);
        setFocusable(false);
    }

    /** Runs the action with the given command when the button is pressed. */
    public void bindAction(final Action action, final int command)
    {
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A BinaryHandle gets the command as a number; other actions get it as the command
                // string, e.g. "12" for 12.
                if (action instanceof BinaryHandle)
                {
                    ((BinaryHandle) action).perform(-1, command, 0);
                }
                else if (action != null)
                {
                    action.actionPerformed(new ActionEvent(PaneButton.this, ActionEvent.ACTION_PERFORMED,
                            String.valueOf(command)));
                }
            }
        });
    }
}
