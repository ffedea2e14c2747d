package emo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import emo.ebeans.MenuItemButton;
import emo.ebeans.PopupItem;
import emo.ebeans.Theme;

import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The gallery's resource list: opening the section shows the group's items, pressing and
 * releasing on a picture opens that item, a press beside the items opens nothing, a right click shows
 * the context menu, and zooming in from the context menu enlarges the cells.
 */
public class ResourceListPanelTest {

	static {
		new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
	}

	private ResourceBrowser browser;
	private ResourceListPanel panel;
	private Image[] pictures = {new BufferedImage(48, 35, BufferedImage.TYPE_INT_ARGB),
			new BufferedImage(48, 35, BufferedImage.TYPE_INT_ARGB), new BufferedImage(48, 35, BufferedImage.TYPE_INT_ARGB)};

	private void build() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				browser = new ResourceBrowser();
				browser.setSize(200, 400);
				// a group of three pictures: ids, names, descriptions, items, descriptions
				Object[] cache = new Object[12];
				cache[7] = new int[] {0, 1, 2};
				cache[8] = new Object[] {"a", "b", "c"};
				cache[9] = new Object[] {"", "", ""};
				cache[10] = pictures.clone();
				cache[11] = cache[9];
				browser.saveCache("group1", null, cache);
				panel = new ResourceListPanel(browser, new Object[] {new Object[] {"素材"}, "group1"}, 2, 0, 1,
						new StringBuffer("group1"));
				panel.setViewMode(1);
				browser.add(panel);
				browser.doLayout();
			}
		});
	}

	private void mouse(final int id, final int x, final int y) throws Exception {
		final MouseEvent e = new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.processMouseEvent(e);
			}
		});
	}

	@Test
	public void openedSectionListsTheItemsAndOpensThePressedOne() throws Exception {
		build();
		// a click on the title bar opens the section and loads the group
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		// three 52-pixel cells in one row under the 20-pixel title: 20 + 35 + 4
		assertEquals(59, panel.getHeight());
		// the second picture: x 52..104, y 20..59
		mouse(MouseEvent.MOUSE_PRESSED, 70, 30);
		mouse(MouseEvent.MOUSE_RELEASED, 70, 30);
		assertSame(pictures[1], browser.getItemObject(-1));
	}

	@Test
	public void pressBesideTheItemsOpensNothing() throws Exception {
		build();
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		// right of the third column
		mouse(MouseEvent.MOUSE_PRESSED, 190, 30);
		mouse(MouseEvent.MOUSE_RELEASED, 190, 30);
		assertNull(browser.getItemObject(-1));
	}

	@Test
	public void aRightClickOnAPictureShowsTheContextMenu() throws Exception {
		Theme.applyLookAndFeel(-1);
		build();
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(browser);
				frame.setSize(200, 400);
				frame.setVisible(true);
			}
		});
		// the frame's own events (shown, moved) would close a menu opened before them
		new Robot().waitForIdle();
		try {
			mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// the toolkit marks the press of the right button as the popup trigger
					panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
							70, 30, 1, true, MouseEvent.BUTTON3));
				}
			});
			// the menu is shown on a later turn of the event queue, before this one
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					PopupItem menu = (PopupItem) panel.getComponent(0);
					assertTrue(menu.getPopupMenu().isShowing());
					// "删除(D)..." is enabled, since the right click selected the picture
					assertTrue(menu.getMenuItem(0).isEnabled());
				}
			});
		} finally {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
		}
	}

	@Test
	public void zoomInFromTheMenuEnlargesTheCells() throws Exception {
		build();
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the context menu's "放大显示(E)" item
				MenuItemButton item = MenuItemButton.obtainForAction("放大显示(E)", 'E', 9, panel);
				panel.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
				panel.doLayout();
			}
		});
		// cells of 48 x 35 times 1.1: 52 x 38
		assertEquals(20 + 38 + 4, panel.getHeight());
	}

	@Test
	public void filesDroppedFromTheDesktopEndTheDrop() throws Exception {
		build();
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		final List<File> files = new ArrayList<File>();
		files.add(new File("picture.png"));
		final Transferable desktop = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return files;
			}
		};
		// the drop as the toolkit hands it over; success is null until dropComplete is called
		final Boolean[] success = new Boolean[1];
		final DropTargetDropEvent drop = new DropTargetDropEvent(new DropTarget().getDropTargetContext(),
				new Point(70, 30), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
			public Transferable getTransferable() {
				return desktop;
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return desktop.isDataFlavorSupported(flavor);
			}

			public void acceptDrop(int action) {
			}

			public void dropComplete(boolean done) {
				success[0] = done;
			}
		};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.importDrop(drop);
			}
		});
		// nothing of the files is taken, and the drop is ended as not done
		assertEquals(Boolean.FALSE, success[0]);
	}
}
