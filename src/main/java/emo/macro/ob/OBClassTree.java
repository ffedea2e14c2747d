/*
 * Class tree of the object browser: it shows NodeInfo entries with a class icon or another icon
 * and a short name, draws its own expand boxes, and drives the active member tree of
 * ObjectBrowserFrame. Selecting a leaf NodeInfo, through valueChanged as a selection listener or
 * from code through upateClassTreeSelection, rebuilds the member tree for it and may push it on
 * the frame's history stack. Any other selection clears the member tree. A non-null "pushStack"
 * client property together with the frame's isRealSelecteClassNode flag decides whether that push
 * happens.
 */
package emo.macro.ob;

import emo.ebeans.Theme;
import emo.system.ImageLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class OBClassTree extends JTree implements TreeSelectionListener {

	private DefaultMutableTreeNode root;

	public OBClassTree(DefaultTreeModel model, DefaultMutableTreeNode root) {
		super(model);
		this.root = root;
		setCellRenderer(new ClassTreeRenderer());
		// Only non-null matters for the property; the constructor turns pushing on from the start.
		putClientProperty("pushStack", "pustStack");
		setShowsRootHandles(true);
	}

	public OBClassTree getInstance() {
		return this;
	}

	public void valueChanged(TreeSelectionEvent tse) {
		TreePath path = tse.getNewLeadSelectionPath();
		if (path == null)
			return;
		// A frame is created when none exists yet, so a selection always has a member tree to
		// update.
		ObjectBrowserFrame objectBorwser = ObjectBrowserFrame.getInstance();
		if (objectBorwser == null) {
			objectBorwser = new ObjectBrowserFrame();
		}
		DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		Object nObject = lastNode.getUserObject();
		OBMemberTree memberTree = objectBorwser.getActiveMemberTree();
		if (nObject instanceof NodeInfo && lastNode.isLeaf()) {
			// With pushing on and a real class selection, the entry goes on the history stack.
			// Otherwise the property is set again when the selection is real, so the next real
			// selection pushes.
			if (getClientProperty("pushStack") != null
					&& objectBorwser.isRealSelecteClassNode) {
				objectBorwser.pushStack((NodeInfo) nObject);
			} else {
				if (objectBorwser.isRealSelecteClassNode) {
					this.putClientProperty("pushStack", "pustStack");
				}
			}
			objectBorwser.setCurrentSelectedNodeInfo((NodeInfo) nObject);
			memberTree.updateMemberTree((NodeInfo) nObject);
		} else {
			memberTree.updateMemberTree(null);
		}
		// The member tree is scrolled back to its root after each rebuild.
		if (memberTree.getModel().getRoot() instanceof DefaultMutableTreeNode) {
			TreePath viewPath = new TreePath(((DefaultMutableTreeNode) memberTree
					.getModel().getRoot()).getPath());
			memberTree.scrollPathToVisible(viewPath);
		}
	}

	public void upateClassTreeSelection(NodeInfo info) {
		// Nodes are searched depth-first, and match only by identity with info, not by name. Each
		// user object must be a NodeInfo or null, or the cast throws ClassCastException.
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
					.nextElement();
			NodeInfo ninfo = (NodeInfo) node.getUserObject();
			if (ninfo != info) {
				continue;
			}
			TreePath path = new TreePath(node.getPath());
			setSelectionPath(path);
			TreePath p = getSelectionPath();
			// The member tree is refreshed only when the selection gives back the very path object
			// just set.
			if (p == path) {
				ObjectBrowserFrame objectBorwser = ObjectBrowserFrame
						.getInstance();
				if (objectBorwser == null) {
					objectBorwser = new ObjectBrowserFrame();
				}
				Object nObject = node.getUserObject();
				OBMemberTree memberTree = objectBorwser.getActiveMemberTree();
				if (nObject instanceof NodeInfo && node.isLeaf()) {
					if (getClientProperty("pushStack") != null
							&& objectBorwser.isRealSelecteClassNode) {
						objectBorwser.pushStack((NodeInfo) nObject);
					} else {
						if (objectBorwser.isRealSelecteClassNode) {
							this.putClientProperty("pushStack", "pustStack");
						}
					}
					memberTree.updateMemberTree((NodeInfo) nObject);
				} else {
					memberTree.updateMemberTree(null);
				}
				if (memberTree.getModel().getRoot() instanceof DefaultMutableTreeNode) {
					TreePath viewPath = new TreePath(
							((DefaultMutableTreeNode) memberTree.getModel()
									.getRoot()).getPath());
					memberTree.scrollPathToVisible(viewPath);
				}
			}
			// The found node is scrolled into view whether or not the selection took, and the
			// search stops at the first match.
			this.scrollPathToVisible(path);
			break;
		}
	}

	/**
	 * Each look-and-feel update puts the custom UI back, so the drawn expand boxes survive theme
	 * changes.
	 */
	public void updateUI() {
		setUI(new UI());
	}

	class ClassTreeRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			JLabel c = (JLabel) super.getTreeCellRendererComponent(tree, value,
					sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.getUserObject() instanceof NodeInfo) {
				NodeInfo ninfo = (NodeInfo) node.getUserObject();
				if (ninfo.type == OB.CLASS) {
					c.setIcon(ImageLoader.getIcon(2009));
				} else {
					c.setIcon(ImageLoader.getIcon(2006));
				}
				String qName = ninfo.qualifiedName;
				String fullName = qName;
				int index = qName.lastIndexOf(".");
				// Text is shortened only for dotted names; a name without a dot keeps the default
				// text, which is node.toString.
				if (index != -1) {
					qName = qName.substring(index + 1);
					c.setText(qName);
				}
				if (ninfo.signature != null) {
					c.setToolTipText(ninfo.signature);
				} else {
					c.setToolTipText(ninfo.qualifiedName);
				}
			} else {
				c.setToolTipText(null);
			}

			return c;
		}

	}

	class UI extends BasicTreeUI {

		protected void paintExpandControl(Graphics g, Rectangle clipBounds,
				Insets insets, Rectangle bounds, TreePath path, int row,
				boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
			int middleXOfKnob;
			int middleYOfKnob;

			// The knob centre lies one right-child-indent left of the row. For bounds x=40, y=20,
			// height=16 and an indent of 13, it is (27, 28), and the box spans 23 to 31.
			middleXOfKnob = bounds.x - getRightChildIndent();
			middleYOfKnob = bounds.y + (bounds.height >> 1);

			g.setColor(Theme.EXPAND_BOX_COLOR);
			g.drawRect(middleXOfKnob - 4, middleYOfKnob - 4, 8, 8);
			g.setColor(Theme.EXPAND_SIGN_COLOR);
			g.drawLine(middleXOfKnob - 2, middleYOfKnob, middleXOfKnob + 2,
					middleYOfKnob);
			// The vertical stroke is drawn only when collapsed, which makes a plus; an expanded
			// node shows a minus.
			if (!isExpanded) {
				g.drawLine(middleXOfKnob, middleYOfKnob - 2, middleXOfKnob,
						middleYOfKnob + 2);
			}

		}
		
		
		 /**
		  * Hit test matching the drawn box. It uses the expanded icon's width, or 8 when there is
		  * no icon. Left to right, the box starts at inset + (pathCount + depthOffset - 2) *
		  * totalChildIndent + leftChildIndent - boxWidth / 2; for pathCount 3, offset 0, total
		  * indent 20, left indent 7 and width 8, that gives 23, so clicks from 23 to 31 hit. Right
		  * to left mirrors this from width - 1.
		  */
		 public boolean isLocationInExpandControl(TreePath path, int mouseX,
                 int mouseY) {
		     if(path != null) {
		        int boxWidth;
		            if(getExpandedIcon() != null)
		            boxWidth = getExpandedIcon().getIconWidth();
		            else boxWidth = 8;
		            
		            Insets i = tree.getInsets();
		
		            int boxLeftX = (i != null) ? i.left : 0;
		        if(OBClassTree.this.getInstance().getComponentOrientation().isLeftToRight()) {
		            boxLeftX += ((path.getPathCount() + depthOffset - 2) *
		                 totalChildIndent + getLeftChildIndent()) -
		                 boxWidth / 2;
		        }
		        else {
		            boxLeftX += OBClassTree.this.getInstance().getWidth() - 1 -
		                (path.getPathCount() - 2 + depthOffset) *
		                totalChildIndent - getLeftChildIndent() - boxWidth / 2;
		        }
		
		             return (mouseX >= boxLeftX && mouseX <= boxLeftX + boxWidth);
		         }
		         return false;
		 }

	}

}
