/*
 * Starts the application either directly or through a small chooser window. With command-line
 * arguments, the chooser is skipped and startup is queued on the Swing event thread. Without them,
 * an undecorated window shows a background image with three choice buttons and an exit button,
 * each swapping its image on hover and press. Clicking a choice stores an action code, closes the
 * window and queues run, which launches that action and nudges the main frame's bounds.
 */
package emo.sketchapp;

import emo.system.ControlSystem;
import emo.system.ImageLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StartupChooser
        implements MouseListener, MouseMotionListener, Runnable {
    /**
     * Set in mouseClicked and read by run on the event thread.
     */
    int selectedAction;
    /**
     * Positions are relative to the background panel; the middle button sits 20 pixels higher than
     * the other two.
     */
    private int buttonOneX = 110;
    private int buttonOneY = 180;
    private int buttonTwoX = 280;
    private int buttonTwoY = 160;
    private int buttonThreeX = 450;
    private int buttonThreeY = 180;
    private int buttonSize = 118;
    JFrame frame = new JFrame();
    private int exitButtonX = 600;
    private int exitButtonY = 310;
    Cursor defaultCursor = Cursor.getPredefinedCursor(0);
    Cursor handCursor = Cursor.getPredefinedCursor(12);
    Cursor waitCursor = Cursor.getPredefinedCursor(3);
    ImagePanel buttonOne;
    ImagePanel buttonTwo;
    ImagePanel buttonThree;
    ImagePanel exitButton;

    public StartupChooser(String[] args) {
        if ((args != null) && (args.length > 0)) {
            // The arguments are stored in ControlSystem and startup is queued on the event thread;
            // no window is built in this case.
            ControlSystem.setStartupArgs(args);
            SwingUtilities.invokeLater(new StartupArgsRunner(args));
        } else {
            this.frame.setSize(670, 345);
            this.frame.setUndecorated(true);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The offsets are fixed, not half the window size, so on a 1920 by 1080 screen the
            // window's corner lands at (640, 340).
            this.frame.setLocation(screenSize.width / 2 - 320, screenSize.height / 2 - 200);
            this.frame.setIconImage(ImageLoader.loadImage(5582, false));
            this.frame.setTitle("晨光学堂");

            JPanel contentPane = (JPanel) this.frame.getContentPane();

            ImagePanel background = new ImagePanel();
            background.setImageResource(5569);
            background.setBounds(0, 0, this.frame.getWidth(), this.frame.getHeight());

            contentPane.add(background);

            this.buttonOne = new ImagePanel();
            this.buttonOne.setImageResource(5570);
            this.buttonOne.setBounds(this.buttonOneX, this.buttonOneY, this.buttonSize, this.buttonSize);
            background.add(this.buttonOne);
            this.buttonOne.addMouseListener(this);
            this.buttonOne.addMouseMotionListener(this);

            this.buttonTwo = new ImagePanel();
            this.buttonTwo.setImageResource(5573);
            this.buttonTwo.setBounds(this.buttonTwoX, this.buttonTwoY, this.buttonSize, this.buttonSize);
            background.add(this.buttonTwo);
            this.buttonTwo.addMouseListener(this);
            this.buttonTwo.addMouseMotionListener(this);

            this.buttonThree = new ImagePanel();
            this.buttonThree.setImageResource(5576);
            this.buttonThree.setBounds(this.buttonThreeX, this.buttonThreeY, this.buttonSize, this.buttonSize);
            background.add(this.buttonThree);
            this.buttonThree.addMouseListener(this);
            this.buttonThree.addMouseMotionListener(this);

            this.exitButton = new ImagePanel();
            this.exitButton.setImageResource(5579);
            // At (600, 310) with size 53 by 24, the exit button ends at (653, 334), inside the 670
            // by 345 window.
            this.exitButton.setBounds(this.exitButtonX, this.exitButtonY, 53, 24);
            background.add(this.exitButton);
            this.exitButton.addMouseListener(this);
            this.exitButton.addMouseMotionListener(this);

            // Closing the window ends the process (EXIT_ON_CLOSE).
            this.frame.setDefaultCloseOperation(3);
            this.frame.show();
        }
    }

    public static void launch(String[] args) {
        new StartupChooser(args);
    }

    public static void main(String[] args) {
        launch(args);
    }

    public void mouseClicked(MouseEvent event) {
        // -1 means no choice; the three buttons map to 1, 1073741824 (1 << 30) and 2.
        int i = -1;
        Object source = event.getSource();
        if (source == this.buttonOne) {
            i = 1;
        } else if (source == this.buttonTwo) {
            i = 1073741824;
        } else if (source == this.buttonThree) {
            i = 2;
        } else if (source == this.exitButton) {
            // The exit button ends the process here, so the steps below never run for it.
            this.frame.dispose();
            System.exit(0);
        }
        // The wait cursor is set and the stored arguments cleared before the action is queued; the
        // window is disposed at once, before run executes.
        this.frame.setCursor(this.waitCursor);
        if (i != -1) {
            ControlSystem.setStartupArgs(null);
            this.selectedAction = i;
            SwingUtilities.invokeLater(this);
        }
        this.frame.dispose();
    }

    public void run() {
        ControlSystem.launchAction(this.selectedAction);
        Frame mainFrame = ControlSystem.getFrame();
        if (mainFrame != null) {
            // resize and restore to force a relayout of the new frame
            Rectangle bounds = mainFrame.getBounds();
            // The size goes up by one pixel and back, so an 800 by 600 frame becomes 801 by 601
            // and then 800 by 600 again.
            mainFrame.setBounds(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
            mainFrame.setBounds(bounds);
        }
    }

    /**
     * Each button uses three images: the id set on exit is its resting image, entry sets the next
     * id and press the one after, such as 5570, 5571 and 5572 for the first button.
     */
    public void mouseEntered(MouseEvent event) {
        Object source = event.getSource();
        this.frame.setCursor(this.handCursor);
        if (this.buttonOne == source) {
            this.buttonOne.setImageResource(5571);
        } else if (this.buttonTwo == source) {
            this.buttonTwo.setImageResource(5574);
        } else if (this.buttonThree == source) {
            this.buttonThree.setImageResource(5577);
        } else if (this.exitButton == source) {
            this.exitButton.setImageResource(5580);
        }
    }

    public void mouseExited(MouseEvent event) {
        Object source = event.getSource();
        this.frame.setCursor(this.defaultCursor);
        if (this.buttonOne == source) {
            this.buttonOne.setImageResource(5570);
        } else if (this.buttonTwo == source) {
            this.buttonTwo.setImageResource(5573);
        } else if (this.buttonThree == source) {
            this.buttonThree.setImageResource(5576);
        } else if (this.exitButton == source) {
            this.exitButton.setImageResource(5579);
        }
    }

    public void mousePressed(MouseEvent event) {
        Object source = event.getSource();
        if (this.buttonOne == source) {
            this.buttonOne.setImageResource(5572);
        } else if (this.buttonTwo == source) {
            this.buttonTwo.setImageResource(5575);
        } else if (this.buttonThree == source) {
            this.buttonThree.setImageResource(5578);
        } else if (this.exitButton == source) {
            this.exitButton.setImageResource(5581);
        }
    }

    /**
     * Release does nothing, so the pressed image stays until the pointer leaves or the window
     * closes.
     */
    public void mouseReleased(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
    }

    /**
     * Draws its image at its top-left corner at natural size, without scaling it to the bounds.
     */
    class ImagePanel extends JComponent {
        private Image image;

        ImagePanel() {
        }

        @Override
        public void paintComponent(Graphics graphics) {
            graphics.drawImage(this.image, 0, 0, null);
        }

        public void setImageResource(int resourceId) {
            this.image = ImageLoader.loadImage(resourceId, true);
            // A failed load leaves the image null and skips the repaint.
            if (this.image != null) {
                repaint();
            }
        }
    }

    /**
     * Carries the arguments to the event thread and starts the application with them there.
     */
    private class StartupArgsRunner
            implements Runnable {
        String[] arguments;

        public StartupArgsRunner(String[] args) {
            this.arguments = args;
        }

        public void run() {
            ControlSystem.runStartup(this.arguments);
        }
    }
}
