/*
 * Hosts a MenuCell toolbar and a tab strip of ScrollingToolbar pages, placed side by side or, when
 * vertical is set, stacked. Both are created lazily by build, which getPreferredSize and
 * getPreferredSpan call, and torn down by dispose, so setMenuIndex can rebuild for another menu.
 * The tab list comes from host selection 22529. The selected page's position in that list is kept
 * in savedTabIndexes, which all instances share, keyed by menu index, and is restored when the
 * tabs are rebuilt. The static field current points at the most recently built panel for
 * selectTab.
 */
package emo.edu.menu;

import emo.ebeans.BasePanel;
import emo.ebeans.GraphicsUtil;
import emo.ebeans.data.Measurable;
import emo.ebeans.data.PropertySource;
import emo.ebeans.data.ActionItem;
import emo.ebeans.TabbedPane;
import emo.edu.EduMenu;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

public class TabbedToolPanel extends BasePanel
	implements ActionListener, Measurable {

	public static TabbedToolPanel current;

	PropertySource menuData;

	MenuCell toolbar;
	TabStrip tabs;

	int menuIndex;
	EduMenu host;
	int[] menuValues;

	static Hashtable savedTabIndexes;

	boolean built, vertical;

	// Tab strip
	static class TabStrip extends TabbedPane {

		TabbedToolPanel owner;

		TabStrip(TabbedToolPanel owner_) {

			owner = owner_;

			setFocusable(false);
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		}

		// Clear cached items and remove all tabs
		protected void removeTabs() {

			int i = getTabCount();
			while (i-- > 0)
				((ScrollingToolbar)getComponentAt(i)).clearItems();

			removeAll();
		}

		@Override
		protected void fireStateChanged() {
			super.fireStateChanged();

			// This runs after the listeners, so each selection change builds the new page and
			// records its index.
			owner.saveSelection();
		}

		@Override
		protected void processMouseEvent(MouseEvent e) {

			super.processMouseEvent(e);
			if (e.getID() != MouseEvent.MOUSE_PRESSED)
				return;

			if (GraphicsUtil.isPopupTrigger(e))
				owner.showContextMenu(e);
		}
	}

	public static void selectTab(int id) {
		TabbedToolPanel panel = current;
		if (panel == null)
			return;

		TabbedPane tabs = panel.tabs;
		if (tabs == null)
			return;

		int i = tabs.getTabCount();
		while (i-- > 0) {

			if (((ScrollingToolbar)tabs.getComponentAt(i)).position == id) {
				tabs.setSelectedIndex(i);
				return;
			}
		}
	}

	public TabbedToolPanel(EduMenu host_, PropertySource menuData_,
		int index) {

		super(16);

		menuIndex = index;

		menuData = menuData_;
		host = host_;

		putClientProperty(".", this);
	}

	public void setMenuIndex(int index) {

		if (menuIndex == index)
			return;

		// The same index is a no-op; otherwise the old content is disposed and built again. A
		// build failure leaves built false, so the next getPreferredSize tries again.
		dispose();
		menuIndex = index;

		// Report the error and go on
		try {
			build();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void build() {

		if (built == false) {

			host.load(menuData, menuIndex);

			toolbar = new MenuCell(host, 22528);
			add(toolbar);

			tabs = new TabStrip(this);
			populateTabs();

			built = true;

			// saveSelection returns early while built is false, so selection changes fired by
			// populateTabs are ignored, and this call builds the selected page once.
			saveSelection();
			add(tabs);
		}

		// This is set on every call, including each getPreferredSize, so the last measured panel
		// is the one selectTab acts on.
		current = this;
	}

	// Rebuild the tabs
	private void populateTabs() {

		int selectId = 22529;
		Object data = host.getSelection(selectId);
		if (data == null)
			data = ((ActionItem)host.getMenuData(selectId, 0)).data;

		menuValues = (data instanceof int[]) ? (int[])data : null;


		Object[] children = host.getItemValues(data, 0);

		Object saved = null;

		if (savedTabIndexes != null)
		{
			saved = savedTabIndexes.get(menuIndex);
		}

		int index = 0;

		int savedIndex = 0;
		int selectIndex = -1;

		if (saved != null)
		{
			savedIndex = ((Integer)saved).intValue();
		}

		// Find pages
		for (int i = 0; i < children.length; i++)
		{

			// selectIndex becomes the number of tabs created before the first child at or past the
			// saved position; non-ActionItem children add no tab. Example: savedIndex 2 with three
			// ActionItems selects the third tab.
			if (selectIndex < 0 && i >= savedIndex)
			{
				selectIndex = index;
			}

			data = children[i];

			if (data instanceof ActionItem)
			{
				ActionItem item = ((ActionItem)data);
				ScrollingToolbar tool = new ScrollingToolbar(host, item.itemId, item.data);

				tabs.addTab(item.getLabel(0), tool);
				index++;
			}
		}

		// Tab 0 is already selected after adding, so only later tabs are set; the clamp covers a
		// saved position with no tab after it.
		if (selectIndex > 0)
		{
			if (selectIndex >= index)
			{
			selectIndex = index - 1;
			}
			tabs.setSelectedIndex(selectIndex);
		}
	}

	protected void saveSelection() {

		if (!built)
			return;

		if (tabs != null) {

			Component comp = tabs.getSelectedComponent();
			if (!(comp instanceof ScrollingToolbar))
				return;
			ScrollingToolbar tool = (ScrollingToolbar)comp;

			// The selected page is built before its position is looked up in menuValues by the low
			// 16 bits.
			tool.buildItems();

			int t = menuValues != null ? menuValues.length : 0;
			for (int i = 0; i < t; i++)
				if ((short)menuValues[i] == tool.position) {

					if (savedTabIndexes == null)
						savedTabIndexes = new Hashtable();

					savedTabIndexes.put(menuIndex, i);

					break;
				}
		}
	}

	public void actionPerformed(ActionEvent e) {

		int eventId = e.getID();
		Object source = e.getSource();

		if (!(source instanceof int[]))
			return;

		// Only an int[] source carries a new tab list; event id 0 passes null to clear the stored
		// selection.
		if (host.setSelection(22529,
				eventId == 0 ? null : source)) {

			// Nulling menuValues first means that selection changes fired while the old tabs are
			// removed record nothing.
			menuValues = null;
			tabs.removeTabs();

			populateTabs();

			revalidate();
		}
	}

	protected void showContextMenu(MouseEvent event) {

		if (menuValues == null)
			return;

		ContextMenu cm = new ContextMenu(host, menuValues, this);
		cm.showAt((Component)event.getSource(),
			event.getX(), event.getY());
	}

	@Override
	public Dimension getPreferredSize() {

		build();

		return vertical ? new Dimension(190, 800) :
			new Dimension(1024, 124);
	}

	@Override
	public void doLayout() {

		Dimension size;
		int width;

		if (toolbar == null)
			return;

		size = toolbar.getPreferredSize();
		width = size.width;

		if (vertical) {

			// The toolbar keeps its preferred width at 120 px high. The tabs take the rest of the
			// space below it when vertical, or to its right otherwise, with 2 px margins.
			toolbar.setBounds(2, 2, width,
								120);
			tabs.setBounds(2, 124, width,
								getHeight()-120-6);
		}
		else {

			toolbar.setBounds(2, 2, width,
						120);
			tabs.setBounds(width+4, 2,
				getWidth()-width-6, 120);
		}
	}

	@Override
	public void dispose() {

		if (current == this)
			current = null;

		if (tabs != null) {

			// tabs is cleared before the pages are removed, so saveSelection and selectTab see no
			// strip during teardown.
			TabStrip tabs0 = tabs;
			tabs = null;
			tabs0.removeTabs();
			toolbar.dispose();

			toolbar = null;
			removeAll();
			built = false;
		}
	}

	// Toolbar size methods

	public void setMeasuring(boolean setMeasuring) {

		vertical = setMeasuring;
	}

	// Packed as height << 16 | width
	public int getPreferredSpan(boolean flag) {

		build();

		return flag ? 52428990 : 8127488;
	}

	public int getMnemonic() {

		return 0;
	}

	public void refresh() {

	}

	public int getPackedSize() {

		return 0;
	}
}
