/*
 * Links a live UI component, reached through its container, to a macro document and to a set of
 * listener interface names. registerListeners turns each name into an EventSetDescriptor and binds
 * every listener method of that type through ListenerBinder. The descriptors come from a static
 * cache built by introspecting the nested helper beans, with a separate lookup for item listeners
 * on combo boxes. The copying constructors share an existing component's listener-name set, create
 * the document, bind listeners and then attach themselves to the container. writeContent and
 * readContent store the type, label and listener names, and most DoorsObject methods do nothing.
 */
package emo.macro.model;

import emo.storage.lz77.files.DataFile;
import emo.eiobeans.EIOListBox;
import emo.eiobeans.com.MacroComponentContainer;
import emo.doc.AngleUnit;
import emo.doors.DoorsObject;
import emo.common.BarKey;
import emo.macro.util.ReflectionUtil;
import emo.ss.model.Sheet;
import emo.system.ErrorLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

public class MacroComponent extends MacroObject implements DoorsObject {
	/**
	 * Fully qualified listener interface names, such as "java.awt.event.ItemListener", that this
	 * component is bound for. The copying constructors and applyMacroInfo replace this with
	 * another object's set by reference rather than copying it, and writeContent persists it.
	 */
	private HashSet listenerTypes;

	private MacroComponentContainer container;

	/**
	 * The live component taken from the container; registration in the constructors and
	 * applyMacroInfo is skipped while it is null, and getName2 falls back to a placeholder.
	 */
	private Object component;

	protected int index;

	protected int type;

	protected String label;

	/**
	 * True only while registerListeners runs; it lets registerListener bind a type that is already
	 * listed in listenerTypes.
	 */
	private boolean registering;

	/**
	 * Maps a listener interface name to the descriptor found by introspecting the helper beans; it
	 * is shared by all instances.
	 */
	private static Hashtable<String, EventSetDescriptor> descriptorCache;

	static {
		// Each bean's event sets are added in turn, and put replaces an existing key. A listener
		// type exposed by several beans therefore keeps the descriptor of the last bean
		// introspected. An introspection failure is swallowed, which leaves only the entries added
		// before it.
		descriptorCache = new Hashtable<String, EventSetDescriptor>();
		try {
			EventSetDescriptor[] descs = null;
			descs = Introspector.getBeanInfo(new HyperlinkPane().getClass()).getEventSetDescriptors();
			for (int i=0; i < descs.length; i++) {
				descriptorCache.put(descs[i].getListenerType().getName(), descs[i]);
			}
			descs = Introspector.getBeanInfo(new ScrollBarListener().getClass()).getEventSetDescriptors();
			for (int i=0; i < descs.length; i++) {
				descriptorCache.put(descs[i].getListenerType().getName(), descs[i]);
			}
			descs = Introspector.getBeanInfo(new TreeListenerTree().getClass()).getEventSetDescriptors();
			for (int i=0; i < descs.length; i++) {
				descriptorCache.put(descs[i].getListenerType().getName(), descs[i]);
			}
			descs = Introspector.getBeanInfo(new ListenerCheckBox().getClass()).getEventSetDescriptors();
			for (int i=0; i < descs.length; i++) {
				descriptorCache.put(descs[i].getListenerType().getName(), descs[i]);
			}
			descs = Introspector.getBeanInfo(new ListBoxSelector().getClass()).getEventSetDescriptors();
			for (int i=0; i < descs.length; i++) {
				descriptorCache.put(descs[i].getListenerType().getName(), descs[i]);
			}
		} catch (Exception e) {
		}
	}

	public MacroComponent() {
		listenerTypes = new HashSet();
	}

	/**
	 * Creates no document of its own; ListenerMacroComponent creates one right after this call.
	 * The container, if present, learns of this component last.
	 */
	public MacroComponent(MacroComponentContainer container, int type) {
		listenerTypes = new HashSet();
		this.container = container;
		component = container == null ? null : container.getComponent();
		this.type = type;
		if (this.container != null)
			this.container.setEIOComponent(this);
	}

