/*
 * Serializable, sortable record for one object browser entry: qualified name, comment, signatures,
 * modifiers, an OB kind code, return class, class path, parameter and see lists, and tree nodes
 * for its inner classes, constructors, fields and methods.
 */
package emo.macro.ob;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeInfo implements Serializable, Comparable {
	DefaultMutableTreeNode innerClassNode, constructorNode,
			fieldNode, methodNode;

	String qualifiedName;
	String comment;
	String signature;
	String decoratedSignature;
	int modifer;
	boolean isStatic;
	boolean isFinal;
	int type = OB.OTHER;
	String returnClass;
	String classPath;

	ArrayList paramList;
	ArrayList seeList;
	private static final long serialVersionUID = -5668030179577992118L;

	/**
	 * Only seeList is created here; paramList stays null until assigned, so getParamList can
	 * return null for objects built this way.
	 */
	public NodeInfo() {
		if (seeList == null) {
			seeList = new ArrayList();
		}

	}

	public NodeInfo(String qualifiedName) {
		this.qualifiedName = qualifiedName;
		if (seeList == null) {
			seeList = new ArrayList();
		}
		if (paramList == null) {
			paramList = new ArrayList();
		}
	}

	public ArrayList getParamList() {
		return paramList;
	}

	public ArrayList getSeeList() {
		return seeList;
	}

	public String toString() {
		return qualifiedName;
	}

	/**
	 * Simple names are compared when both names contain a dot, so "a.Zed" sorts after "b.Abc";
	 * otherwise the full names are compared.
	 */
	public int compareTo(Object object) {
		NodeInfo info = (NodeInfo) object;
		int index1 = qualifiedName.lastIndexOf(".");
		int index2 = info.qualifiedName.lastIndexOf(".");
		if (index1 != -1 && index2 != -1) {
			return qualifiedName.substring(index1 + 1).compareTo(
					info.qualifiedName.substring(index2 + 1));
		}
		return qualifiedName.compareTo(info.qualifiedName);
	}
}
