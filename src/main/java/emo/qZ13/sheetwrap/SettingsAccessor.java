/*
 * Declares a property contract for a sheet-level settings record: a text label, four settings
 * objects of the types ViewInfo, PrintInfo, SortInfo and FilterInfo, and five boolean display and
 * print flags, each exposed as a setter and getter pair. It only declares accessors, so whether a
 * value is merely stored or applied to a sheet is up to each implementation.
 */
package emo.qZ13.sheetwrap;

import emo.api.settings.FilterInfo;
import emo.api.settings.ViewInfo;
import emo.api.settings.PrintInfo;
import emo.api.settings.SortInfo;

public interface SettingsAccessor {

	public void setLabel(String value);

	public String getLabel();

	/**
	 * Takes a ViewInfo, and getPageSetup hands back the same type.
	 */
	public void setPageSetup(ViewInfo value);

	public ViewInfo getPageSetup();

	public void setPrintSetup(PrintInfo value);

	public PrintInfo getPrintSetup();

	/**
	 * Takes a SortInfo, which getFilterSetup returns.
	 */
	public void setFilterSetup(SortInfo value);

	public SortInfo getFilterSetup();

	/**
	 * Takes a FilterInfo, which getChartSetup returns.
	 */
	public void setChartSetup(FilterInfo value);

	public FilterInfo getChartSetup();

	/**
	 * 指定是否显示工作表的网格线
	 * 
	 * @param value
	 */
	public void setShowGridlines(boolean value);

	/**
	 * 指示是否显示工作表的网格线
	 * 
	 * @return
	 */
	public boolean isShowGridlines();

	/**
	 * 指定是否显示工作表的行和列标题
	 * 
	 * @param value
	 */
	public void setShowHeaders(boolean value);

	/**
	 * 指定是否显示工作表的行和列标题
	 * 
	 * @return
	 */
	public boolean isShowHeaders();

	/**
	 * 指示在处理某些格式设置（如缩放和打印范围）时是否应该缩放该工作表以填充页面
	 * 
	 * @param value
	 */
	public void setFitToPage(boolean value);

	/**
	 * 指示在处理某些格式设置（如缩放和打印范围）时是否应该缩放该工作表以填充页面
	 * 
	 * @return
	 */
	public boolean isFitToPage();

	/**
	 * 指定是否通过放大或缩小来绘制此工作表，以适应一个页面。如果指定为 true，则在此比例绘制工作表时将忽略
	 * ScalingFactor
	 * 
	 * @param value
	 */
	public void setAutoScale(boolean value);

	/**
	 * 指定是否通过放大或缩小来绘制此工作表，以适应一个页面。如果指定为 true，则在此比例绘制工作表时将忽略
	 * ScalingFactor
	 * 
	 * @return
	 */
	public boolean isAutoScale();

	/**
	 * Flag for whether comments are included when printing; paired with isPrintComments.
	 */
	public void setPrintComments(boolean value);

	public boolean isPrintComments();

}
