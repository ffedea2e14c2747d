/*
 * Keeps the flags and texts for one figure. When the controller field is set, point lists and the
 * description are read from the model of the controller's first element instead of the stored
 * defaults. isAnyFlagSet summarises five of the flags for EditorState.handleKeyEvent. reset
 * restores only part of the state.
 */
package emo.sketchapp.model.attribute;

import emo.sketchapp.editor2.SketchController;
import emo.sketchapp.editor2.StyledObject;
import emo.sketchapp.shape.ShapeGroup;

/**
 * 关于图形属性
 * 
 */
public class LineInfo
{
	/**
	 * 是否已设置标志。
	 */
	private boolean anyFlagSet;

	/**
	 * 线段描述。
	 */
	private String description = "线段1是由点A和点B组成的";

	/**
	 * 是否可见。
	 */
	private boolean visible;

	/**
	 * 两个点的名称。
	 */
	private Object[] pointNames = new Object[] { "点A", "点B" };

	/**
	 * 是否已高亮显示。
	 */
	private boolean highlighted;

	/**
	 * 两个点的对象。
	 */
	private Object[] pointObjects = new Object[] {};

	/**
	 * 是否已选定。
	 */
	private boolean selected;

	/**
	 * 是否已闭合。
	 */
	private boolean closed;

	/**
	 * 是否锁定。
	 */
	private boolean locked;

	/**
	 * 是否可编辑。
	 */
	private boolean editable = true;

	/**
	 * 是否已测量。
	 */
	private boolean measured;

	/**
	 * 图形对象。
	 */
	ShapeGroup controller;

	/**
	 * 操作图形控制器
	 */
	private SketchController owner;

	public boolean isAnyFlagSet()
	{
		// Recomputed from visible, highlighted, selected, locked and measured on every call,
		// overwriting the cached field. closed and editable do not count.
		if ( visible || highlighted || selected || locked || measured )
		{
			anyFlagSet = true;
		}
		else
		{
			anyFlagSet = false;
		}
		return anyFlagSet;
	}

	public void setAllFlags( boolean b )
	{
		// Sets exactly the five flags that isAnyFlagSet reads, so setAllFlags(false) makes it
		// return false. closed and editable are left untouched.
		visible = b;
		highlighted = b;
		selected = b;
		locked = b;
		measured = b;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible( boolean b )
	{
		visible = b;
	}

	public Object[] getPointNames()
	{
		// Needs the controller's element list to have a first element that is a SketchController.
		// The array is rebuilt from the model's children on each call, and pointNames is ignored.
		if ( controller != null )
		{
			StyledObject model = ( (SketchController) controller.getElements()
					.get( 0 ) ).getModel();
			return model.getChildren().toArray();
		}
		return pointNames;
	}

	public void setPointNames( Object[] pointNames )
	{
		this.pointNames = pointNames;
	}

	public boolean isHighlighted()
	{
		return highlighted;
	}

	public void setHighlighted( boolean highlighted )
	{
		this.highlighted = highlighted;
	}

	public Object[] getPointObjects()
	{
		if ( controller != null )
		{
			// Same lookup as getPointNames, but this returns the model's selected children.
			StyledObject model = ( (SketchController) controller.getElements()
					.get( 0 ) ).getModel();
			return model.getSelectedChildren().toArray();
		}
		return pointObjects;
	}

	public void setPointObjects( Object[] pointObjects )
	{
		this.pointObjects = pointObjects;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected( boolean selected )
	{
		this.selected = selected;
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void setClosed( boolean closed )
	{
		this.closed = closed;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked( boolean b )
	{
		this.locked = b;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable( boolean b )
	{
		this.editable = b;
	}

	public boolean isMeasured()
	{
		return measured;
	}

	public void setMeasured( boolean b )
	{
		this.measured = b;
	}

	public ShapeGroup getShape()
	{
		return controller;
	}

	public String describeShapeType( int kind )
	{
		// Kinds that are not listed, such as 7 to 13, return null.
		String s = null;
		switch ( kind )
		{
		case 0:
			s = "此点";
			break;
		case 1:
			s = "此线段";
			break;
		case 2:
			s = "此射线";
			break;
		case 3:
			s = "此直线";
			break;
		case 4:
			s = "此圆";
			break;
		case 5:
			s = "此内部";
			break;
		case 6:
			s = "此轨迹";
			break;
		case 14:
			s = "此按钮";
			break;
		}
		return s;
	}

	/**
	 * 获取几何图形对象绑定的动画范畴描述。
	 * 
	 * @return 描述
	 */
	public String buildDescription()
	{
		String s = description;

		// Without a controller, the stored description is returned unchanged.
		if ( controller != null )
		{
			StyledObject model = ( (SketchController) controller.getElements()
					.get( 0 ) ).getModel();

			// For a childless model, only layer index 0 with a fill colour reference builds a
			// sentence: "此点" + the reference's text + "是一个自由对象". Every other childless case
			// returns the stored description.
			if ( model.getChildren().size() <= 0 )
			{
				if ( model.getLayerIndex() == 0 )
				{
					if ( model.getFillColorRef() != null )
					{
						s = describeShapeType( model.getLayerIndex() )
								+ model.getFillColorRef().getText()
								+ "是一个自由对象";
					}
				}
				else
				{
					model.getStyleId();
				}
				return s;
			}

			// When the model has children, the layer index picks a direction word. Indexes outside
			// 0 to 7 keep the stored description.
			switch ( model.getLayerIndex() )
			{
			case 0:
			case 4:
				s = "向前";
				break;
			case 1:
			case 5:
				s = "向后";
				break;
			case 2:
				s = "双向";
				break;

			case 3:
				s = "自由";
				break;
			case 6:
				s = "渐增";
				break;
			case 7:
				s = "渐减";
				break;
			}
		}

		return s;
	}

	public void reset()
	{
		// highlighted, selected, locked and measured are not cleared, so isAnyFlagSet can still
		// return true after reset.
		anyFlagSet = false;
		visible = false;
		closed = false;
		editable = true;
	}

	public SketchController getOwner()
	{
		return owner;
	}

	public void setOwner( SketchController owner )
	{
		this.owner = owner;
	}

}
