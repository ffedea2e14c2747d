/*
 * Exposes the active workbook's active chart as static calls, so macro code can read and change it
 * without holding a chart reference. Every public method resolves its target afresh through
 * getCharts, which goes from Application's workbooks to the active workbook's Charts collection,
 * and then asks that collection for its active chart. No state is kept in this class; all of it
 * lives in the workbook. Most methods forward arguments and results unchanged. The location,
 * template, style, bar-type and shapes methods, and the three-argument floatingChartInToCell,
 * first check that an active chart exists and throw MacroRunException with a "chart does not
 * exist" message when it does not. setPositionFloat and the two-argument floatingChartInToCell act
 * on the Charts collection itself.
 */
package application.workbooks.workbook.charts;

import application.Application;
import application.exceptions.MacroRunException;
import application.workbooks.workbook.Charts;
import application.workbooks.workbook.Shapes;
import application.workbooks.workbook.charts.chart.Axes;
import application.workbooks.workbook.charts.chart.ChartArea;
import application.workbooks.workbook.charts.chart.ChartDataLabelInfo;
import application.workbooks.workbook.charts.chart.Legend;
import application.workbooks.workbook.charts.chart.LineAttribute;
import application.workbooks.workbook.charts.chart.SeriesCollection;
import application.workbooks.workbook.charts.chart.TableArea;
import application.workbooks.workbook.charts.chart.Title;
import application.workbooks.workbook.style.fill.FillAttribute;
import application.workbooks.workbook.style.font.FontAttribute;

/**
 * Chart objects are contained in the Charts collection; each Chart object
 * represents one chart, and the Charts object represents the set of charts
 * within the workbook. 
 */
public class ActiveChart{

	/**
	 * The active chart is looked up on every call, so two calls with a change of active chart
	 * between them return the areas of two different charts.
	 */
	public static ChartArea getChartArea() {
		return getCharts().getActiveChart().getChartArea();
	}

	//设置该图表数据所在网格区域。			
	public static void setSourceData(String net, boolean b) {
		// The range text and the flag are passed through unchanged; how net is parsed and what b
		// selects is decided by the chart's own setSourceData.
		getCharts().getActiveChart().setSourceData(net, b);
	}
	// 获取字体属性值
	public static FontAttribute getFontAttribute() {		
		return getCharts().getActiveChart().getFontAttribute();
	}
	// 设置字体属性值
	public static void setFontAttribute(FontAttribute fontAttr) {
		getCharts().getActiveChart().setFontAttribute(fontAttr);
	}
	// 修改填充属性
	public static void setFillAttribute(FillAttribute fillAttr) {
		getCharts().getActiveChart().setFillAttribute(fillAttr);
	}
	// 获得填充属性
	public static FillAttribute getFillAttribute() {
		return getCharts().getActiveChart().getFillAttribute();
	}
	// 要添加的标题类型  标题名称
	public static void addTitle(int typetitle, String nameTitle) {
		// Both the title type code and the name go to the chart unchanged; which codes are
		// accepted is decided there.
		getCharts().getActiveChart().addTitle(typetitle, nameTitle);
	}	

	// 图表标题
	public static Title getChartTitle() {
		return getCharts().getActiveChart().getChartTitle();
	}	
	// 图例图标属性
	public static Legend getLegend() {
		return getCharts().getActiveChart().getLegend();
	}
	// 坐标轴图标属性
	public static Axes getAxes() {
		return getCharts().getActiveChart().getAxes();
	}
	// x轴标题
	public static Title getXTitle() {
		return getCharts().getActiveChart().getXTitle();
	}	
	// y轴标题
	public static Title getYTitle() {
		return getCharts().getActiveChart().getYTitle();
	}	
	// x比例标题
	public static Title getXScaleTitle() {
		return getCharts().getActiveChart().getXScaleTitle();
	}
	// y比例标题
	public static Title getYScaleTitle() {
		return getCharts().getActiveChart().getYScaleTitle();
	}
	// 序列集合
	public static SeriesCollection getSeriesCollection() {
		return getCharts().getActiveChart().getSeriesCollection();
	}

