/*
 * Checks how SkinRadioButton draws under the applied theme by painting its icon into an image and
 * reading the colour at the centre of the mark. The selected radio of a group gets the foreground
 * dot and an unselected one shows the window background there; a disabled selected radio uses the
 * shadow colour. A last test paints a whole disabled radio and checks that its label still leaves
 * pixels that differ from the background.
 */
package emo.ebeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class SkinRadioButtonTest {

    @BeforeClass
    public static void applyTheSkin() {
        // what the start does before any window: style from the EIOlfname property, else 1
        Theme.applyLookAndFeel(-1);
    }

    /** The colour of the centre of the radio's mark, where the theme draws the dot. */
    private static int centre(SkinRadioButton button) {
        // An ARGB image the size of the icon alone, so the point read is relative to the mark and
        // not to the label.
        BufferedImage image = new BufferedImage(button.getIconWidth(), button.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        button.paintIcon(button, image.createGraphics(), 0, 0);
        return image.getRGB(6, 8);
    }

    @Test
    public void theSelectedRadioOfAGroupIsDrawnWithTheThemeDot() {
        // The second argument sets the starting selection and the third the mnemonic, as the
        // assertions below confirm.
        SkinRadioButton first = new SkinRadioButton("横向", true, 'H');
        SkinRadioButton second = new SkinRadioButton("纵向", false, 'V');
        ButtonGroup group = new ButtonGroup();
        group.add(first);
        group.add(second);
        assertEquals(Theme.controlForeground.getRGB(), centre(first));
        assertEquals(Theme.windowBackground.getRGB(), centre(second));

        // Selecting the second radio through the group deselects the first, so the two centre
        // colours swap.
        second.setSelected(true);
        assertEquals(Theme.windowBackground.getRGB(), centre(first));
        assertEquals(Theme.controlForeground.getRGB(), centre(second));
        assertEquals('V', second.getMnemonic());
    }

    @Test
    public void aDisabledSelectedRadioShowsItsDotInTheShadowColour() {
        SkinRadioButton button = new SkinRadioButton("自动", true, '\0');
        button.setEnabled(false);
        assertEquals(Theme.controlShadow.getRGB(), centre(button));
        // This also makes sure the shadow and foreground colours differ, so that the check above
        // can tell a disabled dot from an enabled one.
        assertNotEquals(Theme.controlForeground.getRGB(), centre(button));
    }

    @Test
    public void aDisabledRadioStillShowsItsLabel() {
        SkinRadioButton button = new SkinRadioButton("Adobe PDF", false, '\0');
        button.setEnabled(false);
        // the radio takes its background from the dialog's panel
        new JPanel().add(button).getParent().setBackground(Theme.controlBackground);
        // Without a size the button would be 0 × 0 and the image below could not be made.
        button.setSize(button.getPreferredSize());
        BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_ARGB);
        button.paint(image.createGraphics());
        int label = 0;
        // the right half of the radio holds only its label
        for (int x = image.getWidth() / 2; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) >>> 24 != 0 && (image.getRGB(x, y) & 0xffffff) != (button.getBackground().getRGB() & 0xffffff))
                    label++;
        // Pixels that stay transparent, or that match the background in RGB, are not counted, so
        // only drawn label pixels count.
        assertTrue(label > 0);
    }
}
