/*
 * Declares a plugin that round-trips through bytes, clones itself and hosts Swing components at
 * double-valued bounds.
 */
package emo.ebeans.data;

import javax.swing.JComponent;

public interface IPluginObject {

	byte[] getData();

	void readData (byte[] data);

	Object clonePluginObject ();

	void addComponent (JComponent comp, double x, double y, double width, double height);

	void removeComponent (JComponent comp);
}
