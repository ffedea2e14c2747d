/*
 * Holds the settings of a formula-entry dialog (title, subtitle, labels, units, selection,
 * precision, a host StyledObject, level, enabled flag and an object list) together with three
 * vectors of Token2 entries. The vectors start empty and are filled by the rebuild methods from
 * fixed token fields: one with the function tokens, one with the constants plus a new-parameter
 * token, and one with both. Each get*Values call turns the matching vector into display texts.
 * Call the matching rebuild method first, or those values come back empty.
 */
package emo.sketchapp.dialog;

import emo.sketchapp.dlg.ListInfo;
import emo.sketchapp.isketch.ISketchObj;
import emo.sketchapp.editor2.StyledObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FormulaData {

	private String title = "";
	private String subtitle = "";
	private String[] labels = null, units = null;
	private int selectedIndex;
	private int precision;
	/**
	 * Each token is a single instance that may sit in several vectors at once, so all lists share
	 * the same objects rather than copies.
	 */
	private Token2 sinItem = new Token2("sin()", 0);
	private Token2 cosItem = new Token2("cos()", 0);
	private Token2 tanItem = new Token2("tan()", 0);
	private Token2 cotItem = new Token2("cot()", 0);
	private Token2 secItem = new Token2("sec()", 0);
	private Token2 cscItem = new Token2("csc()", 0);
	private Token2 arcsinItem = new Token2("arcsin()", 0);
	private Token2 arccosItem = new Token2("arccos()", 0);
	private Token2 arctanItem = new Token2("arctan()", 0);
	private Token2 arccotItem = new Token2("arccot()", 0);
	private Token2 arccscItem = new Token2("arccsc()", 0);
	private Token2 arcsecItem = new Token2("arcsec()", 0);
	private Token2 sinhItem = new Token2("sinh()", 0);
	private Token2 coshItem = new Token2("cosh()", 0);
	private Token2 tanhItem = new Token2("tanh()", 0);
	private Token2 cothItem = new Token2("coth()", 0);
	private Token2 sechItem = new Token2("sech()", 0);
	private Token2 cschItem = new Token2("csch()", 0);
	private Token2 arcsinhItem = new Token2("arcsinh()", 0);
	private Token2 arccoshItem = new Token2("arccosh()", 0);
	private Token2 arctanhItem = new Token2("arctanh()", 0);
	private Token2 arccothItem = new Token2("arccoth()", 0);
	private Token2 arcsechItem = new Token2("arcsech()", 0);
	private Token2 arccschItem = new Token2("arccsch()", 0);
	private Token2 absItem = new Token2("abs()", 0);
	private Token2 roundItem = new Token2("round()", 0);
	private Token2 truncItem = new Token2("trunc()", 0);
	private Token2 sqrtItem = new Token2("sqrt()", 0);
	private Token2 sgnItem = new Token2("sgn()", 0);
	private Token2 lnItem = new Token2("ln()", 0);
	private Token2 lgItem = new Token2("lg()", 0);
	private Token2 expItem = new Token2("exp()", 0);
	private Token2 piConstant = new Token2("π", 0);
	private Token2 eConstant = new Token2("e", 0);
	private Token2 newParamItem = new Token2("新建参数", 2);
	private Vector<ListInfo> allItems = new Vector<ListInfo>(); // 全部
	private Vector<ListInfo> trigItems = new Vector<ListInfo>(); // 函数
	private Vector<ListInfo> currentItems = new Vector<ListInfo>(); // 常量
	/**
	 * Shared output of fillValues; each get*Values call replaces it with a new vector, so a vector
	 * returned earlier is not updated by later calls.
	 */
	private Vector<Object> values;

	private StyledObject host;
	private int level = 0;
	private boolean enabled;
	private List<ISketchObj> objects;

	public FormulaData() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Vector<ListInfo> getCurrentItems() {
		return currentItems;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String[] getUnits() {
		return units;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setUnits(String[] units) {
		this.units = units;
	}

	/**
	 * Returns the texts of currentItems in the same order; after rebuildCurrentItems that is three
	 * texts: "π", "e" and the new-parameter label.
	 */
	public Vector<Object> getCurrentValues() {
		fillValues(currentItems);
		return values;
	}

	public Vector<ListInfo> getTrigItems() {
		return trigItems;
	}

	public Vector<Object> getTrigValues() {
		fillValues(trigItems);
		return values;
	}

	public Vector<ListInfo> getAllItems() {
		return allItems;
	}

	public Vector<Object> getAllValues() {
		fillValues(allItems);
		return values;
	}

	/**
	 * Appends to both currentItems and allItems so the token also shows in the combined list; a
	 * later rebuild of either vector clears it out again.
	 */
	public void addItem(Token2 item) {
		currentItems.add(item);
		allItems.add(item);
	}

	/**
	 * Clears and refills with the 32 function tokens followed by the 3 constant tokens, 35 entries
	 * in total; running it twice does not duplicate entries.
	 */
	public Vector<ListInfo> rebuildAllItems() {
		allItems.removeAllElements();
		addTrigFunctions(allItems);
		addConstants(allItems);
		return allItems;
	}

	public Vector<ListInfo> rebuildTrigItems() {
		trigItems.removeAllElements();
		addTrigFunctions(trigItems);
		return trigItems;
	}

	public Vector<ListInfo> rebuildCurrentItems() {
		currentItems.removeAllElements();
		addConstants(currentItems);
		return currentItems;
	}

	/**
	 * Every element must be a Token2, or the cast throws ClassCastException; the result has one
	 * text per item at the same index.
	 */
	private void fillValues(Vector<ListInfo> items) {
		values = new Vector<Object>(items.size());
		for (int i = 0; i < items.size(); i++)
			values.add(i, ((Token2) items.get(i)).getText());
	}

	/**
	 * arccsc is added before arccot, so the list order differs from the field declaration order;
	 * display positions depend on this order.
	 */
	private void addTrigFunctions(Vector<ListInfo> items) {
		items.add(sinItem);
		items.add(cosItem);
		items.add(tanItem);
		items.add(cotItem);
		items.add(secItem);
		items.add(cscItem);
		items.add(arcsinItem);
		items.add(arccosItem);
		items.add(arctanItem);
		items.add(arccscItem);
		items.add(arccotItem);
		items.add(arcsecItem);
		items.add(sinhItem);
		items.add(coshItem);
		items.add(tanhItem);
		items.add(cothItem);
		items.add(sechItem);
		items.add(cschItem);
		items.add(arcsinhItem);
		items.add(arccoshItem);
		items.add(arctanhItem);
		items.add(arccothItem);
		items.add(arcsechItem);
		items.add(arccschItem);
		items.add(absItem);
		items.add(roundItem);
		items.add(truncItem);
		items.add(sqrtItem);
		items.add(sgnItem);
		items.add(lnItem);
		items.add(lgItem);
		items.add(expItem);
	}

	private void addConstants(Vector<ListInfo> items) {
		items.add(piConstant);
		items.add(eConstant);
		items.add(newParamItem);
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public StyledObject getHost() {
		return host;
	}

	public void setHost(StyledObject host) {
		this.host = host;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<ISketchObj> getObjects() {
		return objects;
	}

	/**
	 * Creates the list on the first add; getObjects returns null until then and again after
	 * clearObjects.
	 */
	public void addObject(StyledObject object) {
		if (objects == null)
			objects = new ArrayList<ISketchObj>();
		objects.add(object);
	}

	/**
	 * Empties the list and drops it, so the next addObject starts a fresh list and any caller
	 * still holding the old list sees it empty.
	 */
	public void clearObjects() {
		if (objects != null) {
			objects.clear();
			objects = null;
		}
	}

}
