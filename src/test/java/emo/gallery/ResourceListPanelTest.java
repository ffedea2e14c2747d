package emo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import emo.common.data.ObjectName;
import emo.ebeans.MenuItemButton;
import emo.ebeans.PopupItem;
import emo.ebeans.Theme;
import emo.ebeans.data.Dispatcher;
import emo.gallery.dialog.AttributeDialog;
import emo.link.ClipBoard;
import emo.link.ClipItem;
import emo.system.ClipRegion;
import emo.system.ComponentRegistry;
import emo.system.ControlSystem;

import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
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
				// a group of three pictures: ids, names, descriptions, items, descriptions, data
				Object[] cache = new Object[13];
				cache[7] = new int[] {0, 1, 2};
				cache[8] = new Object[] {"a", "b", "c"};
				cache[9] = new Object[] {"", "", ""};
				cache[10] = pictures.clone();
				cache[11] = cache[9];
				cache[12] = new Object[3];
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

	@Test
	public void textDroppedAsANewItemLeavesTheGalleryReady() throws Exception {
		build();
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		ExportHelper.setGallery(browser);
		// dragged text: a text root (0x420000) on a run of text in unit 1 of the clip's book
		final ClipItem clip = new ClipItem();
		clip.getDataBinder().getAngleUnit(1).setObject(2, 0, new ObjectName(0, "abc", null));
		clip.setRoots(new int[][][] {{{0, 0x420000, 1, 2, 0}}});
		final Transferable text = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {ComponentRegistry.clipFlavor, DataFlavor.stringFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return true;
			}

			public Object getTransferData(DataFlavor flavor) {
				return DataFlavor.stringFlavor.equals(flavor) ? "abc" : new ClipRegion(clip);
			}
		};
		final DropTargetDropEvent drop = new DropTargetDropEvent(new DropTarget().getDropTargetContext(),
				new Point(70, 30), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
			public Transferable getTransferable() {
				return text;
			}
		};
		Dispatcher main = ControlSystem.dispatcher;
		// the main frame's copy command (0x15) puts the selection on the clipboard
		ControlSystem.dispatcher = new Dispatcher() {
			public void handle(int command, int drawArg1, MenuItemButton handler, int arg0, int arg1) {
				ClipBoard.addClip(new ClipItem());
			}
		};
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.importDrop(drop);
				}
			});
			// the new item's properties, confirmed as they are
			AttributeDialog dialog = null;
			for (int i = 0; dialog == null && i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof AttributeDialog && w.isShowing()) {
						dialog = (AttributeDialog) w;
					}
				}
				Thread.sleep(50);
			}
			final AttributeDialog shown = dialog;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					shown.okButton.doClick();
				}
			});
			new Robot().waitForIdle();
		} finally {
			ControlSystem.dispatcher = main;
		}
		// the item is added, and the gallery is no longer busy with the drop
		assertEquals(4, ((int[]) browser.loadCache("group1")[7]).length);
		assertTrue(ExportHelper.isReady());
	}
}