	// 表格区域
	public static TableArea getTableArea() {
		return getCharts().getActiveChart().getTableArea();
	}

	// 设置表格的状态
	public static void setTableAreaVisible(boolean visible) {
		getCharts().getActiveChart().setTableAreaVisible(visible);
	}

	// 设置图表类型  子类型
	public static void setChartType(int typechart, int subtechchart) {
		// The chart type and subtype codes are forwarded as a pair, with no range check in this
		// class.
		getCharts().getActiveChart().setChartType(typechart, subtechchart);
	}

	// 添加按行功能
	public static void setSeriesByRow(boolean b) {
		getCharts().getActiveChart().setSeriesByRow(b);
	}

	//当有图表数据变化时重新绘制。
	public static void refresh(){
		getCharts().getActiveChart().refresh();
	}
	//设置该图表为选中状态。
	public static void setSelected(boolean b){
		getCharts().getActiveChart().setSelected(b);
	}
//	设置该图表的数据标签信息。
	public static void setDataLabelInfo(ChartDataLabelInfo labelInfo){
		// The public name differs from the chart method it calls (setChartDataLabelInfo), and the
		// getter below mirrors it the same way.
		getCharts().getActiveChart().setChartDataLabelInfo(labelInfo);
	}
	//获取该图表的数据标签信息。
	public static ChartDataLabelInfo getDataLabelInfo(){
		return getCharts().getActiveChart().getChartDataLabelInfo();
	}
	
	//显示图例
	public static void showLegend(boolean b){
		getCharts().getActiveChart().showLegend(b);
	}
	//显示坐标轴
	public static void showAxis(int  typeAxis, boolean b){
		getCharts().getActiveChart().showAxis(typeAxis, b);
	}

	//是否有阴影效果
	public static void setHasShadow(boolean b){
		getCharts().getActiveChart().setHasShadow(b);
	}
	
	/**
	 * Reads the same flag that setHasShadow writes, from whichever chart is active at call time.
	 */
	public static boolean hasShadow(){
		return getCharts().getActiveChart().hasShadow();
	}
	
	//是否圆角
	public static void setHasCorner(boolean b){
		getCharts().getActiveChart().setHasCorner(b);
	}	
	public static boolean hasCorner(){
		return getCharts().getActiveChart().hasCorner();
	}
	
	// 修改轮廓属性
	public static void setLineAttribute(LineAttribute lineAttr) {
		// A null lineAttr is ignored and the current outline stays as it is; the other setters in
		// this class pass their argument through without a null test.
		if (lineAttr != null) {
			getCharts().getActiveChart().setLineAttribute(lineAttr);
		}
	}

