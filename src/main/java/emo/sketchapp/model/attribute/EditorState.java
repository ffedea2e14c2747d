/*
 * Bundles one instance of each editing-attribute component, all created by the constructor,
 * together with a prefix/suffix caption and two shape slots. handleKeyEvent uses the key code to
 * decide which components' flags count, and caches the answer. reset cascades to a subset of the
 * components, and describe joins prefix and suffix into a caption. Components are exposed through
 * getters and setters, so callers may replace them or set them to null. reset tolerates null
 * components, but handleKeyEvent dereferences them without checks.
 */
package emo.sketchapp.model.attribute;

import emo.sketchapp.editor2.StyledObject;

public class EditorState
{
	
	private LineInfo lineInfo;	        //线段属性

	private ItemState lockState;	        //锁定操作属性

	private TransformState transformState;	        //变换操作属性	

	private BorderSettings groupState;	//分组操作属性	

	private CanvasSettings clipState;	    //裁剪属性

	private ToolState hitState;	            //实用工具命中属性

	private ToolFlags toolFlags;	        //工具使能属性

	private AnimationList animations;	    //动画属性

	private DisplayState textState;	        //显示文本属性

	private ViewOptions fillState;	        //显示填充属性	

	private ProjectSettings shadowState;	        //显示阴影属性	

	private SelectionState borderState;	                //显示边框属性

        private GridSettings maskState;

        /**
         * 是否处理了按键事件。
         */
        private boolean keyHandled;

	private String prefix = "XXXX";	                //属性描述的前半部分

	private String suffix = "XX";	                //属性描述的后半部分

	private String description;	                //属性描述
	
	
	//图形创建属性
	private StyledObject pendingShape;

	//图形剪切板属性
	private StyledObject clipboardShape;
	
	
	/**
	 * 构造函数。
	 */
	public EditorState()
	{
		// Every component is created here, so each getter returns non-null until a setter passes
		// null.
		lineInfo = new LineInfo();
		lockState = new ItemState();
		transformState = new TransformState();
		clipState = new CanvasSettings();
		hitState = new ToolState();
		groupState = new BorderSettings();
		toolFlags = new ToolFlags();
		animations = new AnimationList();
		textState = new DisplayState();
		fillState = new ViewOptions();
		shadowState = new ProjectSettings();
		borderState = new SelectionState();
		maskState = new GridSettings();
	}
	
	/**
	 * 按事件类型判断是否需要处理;未知的类型保留上一次的结果。
	 */
	public boolean handleKeyEvent( int key )
	{
		// Each listed key ORs lineInfo's flags with lockState's change flag and at most one other
		// component; the exceptions are 263, which is always true, and 275, which reads lineInfo
		// only. Example: for key 258 with no line flags, lockState unchanged and scaling active,
		// the result is true through transformState. Keys not listed leave keyHandled at its
		// previous value, which is false on a new object.
		switch ( key )
		{
		case 256:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged();
			break;			
		case 258:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || transformState.isTransforming();
			break;
		case 259:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || transformState.isTransforming()  || groupState.isAnyChecked() ;
			break;
		case 260:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || clipState.isAnyFlag();
			break;
		case 261:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || hitState.isActive();
			break;
		case 274:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged();
			break;
		case 262:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || toolFlags.hasAnyFlag();
			break;
		case 263:
			// Returns true without reading any component.
			keyHandled = true;
			break;
		case 268:
			keyHandled = lineInfo.isAnyFlagSet() || lockState. isChanged() || textState.isCombined()  ;
			break;
		case 269:
		case 270:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || fillState.isAnyOption();
			break;
		case 271:
		case 272:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged();
			break;
		case 273:
			keyHandled = lineInfo.isAnyFlagSet() || lockState.isChanged() || borderState.isActive();
			break;
		     case 275:
	                 // Unlike the other cases, lockState is not consulted here.
	                 keyHandled=lineInfo.isAnyFlagSet();
		}		
		
		return keyHandled;
	}

	public LineInfo getLineInfo()
	{
		return lineInfo;
	}
	
