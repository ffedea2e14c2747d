package emo.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import emo.common.event.listener.FontChangeListener;
import emo.ebeans.Theme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Font dialog: a size typed on the font tab reaches the listener on OK, and so does the style
 * picked; a size that is no number keeps the dialog from sending anything.
 */
public class FontDialogTest {

	/**
	 * Stays null until the listener is called.
	 */
	private Object sent;

	@BeforeClass
	public static void applyTheSkin() {
		Theme.applyLookAndFeel(-1);
	}

	private FontDialog open() throws Exception {
		final FontDialog[] d = new FontDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// mode 10 as the sketch editor's font command opens it, not shown (not modal)
				d[0] = new FontDialog(null, false, null, 10, new FontChangeListener() {
					public Object handleDialogResult(Object data, int id, int state) {
						sent = data;
						return null;
					}
				}, true, false);
			}
		});
		return d[0];
	}

	/**
	 * Only text fields directly inside a FontPanel are taken; its children are not searched
	 * further.
	 */
	private static void fields(Component c, List<JTextField> out) {
		if (c instanceof FontPanel) {
			for (Component k : ((Container) c).getComponents())
				if (k instanceof JTextField)
					out.add((JTextField) k);
			return;
		}
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				fields(k, out);
	}

	/**
	 * The first combo box directly inside a FontPanel, or null when there is none.
	 */
	private static JComboBox<?> styleBox(Component c) {
		if (c instanceof FontPanel) {
			for (Component k : ((Container) c).getComponents())
				if (k instanceof JComboBox)
					return (JComboBox<?>) k;
		}
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				JComboBox<?> box = styleBox(k);
				if (box != null)
					return box;
			}
		return null;
	}

	private void typeSizeAndOk(final FontDialog d, final String size) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTextField> f = new ArrayList<JTextField>();
				fields(d, f);
				// the name field comes first, then the size field
				f.get(1).setText(size);
				d.okButton.doClick();
			}
		});
	}

	@Test
	public void sizeTypedIsSentOnOk() throws Exception {
		FontDialog d = open();
		typeSizeAndOk(d, "20");
		// A zero tolerance: the size must arrive as exactly 20.
		assertEquals(20f, ((ElementStyle) sent).getFontSize(), 0f);
	}

	@Test
	public void italicPickedIsSentAsItalic() throws Exception {
		final FontDialog d = open();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the style box of the font tab: regular, italic, bold, bold italic
				styleBox(d).setSelectedItem("倾斜");
				d.okButton.doClick();
			}
		});
		assertEquals(Font.ITALIC, ((ElementStyle) sent).getFontStyle());
	}

	@Test
	public void sizeThatIsNoNumberSendsNothing() throws Exception {
		FontDialog d = open();
		typeSizeAndOk(d, "abc");
		// Still null, so the listener was never called.
		assertNull(sent);
	}
}
