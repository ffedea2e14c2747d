/*
 * Shared constants for the object browser: tree kinds, node kinds (OTHER is the NodeInfo default),
 * access levels and HTML format fragments.
 */
package emo.macro.ob;

public interface OB {
	//-----------------字段定义--------------
	public static final int CLASS_TREE = 1;
	public static final int MEMBER_TREE = 2;
	//------------对象树方法树节点定义------------
	public static final int OTHER = -1;

	/**
	 * Groups reuse values, such as CLASS_TREE and CLASS both being 1, so a code only means
	 * something together with the field it is read from.
	 */
	public static final int PACKAGE = 0;
	public static final int CLASS = 1;
	public static final int INNERCLASS = 2;
	public static final int CONSTRUCTOR = 3;
	public static final int FIELD = 4;
	public static final int METHOD = 5;
	//----------------常量定义----------------
	public static final int PRIVATE = 0;
	public static final int PROTECTED = 1;
	public static final int NONE = 2;
	public static final int PUBLIC = 3;
	//--------------格式常量-----------------
	public static final String BLANK = "~nbsp;";
	public static final String PRE = "<pre>";
	public static final String ANTI_PRE = "</pre>";

}
