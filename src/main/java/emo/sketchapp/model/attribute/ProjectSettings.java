/*
 * Project-level settings: a loaded flag, arrays of page and animation names with a selected index
 * for each, several feature switches, auto-save, a homepage string and a version number.
 * isAnyEnabled summarizes five switches (pagesVisible, animationsOn, exportEnabled, updateCheck,
 * helpShown), and setAllFlags sets the same five through their setters. reset returns the data
 * fields to starting values but leaves those five switches as they are.
 */
package emo.sketchapp.model.attribute;

public class ProjectSettings {

	private boolean anyEnabled;
	private boolean loaded; // 项目加载
	
	/**
	 * pageIndex 0 selects the first entry. setPageIndex stores any int without comparing it to the
	 * array length, so callers must keep it within 0 to length-1.
	 */
	private Object[] pages = {"page1","page2","page3"}; // 页面
	private boolean pagesVisible; // 页面可见
	private int pageIndex; // 默认页
	
	private Object[] animations = {"动画1","动画2","动画3"}; // 动画
	private boolean animationsOn; // 动画可用
	private int animationIndex; // 默认动画
	
	private boolean exportEnabled; // 导出可见
	private boolean autoSave = true; // 自动保存
	private boolean updateCheck; // 更新检测
	private String homepage = "http://www.vendor-sw.example"; // 链接网址
	private int version; // 版本
	private boolean helpShown; // 帮助
	
	
	/**
	 * For example, only helpShown set gives true; loaded and autoSave are not considered.
	 */
	public boolean isAnyEnabled() {
		if(pagesVisible || animationsOn || exportEnabled || updateCheck || helpShown)
			anyEnabled = true;
		else
			anyEnabled = false;
		return anyEnabled;
	}
	public void setAllFlags(boolean flag) {
		setPagesVisible(flag);
		setAnimationsOn(flag);
		setExportEnabled(flag);
		setUpdateCheck(flag);
		setHelpShown(flag);
	}
	
	
	
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public boolean isPagesVisible() {
		return pagesVisible;
	}
	public void setPagesVisible(boolean pagesVisible) {
		this.pagesVisible = pagesVisible;
	}
	public Object[] getPages() {
		return pages;
	}
	/**
	 * Stores the caller's array reference as given.
	 */
	public void setPages(Object[] pages) {
		this.pages = pages;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public boolean isAnimationsOn() {
		return animationsOn;
	}
	public void setAnimationsOn(boolean animationsOn) {
		this.animationsOn = animationsOn;
	}
	public Object[] getAnimations() {
		return animations;
	}
	public void setAnimations(Object[] animations) {
		this.animations = animations;
	}
	public int getAnimationIndex() {
		return animationIndex;
	}
	public void setAnimationIndex(int animationIndex) {
		this.animationIndex = animationIndex;
	}
	public boolean isExportEnabled() {
		return exportEnabled;
	}
	public void setExportEnabled(boolean exportEnabled) {
		this.exportEnabled = exportEnabled;
	}
	public boolean isAutoSave() {
		return autoSave;
	}
	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}
	public boolean isUpdateCheck() {
		return updateCheck;
	}
	public void setUpdateCheck(boolean updateCheck) {
		this.updateCheck = updateCheck;
	}
	public String getHomepage() {
		return homepage;
	}
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public boolean isHelpShown() {
		return helpShown;
	}
	public void setHelpShown(boolean helpShown) {
		this.helpShown = helpShown;
	}

	/**
	 * pages and animations become null here, not the three-entry defaults, so code that reads
	 * getPages or getAnimations after a reset must handle null. The homepage string is also
	 * replaced with a value different from its initial one.
	 */
	public void reset() {
		loaded = false;
		pages = null;
		pageIndex = 0;
		animations = null;
		animationIndex = 0;
		autoSave = true;
		homepage = "http://www.vendor.example";
		version = 0;
	}
	
	
	
}