	/**
	 * Rebuilds a component from dataRef, which must be a MacroComponent. Label, type and the
	 * listener-name set, shared rather than copied, come from dataRef, while dataInfo seeds the
	 * new document's maps and text. The document is created before registerListeners because
	 * binding passes it along, and binding failures are ignored.
	 */
	public MacroComponent(Sheet sheet, Object dataInfo, Object dataRef, MacroComponentContainer container) {
		this.listenerTypes = new HashSet();
		this.container = container;
		component = container == null ? null : container.getComponent();
		MacroComponent mc = (MacroComponent) dataRef;
		label = mc.label;
		index = sheet.getIndex();
		type = mc.type;
		listenerTypes = mc.listenerTypes;
		document = new MacroDocument(getName2(), sheet.getSheetInfo(), sheet.getIndex(),
				this, dataInfo);
		if (component != null) {
			try {
				registerListeners();
			} catch (Exception e) {
			}
		}
		if (this.container != null)
			this.container.setEIOComponent(this);
	}

	/**
	 * Same as the Sheet version, except that the index and the document key come from the band.
	 */
	public MacroComponent(AngleUnit band, Object dataInfo, Object dataRef, MacroComponentContainer container) {
		this.listenerTypes = new HashSet();
		this.container = container;
		component = container == null ? null : container.getComponent();
		MacroComponent mc = (MacroComponent) dataRef;
		label = mc.label;
		type = mc.type;
		index = band.getIndex();
		listenerTypes = mc.listenerTypes;
		document = new MacroDocument(getName2(), band.getBook(),  band.getIndex(),
				this, dataInfo);
		if (component != null) {
			try {
				registerListeners();
			} catch (Exception e) {
			}
		}
		if (this.container != null)
			this.container.setEIOComponent(this);
	}
	
	/**
	 * Same again, with the index passed in and barKey used directly as the document key.
	 */
	public MacroComponent(BarKey barKey, int index, Object dataInfo, Object dataRef, MacroComponentContainer container) {
		this.listenerTypes = new HashSet();
		this.container = container;
		component = container == null ? null : container.getComponent();
		MacroComponent mc = (MacroComponent) dataRef;
		label = mc.label;
		type = mc.type;
		this.index = index;
		listenerTypes = mc.listenerTypes;
		document = new MacroDocument(getName2(), barKey, index, this, dataInfo);
		if (component != null) {
			try {
				registerListeners();
			} catch (Exception e) {
			}
		}
		if (this.container != null)
			this.container.setEIOComponent(this);
	}

	public MacroComponentContainer getContainer() {
		return container;
	}
    
    /**
     * Applies the container's pending MacroInfo, then clears it on the container so it is not
     * applied a second time. Nothing happens without a document, and mcc must not be null.
     */
    public void loadMacroInfo (MacroComponentContainer mcc) {
    	AbstractMacroDocument doc = getDocument();
    	if (doc != null) {
	    	applyMacroInfo(doc, mcc.getMacroInfo());
	    	mcc.setMacroInfo(null);
    	}
    }
    