	public void setLineInfo( LineInfo lineInfo )
	{
		this.lineInfo = lineInfo;
	}

	public ItemState getLockState()
	{
		return lockState;
	}
	
	public void setLockState( ItemState lockState )
	{
		this.lockState = lockState;
	}
	
	public TransformState getTransformState()
	{
		return transformState;
	}
	
	public void setTransformState( TransformState transformState )
	{
		this.transformState = transformState;
	}
	
	public BorderSettings getGroupState()
	{
		return groupState;
	}
	
	public void setGroupState( BorderSettings groupState )
	{
		this.groupState = groupState;
	}

	public CanvasSettings getClipState()
	{
		return clipState;
	}
	
	public void setClipState( CanvasSettings clipState )
	{
		this.clipState = clipState;
	}
	
	public ToolState getHitState()
	{
		return hitState;
	}
	
	public void setHitState( ToolState hitState )
	{
		this.hitState = hitState;
	}
	
	public ToolFlags getToolFlags()
	{
		return toolFlags;
	}
	
	public void setToolFlags( ToolFlags toolFlags )
	{
		this.toolFlags = toolFlags;
	}
	
	public AnimationList getAnimations()
	{
		return animations;
	}
	
	public void setAnimations( AnimationList animations )
	{
		this.animations = animations;
	}
	
	public DisplayState getTextState()
	{
		return textState;
	}
	
	public void setTextState( DisplayState textState )
	{
		this.textState = textState;
	}
	
	public ViewOptions getFillState()
	{
		return fillState;
	}
	
	public void setFillState( ViewOptions fillState )
	{
		this.fillState = fillState;
	}
	
	public ProjectSettings getShadowState()
	{
		return shadowState;
	}
	
	public void setShadowState( ProjectSettings shadowState )
	{
		this.shadowState = shadowState;
	}
	
	public SelectionState getBorderState()
	{
		return borderState;
	}
	
	public void setBorderState( SelectionState borderState )
	{
		this.borderState = borderState;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	public void setPrefix( String prefix )
	{
		this.prefix = prefix;
	}
	
	public String getSuffix()
	{
		return suffix;
	}
	
	public void setSuffix( String suffix )
	{
		this.suffix = suffix;
	}
				
	public String describe()
	{
		// With the default prefix and suffix this yields "XXXX XX 的属性". A null prefix or suffix is
		// joined as the text "null".
		description = prefix + " " +suffix + " " + "的属性";
		return description;
	}
	
	public void reset()
	{
		// Only these eight components are reset, and each is skipped when null. toolFlags,
		// textState, fillState, borderState, maskState, the prefix, the suffix and both shapes
		// keep their values.
		if ( lineInfo != null )
		{
			lineInfo.reset();
		}
		if ( lockState != null )
		{
			lockState.reset();
		}
		if ( transformState != null )
		{
			transformState.reset();
		}
		if ( groupState != null )
		{
			groupState.reset();
		}
		if ( clipState != null )
		{
			clipState.reset();
		}
		if ( hitState != null )
		{
			hitState.reset();
		}
		if ( animations != null )
		{
			animations.reset();
		}
		if ( shadowState != null )
		{
			shadowState.reset();
		}		
	}
	
	/**
	 * 设置待创建的图形对象。
	 * 
	 * @param shape
	 * 		图形
	 */
	public void setPendingShape( StyledObject shape )
	{
		this.pendingShape = shape;
	}
	
	/**
	 * 获取待创建的图形对象。
	 * 
	 * @return
	 * 		图形
	 */
	public StyledObject getPendingShape()
	{
		return pendingShape;
	}

	/**
	 * @return the maskState
	 */
	public GridSettings getMaskState()
	{
		return maskState;
	}

	/**
	 * @param maskState the maskState to set
	 */
	public void setMaskState( GridSettings maskState )
	{
		this.maskState = maskState;
	}

	public StyledObject getClipboardShape()
        {
        	return clipboardShape;
        }

	
	public void setClipboardShape( StyledObject clipboardShape )
        {
        	this.clipboardShape = clipboardShape;
        }
	
}
