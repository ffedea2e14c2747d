package emo.ebeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;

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
        BufferedImage image = new BufferedImage(button.getIconWidth(), button.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        button.paintIcon(button, image.createGraphics(), 0, 0);
        return image.getRGB(6, 8);
    }

    @Test
    public void theSelectedRadioOfAGroupIsDrawnWithTheThemeDot() {
        SkinRadioButton first = new SkinRadioButton("横向", true, 'H');
        SkinRadioButton second = new SkinRadioButton("纵向", false, 'V');
        ButtonGroup group = new ButtonGroup();
        group.add(first);
        group.add(second);
        assertEquals(Theme.controlForeground.getRGB(), centre(first));
        assertEquals(Theme.windowBackground.getRGB(), centre(second));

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
        assertNotEquals(Theme.controlForeground.getRGB(), centre(button));
    }
}
