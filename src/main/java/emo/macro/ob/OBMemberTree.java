package emo.macro.ob;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The members of the class chosen in the class tree: its inner classes, constructors, fields and
 * methods.
 */
public class OBMemberTree extends JTree {

	public OBMemberTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The root only groups the member nodes, so it is hidden and its children get handles.
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	/**
	 * Shows the member groups of the class; null empties the tree.
	 */
	public void updateMemberTree(NodeInfo info) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(info);
		if (info != null) {
			DefaultMutableTreeNode[] groups = {info.innerClassNode, info.constructorNode,
					info.fieldNode, info.methodNode};
			for (int i = 0; i < groups.length; i++) {
				// Missing groups are skipped, so a class without fields shows no field node.
				if (groups[i] != null) {
					root.add(groups[i]);
				}
			}
		}
		// A new model every time. Adding the group nodes above takes them away from any earlier
		// root.
		setModel(new DefaultTreeModel(root));
	}
}