	/**
	 * A null MacroInfo changes nothing. Otherwise label and listener set are replaced by the
	 * MacroInfo's, the document takes the rest, and listeners are bound again when a component
	 * exists.
	 */
	protected void applyMacroInfo (AbstractMacroDocument doc, MacroInfo mi) {
		if (mi == null) {
			return;
		}
    	label = mi.getLabel();
		listenerTypes = mi.getListenerTypes();
		doc.applyMacroInfo(mi);
		if (component != null) {
			try {
				registerListeners();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Bindings on the component are removed before its reference is dropped. The container is
	 * disposed and cleared as well.
	 */
	@Override
	public void dispose() {
		super.dispose();
		label = null;
		listenerTypes = null;
		label = null;
		ListenerBinder.unbindAll(component);
		component = null;
		if (container != null)
			container.dispose();
		container = null;
	}

	public void setComment(String comment) {
		getDocument().setComment(comment);
	}

	public void setDescription(String description) {
		getDocument().setDescription(description);
	}

	public void setHint(String hint) {
		getDocument().setHint(hint);
	}

	/**
	 * Without a component the result is "Not initialized!". While no document exists, the name is
	 * read by calling getName on the component reflectively, falling back to "name_not_setted" if
	 * that fails or returns null. Once a document exists, its name is used.
	 */
	public String getName2() {
		if (component == null) {
			return "Not initialized!";
		}
		String name = null;
		if (document == null) {
			try {
				name = (String) ReflectionUtil.invoke(component,
						"getName", null);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			if (name == null) {
				name = "name_not_setted";
			}
		} else {
			name = document.getName();
		}
		return name;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Subclass hooks that do nothing here; ListenerMacroComponent overrides both.
	 */
	public void addListenerMethod(EventSetDescriptor esd, Method mtd) {
		return;
	}

	public void removeListenerMethod(EventSetDescriptor esd, Method mtd) {
		return;
	}

	/**
	 * The document is reset first, then renamed using the resolved component and oldName.
	 */
	public void renameComponent(String oldName) {
		document.reset();
		document.rename(ReflectionUtil.resolve(component), oldName);
	}

	/**
	 * A name equal to the component's own resolved name yields the component entry; any other name
	 * is looked up among the document's ordinary entries.
	 */
	public MacroEntry findItem(String name) {
		if (ReflectionUtil.resolve(component).getName().equals(name)) {
			return document.findComponentEntry(name);
		} else {
			return document.findEntry(name);
		}
	}

	/**
	 * Resolves each listed type to a descriptor, from descriptorCache or, for ItemListener on a
	 * JComboBox, by introspecting ComboItemBox. It then binds every listener method of that type.
	 * A name with no descriptor throws inside the per-entry try and is skipped, as is any other
	 * failure, so the remaining types are still bound.
	 */
	public void registerListeners() throws Exception {
		registering = true;
		Iterator iter = listenerTypes.iterator();
		while (iter.hasNext()) {
			try {
				String listenerName = (String) iter.next();
				EventSetDescriptor esd = null;
				
				// The cached ItemListener descriptor comes from another bean class, so a combo box
				// gets one introspected from a JComboBox subclass instead.
				if (listenerName.equals("java.awt.event.ItemListener")) {
					if (component instanceof JComboBox) {
						EventSetDescriptor[] itemListeners = Introspector
								.getBeanInfo(new ComboItemBox().getClass())
								.getEventSetDescriptors();
						for (int i=0; i < itemListeners.length; i++) {
							if (itemListeners[i].getListenerType().getName().equals(listenerName)) {
								esd = itemListeners[i];
								break;
							}
						}
					} else {
						esd = descriptorCache.get(listenerName);
					}
				} else {
					esd = descriptorCache.get(listenerName);
				}
				
				Method[] methods = esd.getListenerMethods();
				if (methods != null) {
					for (int i = 0; i < methods.length; i++) {
						// registerListener adds listenerName again, but it is already in the set,
						// so the set is unchanged and this iterator stays valid.
						registerListener(esd, methods[i].getName());
					}
				}
			} catch (Exception e) {
			}
		}
		registering = false;
	}

	/**
	 * Outside registerListeners, only the first method of a listener type is bound. For
	 * MouseListener, mouseClicked records the type and is bound; a later mousePressed finds the
	 * type listed and does nothing. A null or empty methodName is ignored.
	 */
	public void registerListener(EventSetDescriptor esd, String methodName) throws Exception {

		if (methodName != null && !methodName.equals("")) {
			String listenerName = esd.getListenerType().getName();
			// while registering, a listener type that is already known is bound once more
			if (registering || !listenerTypes.contains(listenerName)) {
				listenerTypes.add(listenerName);
				ListenerBinder.bind(document, component, this, esd, methodName);
			}
		}

	}

    /**
     * Keeps the binding while any generated method name in the document matches a method of this
     * listener type. Only when none matches is the type removed from listenerTypes and methodName
     * unbound. For example, with generated names {"mouseClicked"}, removing mousePressed from
     * MouseListener changes nothing. A null or empty methodName returns at once.
     */
    public void unregisterListener(EventSetDescriptor esd, String methodName) throws Exception {

    	if (methodName == null || methodName.equals("")) {
    		return;
    	}

		String[] genmNames = document.getGeneratedNames();
		Method[] ms = esd.getListenerMethods();
		boolean isExist = false;
		if (genmNames != null && genmNames.length > 0) {
			int length = genmNames.length;
			// One match is enough, so the labelled break leaves both loops.
			loop: for (int i = 0; i < length; i++) {
				for (int j = 0; j < ms.length; j++) {
					if (ms[j].getName().equals(genmNames[i])) {
						isExist = true;
						break loop;
					}
				}
			}
		}

		if (!isExist) {
			String listenerName = esd.getListenerType().getName();
			if (listenerTypes.contains(listenerName)) {
				listenerTypes.remove(listenerName);
			}
			ListenerBinder.unbind(component, esd, methodName);
		}
	}

	public Object getComponent() {
		return component;
	}

	/**
	 * Binds every listed type on the new component and logs any failure; the previous component's
	 * bindings are not touched here.
	 */
	public void setComponent(Object component) {
		this.component = component;
		try {
			registerListeners();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Writes the type, the label, the number of listener names and then each name in the set's
	 * iteration order; readContent reads them back in the same order. Always returns -1.
	 */
	public long writeContent(DataFile dos, AngleUnit band, int st, int ctype)
			throws IOException {
		dos.writeInt(type);
		dos.writeString(label);
		dos.writeInt(listenerTypes.size());
		for (Iterator it = listenerTypes.iterator(); it.hasNext(); )
			dos.writeString((String) it.next());
		return -1;
	}

	/**
	 * Names are added to the current set rather than replacing it, so a set that already holds
	 * names ends up with the union. A count of zero or less reads no names, and both paths return
	 * -1.
	 */
	public long readContent(DataFile dis, long l, AngleUnit band, int st, int ctype)
			throws IOException {
		type = dis.readInt();
		label = dis.readString();
		int count = dis.readInt();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				listenerTypes.add(dis.readString());
			}
			return -1;
		} else {
			return -1;
		}
	}

	public byte[] getBytes(AngleUnit band, int st) {
		return null;
	}
	
	public boolean hasComponent() {
		return component != null;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public HashSet getListenerTypes() {
		return listenerTypes;
	}

	public void setListenerTypes(HashSet listenerTypes) {
		this.listenerTypes = listenerTypes;
	}

	/**
	 * The remaining DoorsObject methods either do nothing or return fixed values; both clone
	 * methods return null.
	 */
	public void loadFrom (AngleUnit from, int st, BarKey type, int transferType) {
	}
	
	public int getInternalType() {
		return 2;
	}
	
	public int getAttrType() {
		return 0;
	}
	
	public int getSharedAttrIndex() {
		return 0;
	}
	
	public int getDoorsObjectType() {
		return 2;
	}
	
	public long adjustDOORSAddress(int sheetIndex, int startColIndex, int endColIndex, int startRow, long address) {
		return 0;
	}
	
	public void adjustAfterOpen(AngleUnit band, int st, int transferType) {
		
	}
	
	public void adjustAfterSave(AngleUnit band, int st, int transferType) {
		
	}
	
	public void adjustBeforeSave(AngleUnit band, int st, int transferType) {
		
	}
	
	public void clear(AngleUnit band, int st, int transferType) {
		
	}
	
	public void prepareMove(AngleUnit from, int fromSt, AngleUnit to, int toSt, int transferType, int type) {
		
	}
	
	public void setCompatibleIndex(long id) {
		
	}
	
	public long getCompatibleIndex() {
		return -10000;
	}
	
	@Override
	public Object clone() {
		return null;
	}
	
	public long getDoorsObjectSize(int version) {
		return -1;
	}
	
	public DoorsObject clone(AngleUnit from, int fromSt,
			AngleUnit to, int toSt, int transferType) {
		return null;
	}

	/**
	 * The static block and registerListeners introspect these beans for their event sets; the
	 * listener methods they implement have empty bodies.
	 */
	static class HyperlinkPane extends JTextPane implements HyperlinkListener {

		public HyperlinkPane() {
			super();
			addHyperlinkListener(this);
		}

		public void hyperlinkUpdate(HyperlinkEvent e) {
		}

	}

	/**
	 * Supplies tree expansion, will-expand and selection descriptors along with those JTree
	 * inherits.
	 */
	static class TreeListenerTree extends JTree implements TreeExpansionListener, 
															TreeWillExpandListener, 
															TreeSelectionListener {

		public TreeListenerTree() {
			super();
			addTreeExpansionListener(this);
			addTreeSelectionListener(this);
			addTreeWillExpandListener(this);
		}

		public void treeCollapsed(TreeExpansionEvent event) {
		}
		public void treeExpanded(TreeExpansionEvent event) {
		}
		public void treeWillCollapse(TreeExpansionEvent event)
				throws ExpandVetoException {
		}
		public void treeWillExpand(TreeExpansionEvent event)
				throws ExpandVetoException {
		}
		public void valueChanged(TreeSelectionEvent event) {
		}

	}

	/**
	 * registerListeners introspects this class to get an ItemListener descriptor tied to
	 * JComboBox.
	 */
	static class ComboItemBox extends JComboBox implements ItemListener {

		public ComboItemBox() {
			addItemListener(this);
		}

		public void itemStateChanged(ItemEvent event) {
		}

	}

	/**
	 * Introspected fourth, so its JCheckBox event sets replace matching entries from earlier beans
	 * and are replaced by ListBoxSelector's.
	 */
	static class ListenerCheckBox extends JCheckBox implements ActionListener, 
			ComponentListener, AncestorListener, ContainerListener, FocusListener,
			HierarchyBoundsListener, HierarchyListener, InputMethodListener,
			ItemListener, KeyListener, MouseListener, MouseMotionListener,
			MouseWheelListener, CellEditorListener, ChangeListener,
			ListSelectionListener, PropertyChangeListener, VetoableChangeListener {

		public ListenerCheckBox() {
			super();
			addActionListener(this);
			addAncestorListener(this);
			addComponentListener(this);
			addContainerListener(this);
			addFocusListener(this);
			addHierarchyBoundsListener(this);
			addHierarchyListener(this);
			addInputMethodListener(this);
			addItemListener(this);
			addKeyListener(this);
			addMouseListener(this);
			addMouseMotionListener(this);
			addMouseWheelListener(this);
			addPropertyChangeListener(this);
			addVetoableChangeListener(this);
			addChangeListener(this);
		}

		public void actionPerformed(ActionEvent event) {
		}
		public void ancestorMoved(HierarchyEvent event) {
		}
		public void ancestorResized(HierarchyEvent event) {
		}
		public void caretPositionChanged(InputMethodEvent event) {
		}
		public void componentAdded(ContainerEvent event) {
		}
		public void componentHidden(ComponentEvent event) {
		}
		public void componentMoved(ComponentEvent event) {
		}
		public void componentRemoved(ContainerEvent event) {
		}
		public void componentResized(ComponentEvent event) {
		}
		public void componentShown(ComponentEvent event) {
		}
		public void editingCanceled(ChangeEvent event) {
		}
		public void editingStopped(ChangeEvent event) {
		}
		public void focusGained(FocusEvent event) {
		}
		public void focusLost(FocusEvent event) {
		}
		public void hierarchyChanged(HierarchyEvent event) {
		}
		public void inputMethodTextChanged(InputMethodEvent event) {
		}
		public void itemStateChanged(ItemEvent event) {
		}
		public void keyPressed(KeyEvent event) {
		}
		public void keyReleased(KeyEvent event) {
		}
		public void keyTyped(KeyEvent event) {
		}
		public void mouseClicked(MouseEvent event) {
		}
		public void mouseDragged(MouseEvent event) {
		}
		public void mouseEntered(MouseEvent event) {
		}
		public void mouseExited(MouseEvent event) {
		}
		public void mouseMoved(MouseEvent event) {
		}
		public void mousePressed(MouseEvent event) {
		}
		public void mouseReleased(MouseEvent event) {
		}
		public void mouseWheelMoved(MouseWheelEvent event) {
		}
		public void stateChanged(ChangeEvent event) {
		}
		public void valueChanged(ListSelectionEvent event) {
		}
		public void propertyChange(PropertyChangeEvent event) {
		}
		public void ancestorAdded(AncestorEvent event) {
		}
		public void ancestorMoved(AncestorEvent event) {
		}
		public void ancestorRemoved(AncestorEvent event) {
		}
		public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
		}

	}

	/**
	 * Introspected last, so its event sets take precedence in descriptorCache.
	 */
	static class ListBoxSelector extends EIOListBox implements ListSelectionListener {

		public ListBoxSelector() {
			super();
			addListSelectionListener(this);
		}

		@Override
		public void valueChanged(ListSelectionEvent event) {
		}

	}

	/**
	 * Supplies the AdjustmentListener descriptor from JScrollBar.
	 */
	static class ScrollBarListener extends JScrollBar implements AdjustmentListener {

		public ScrollBarListener() {
			super();
			addAdjustmentListener(this);
		}

		public void adjustmentValueChanged(AdjustmentEvent event) {
		}

	}
	
}
