package emo.macro.ob;

import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The object browser: the member tree of the class picked in the class tree, and the classes
 * picked so far, latest on top.
 */
public class ObjectBrowserFrame extends JFrame {

	private static ObjectBrowserFrame instance;

	/** Whether the class tree's selection was picked by the user, so it goes on the stack. */
	public boolean isRealSelecteClassNode = true;

	private OBMemberTree memberTree = new OBMemberTree();

	/**
	 * The latest class is on top; pushStack adds without checking for repeats.
	 */
	private Stack<NodeInfo> history = new Stack<NodeInfo>();

	private NodeInfo current;

	public ObjectBrowserFrame() {
		// The frame made most recently is the one getInstance returns.
		instance = this;
		getContentPane().add(new JScrollPane(memberTree));
		setSize(400, 500);
	}

	public static ObjectBrowserFrame getInstance() {
		return instance;
	}

	public OBMemberTree getActiveMemberTree() {
		return memberTree;
	}

	public void pushStack(NodeInfo info) {
		history.push(info);
	}

	/**
	 * Only records the node; the member tree is not updated here.
	 */
	public void setCurrentSelectedNodeInfo(NodeInfo info) {
		current = info;
	}
}
