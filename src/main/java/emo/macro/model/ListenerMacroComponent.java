/*
 * A macro component that keeps its listeners in a ListenerSet tied to the sheet index. Adding a
 * method updates the helper, the label, the document and the live binding, in that order. Removing
 * a method undoes these steps. Failures while binding or unbinding are logged, not thrown.
 */
package emo.macro.model;

import emo.eiobeans.com.MacroComponentContainer;
import emo.ss.model.Sheet;
import emo.system.ErrorLog;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;

public class ListenerMacroComponent extends MacroComponent {

	/**
	 * Tracks the listener set and supplies the label; it is created in both data constructors.
	 */
	private ListenerSet helper;
	
	public ListenerMacroComponent() {
		
	}
	
	public ListenerMacroComponent(Sheet part, Object dataInfo, Object dataRuntime, MacroComponentContainer container) {
		super(part, dataInfo, dataRuntime, container);
		helper = new ListenerSet(this, part.getIndex());
	}
	
	public ListenerMacroComponent(Sheet part, int type, MacroComponentContainer container) {
		super(container, type);
		index = part.getIndex();
		document = new MacroDocument(getName2(), part.getSheetInfo(), part.getIndex(), 
				this, null);
		helper = new ListenerSet(this, part.getIndex());
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
		if (helper != null) {
			helper.dispose();
		}
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int getDoorsObjectType() {
		return 4;
	}

	@Override
	public int getInternalType() {
		return 4;
	}
	
	@Override
	public void addListenerMethod(EventSetDescriptor esd, Method mtd) {
		helper.addListener(esd, mtd);
		// The label is read back from the helper after each addition, so it follows the current
		// listener set.
		label = helper.getLabel();
		
		document.addMethod(mtd, "");
		try {
			super.registerListener(esd, mtd.getName());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	@Override
	public void removeListenerMethod(EventSetDescriptor esd, Method mtd) {
		// The document drops the method before unregisterListener runs, so that method's
		// generated-name check sees the document as it is after the removal.
		helper.removeListener(esd);
		document.removeMethod(this, mtd);
		try {
			super.unregisterListener(esd, mtd.getName());
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
}