	// 获得轮廓属性
	public static LineAttribute getLineAttribute() {
		return getCharts().getActiveChart().getLineAttribute();
	}
	/**
	 * 设置工作表图表浮动的位置
	 * 
	 * @param placement
	 *            -0、周围单元格移动和调整大小；1、周围单元格改变大小，对象移动；2、单元格和对象都不移动
	 */
	public static void setPositionFloat(int placement) {
		// Placement is set on the Charts collection rather than on the active chart; the javadoc
		// lists 0, 1 and 2 as the values and gives their meanings.
		getCharts().setPlacement(placement);
	}
	/**
	 * 把浮动图表转化为单元格图片
	 * 
	 * @param fromrow
	 *            图标在单元格图片所在的行
	 * @param tocol
	 *            图标在单元格图片所在的列
	 */
	public static void floatingChartInToCell(int fromrow, int tocol){
		// Delegates to the collection directly, without the active-chart null check that the
		// three-argument overload performs.
		getCharts().floatingChartInToCell(fromrow, tocol);
	}	
	/**
	 * 把浮动图表转化为单元格图片
	 * 
	 * @param sheetName
	 *            (String) 原始表格的表名
	 * @param fromrow
	 *            图标在单元格图片所在的行
	 * @param tocol
	 *            图标在单元格图片所在的列
	 * @throws MacroRunException
	 *             当图表不存在时
	 */
	public static void floatingChartInToCell(String sheetName, int fromrow,
			int tocol) {
		// The chart is fetched once into a local variable, so the null test and the call that
		// follows act on the same chart.
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			// Thrown before any change is made, so with no active chart this method leaves the
			// workbook untouched.
			throw new MacroRunException("图表不存在");
		} else {
			chart.floatChartInToCell(sheetName, fromrow, tocol);	
		}
	}	
	/**
	 * 设置图表的Bar类型
	 * @param type
	 */
	public static void setChartBarType(int type)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			// The bar type code is forwarded as is; which values are valid is decided by the
			// chart.
			chart.setChartBarType(type);
		}
	}
	/**
	 * 获取图表所属的形状集
	 */
	public static Shapes getShapes()
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			// Returns the Shapes object of the chart that is active now, not one fixed when this
			// class was first used.
			return chart.getShapes();
		}
	}
	
	/**
	 * 设置图表的位置，放置在指定单元格。如果位置不正确，抛出 MacroRunException。<BR>
	 * 如果图表对应的是表格，则设置成功，则原表格在工作表中的位置被删除。
	 * @param sheetname 表名
	 * @param row 行
	 * @param col 列
	 */
	public static void setChartLocationInCell(String sheetname, int row, int col)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			// Per the javadoc, an invalid position surfaces as MacroRunException from the chart
			// call, after the null check here has passed.
			chart.setChartLocationInCell(sheetname, row, col);
		}
	}
	/**
	 * 根据表格名称设置图表的位置在指定表格中，如果表格名称不正确或者表格不存在，抛出MacroRunException<br>
	 * 如果图表对应表格，则图表将在原有表格的基础上作部分改变之后放入指定表格<br>
	 * 如果图表对应图表，则图表不做任何改变
	 * @param sheetname
	 */
	public static void setChartLocationInSheet(String sheetname)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			chart.setChartLocationInSheet(sheetname);
		}
	}
	
	/**
	 * 如果表格不存在，抛出MacroRunException，如果图表对应表格，则由原有表格转化为新生成的表格，<br>
	 * 并对新生成的表格加粗第一行和最左列，表格样式根据图表样式改变<br>
	 * 如果图表对应图表，则转化为图表工作表
	 * @param sheetname
	 */
	public static void setChartLocationAsSheet(String sheetname)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			// Per the javadoc, a table chart becomes a new table sheet with its first row and
			// leftmost column in bold, while a chart becomes a chart sheet.
			chart.setChartLocationAsSheet(sheetname);;
		}
	}
	
	/**
	 * 通过一个文件名或Url名称将模板应用到图表
	 * @param name
	 */
	public static void applyChartTemplate(String name)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			// The name is passed as a file name or URL; loading and applying the template happen
			// in the chart.
			chart.applyChartTemplate(name);
		}
	}

	/**
	 * 应用图表样式
	 * 
	 * @param style 图表样式
	 * 
	 */

	public static void applyChartStyle(int style)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			chart.applyChartStyle(style);
		}
	}
	/**
	 * 将一个图形另存为一个模板
	 * @param templateName
	 */
	public static void saveAsTemplate(String templateName)
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			throw new MacroRunException("图表不存在");
		} else {
			chart.saveAsTemplate(templateName);
		}
	}
	
	/**
	 * 返回当前图表
	 */
	private static Chart getActiveChart()
	{
		Chart chart = getCharts().getActiveChart();
		if (chart == null) {
			return null;
		} else {
			return chart;
		}
	}
	
	/**
	 * 返回当前激活文档的图表集合
	 */
	private static Charts getCharts() {
		// Charts is looked up from the active workbook on every call with no caching, so switching
		// workbooks between calls retargets every method of this class.
		Charts charts = Application.getWorkbooks().getActiveWorkbook()
				.getCharts();
		if (charts == null) {
			return null;
		} else {
			return charts;
		}
	}
}
