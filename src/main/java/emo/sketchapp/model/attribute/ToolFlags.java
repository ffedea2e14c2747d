/*
 * Stores visible, enabled and selected flags for a tool, plus a count and modified and locked
 * markers. hasAnyFlag is the summary that EditorState.handleKeyEvent reads.
 */
package emo.sketchapp.model.attribute;

/**
 * 工具使能属性。
 * 
 */
public class ToolFlags
{
	/**
	 * 是否可见。
	 */
	private boolean visible;

	/**
	 * 是否已启用。
	 */
	private boolean enabled;

	/**
	 * 是否已选定。
	 */
	private boolean selected;

	/**
	 * 个数。
	 */
	private int count;

	/**
	 * 是否已修改。
	 */
	private boolean modified;

	/**
	 * 是否已锁定。
	 */
	private boolean locked;

	/**
	 * 是否有任何标志已设置。
	 */
	private boolean anyFlag;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected( boolean b )
	{
		this.selected = b;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount( int count )
	{
		this.count = count;
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified( boolean modified )
	{
		this.modified = modified;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked( boolean b )
	{
		this.locked = b;
	}

	public boolean hasAnyFlag()
	{
		// Only visible, enabled and selected count; count, modified and locked never change the
		// result. The answer is recomputed and cached in anyFlag on every call.
		anyFlag = visible || enabled || selected;
		return anyFlag;
	}

}
