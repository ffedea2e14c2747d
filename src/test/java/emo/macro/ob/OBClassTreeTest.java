/*
 * Checks that picking a node in the object browser's class tree fills the member tree of the
 * browser frame's shared instance: a class node shows its method node, and a non-leaf node empties
 * the member tree.
 */
package emo.macro.ob;

import static org.junit.Assert.assertEquals;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class OBClassTreeTest {

    @Test
    public void pickingAClassShowsItsMembers() {
        NodeInfo info = new NodeInfo("emo.Sample");
        info.type = OB.CLASS;
        info.methodNode = new DefaultMutableTreeNode("methods");
        info.methodNode.add(new DefaultMutableTreeNode("run()"));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("emo");
        DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(info);
        root.add(leaf);
        root.add(new DefaultMutableTreeNode(new NodeInfo("emo.Other")));
        OBClassTree tree = new OBClassTree(new DefaultTreeModel(root), root);
        // The tree is registered as its own selection listener, so each setSelectionPath below
        // drives the member update.
        tree.addTreeSelectionListener(tree);

        tree.setSelectionPath(new TreePath(leaf.getPath()));
        // The member tree is read from the shared browser frame, not from the class tree.
        OBMemberTree members = ObjectBrowserFrame.getInstance().getActiveMemberTree();
        TreeNode shown = (TreeNode) members.getModel().getRoot();
        assertEquals(1, shown.getChildCount());
        assertEquals("methods", shown.getChildAt(0).toString());

        // a non-leaf pick (the package) empties the member tree
        tree.setSelectionPath(new TreePath(root.getPath()));
        assertEquals(0, ((TreeNode) members.getModel().getRoot()).getChildCount());
    }
}
