/*
 * Macro source document for one MacroComponent: it holds method, offset and position maps plus
 * text, and builds an editable CodeDocument from them on demand. Edits to that CodeDocument mark
 * this document dirty. When the session tracks the module under barKey, edits also mark that
 * module changed before the superclass handles the event. getGeneratedNames lists method-map keys
 * carrying a fixed prefix, and MacroComponent uses that list to decide whether to unbind a
 * listener.
 */
package emo.macro.model;

import emo.common.BarKey;
import emo.macro.modules.editor.CodeSyntax;
import emo.macro.modules.editor.CodeDocument;
import emo.app.AppContext;
import emo.system.ErrorLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MacroDocument extends AbstractMacroDocument implements DocumentListener {

	private MacroComponent owner;

	/**
	 * Starts true and is set again by every document event; nothing shown clears it.
	 */
	private boolean dirty = true;
	
	private int typeIndex;

	static Class cachedClass;

	public MacroDocument(){
	}
	
	/**
	 * With data, the method and offset maps and the text come from that AbstractMacroDocument, the
	 * maps shared rather than copied. Positions start empty because they are rebuilt against a new
	 * CodeDocument. ensureMaps then replaces any null with an empty default.
	 */
	public MacroDocument(String name, BarKey barKey, int typeIndex, MacroComponent owner, Object data){
		this.name = name;
		this.barKey = barKey;
		this.typeIndex = typeIndex;
		this.owner = owner;
		order = 19;
		
		if(data == null){
			methodMap = new HashMap();
			positionMap = new HashMap();
			offsetMap = new HashMap();
		}else{
			AbstractMacroDocument old = (AbstractMacroDocument)data;
			methodMap = old.getMethodMap();
			offsetMap = old.getOffsetMap();
			positionMap = new HashMap();
			text = old.getText();
			ensureMaps();
		}
		
	}
	
	@Override
	public void dispose() {
		super.dispose();
		owner = null;
		codeDocument = null;
	}
	
	/**
	 * Loads the text at offset 0, then turns each stored offset into a Position under the same
	 * key, so positions move with later edits. The listener is added last, so loading does not
	 * mark the document dirty or the module changed. With no offset map, only the help entry is
	 * added.
	 */
	public void createDocument() {
		codeDocument = new CodeDocument(CodeSyntax.class);
		
		  if (offsetMap != null) {
		  Object[] keys = offsetMap.keySet().toArray(); try { codeDocument.insertString(0,
		  text, null); } catch (Exception e) { ErrorLog.log(e); } for (int i = 0; i
		  < keys.length; i++) { try { positionMap.put(keys[i],
		  codeDocument.createPosition(((Integer) offsetMap.get(keys[i])).intValue())); }
		  catch (Exception e) { ErrorLog.log(e); } } super.refreshPositions(); } else {
		  showHelpText();
		  }
		 
		codeDocument.addDocumentListener(this);
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		dirty = true;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		dirty = true;
		MacroSession session = AppContext.getSession();
		if(session != null && barKey != null){
			// Expects the session to hold a ModuleState for this barKey.
			ModuleState moduleState = (ModuleState)session.getModuleStates().get(barKey);
			if(moduleState.isTracking()){
				moduleState.markChanged(true);
			}
		}
		super.insertUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dirty = true;
		
		MacroSession session = AppContext.getSession();
		if(session != null && barKey != null){
			ModuleState moduleState = (ModuleState)session.getModuleStates().get(barKey);
			if(moduleState.isTracking()){
				moduleState.markChanged(true);
			}
		}
		super.removeUpdate(e);
	}
	
	@Override
	protected void showHelpText() {
		addEntry(new TextEntry("//\u8bf7\u4e0d\u8981\u5728\u65b9\u6cd5\u4f53\u5916\u6dfb\u52a0\u4efb\u4f55\u8bed\u53e5\u3002\n",
				false));
	}
	
	/** Names of the generated methods, whose keys carry the "Gen27$" prefix. */
	@Override
	public String[] getGeneratedNames() {
		Vector genmlist = new Vector();
		int length = methodMap.keySet().size();
		Object[] objs = methodMap.keySet().toArray();
		for (int i=0; i < length; i++) {
			String st = (String)objs[i];
			// For example, the key "Gen27$mouseClicked" yields "mouseClicked". Other keys are
			// skipped, and with no match the result is an empty array.
			if (st.startsWith("Gen27$")) {
				genmlist.add(st.substring("Gen27$".length()));
			}
		}
		Iterator it1 = genmlist.iterator();
		String[] gennames = new String[genmlist.size()];
		for (int i=0; it1.hasNext(); ) {
			gennames[i++] = (String)it1.next();
		}
		return gennames;
	}
	
	/**
	 * Replaces each null map with an empty one and null text with an empty string.
	 */
	private void ensureMaps(){
		if(offsetMap == null) offsetMap = new HashMap();
		if(positionMap == null)  positionMap = new HashMap();
		if(methodMap == null) methodMap = new HashMap();
		if(text == null) text = "";
	}

	@Override
	public int getOrder() {
		return order;
	}
	
	@Override
	public int getDoorsObjectType(){
		return 9;
	}
	
	@Override
	public int getInternalType() {
		return 9;
	}
	
}
