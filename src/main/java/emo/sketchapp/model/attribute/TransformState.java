/*
 * Tracks the rotation, scale, handle index and snap index of a transform. isTransforming derives
 * the active state from the scaling and translating flags, and EditorState.handleKeyEvent consults
 * it.
 */
package emo.sketchapp.model.attribute;

/**
 * 变换状态属性。
 * 
 */
public class TransformState
{

	/**
	 * 旋转的角度。
	 */
	private int rotation;

	/**
	 * 缩放比例。
	 */
	private float scale;

	/**
	 * 是否正在缩放。
	 */
	private boolean scaling;

	/**
	 * 是否正在平移。
	 */
	private boolean translating;

	/**
	 * 是否正在变换。
	 */
	private boolean transforming;

	/**
	 * 控制点的索引。
	 */
	private int handleIndex = 0;

	/**
	 * 捕捉点的索引。
	 */
	private int snapIndex;

	public TransformState()
	{
		// Set explicitly because a float field defaults to 0; reset restores the same value of 1.
		scale = 1.0f;
	}

	/**
	 * 获取变换状态。如果缩放或移动处于激活状态,则对象是被变换的。
	 * 
	 * @return 一个布尔值,它指示对象的变换状态
	 */
	public boolean isTransforming()
	{
		// Either flag alone is enough, and the cached transforming field is rewritten on every
		// call.
		if ( scaling || translating )
		{
			transforming = true;
		}
		else
		{
			transforming = false;
		}
		return transforming;
	}

	public void setScalingAndTranslating( boolean b )
	{
		scaling = b;
		translating = b;
	}

	/**
	 * 获取旋转角度。
	 * 
	 * @return 旋转的角度
	 */
	public int getRotation()
	{
		return rotation;
	}

	public void setRotation( int rotation )
	{
		this.rotation = rotation;
	}

	public boolean isScaling()
	{
		return scaling;
	}

	public void setScaling( boolean scaling )
	{
		this.scaling = scaling;
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale( float f )
	{
		this.scale = f;
	}

	public boolean isTranslating()
	{
		return translating;
	}

	public void setTranslating( boolean translating )
	{
		this.translating = translating;
	}

	public void reset()
	{
		// scaling and translating are left as they are, so isTransforming gives the same result
		// before and after reset.
		rotation = 0;
		scale = 1f;
		handleIndex = 0;
		snapIndex = 0;
	}

	public int getHandleIndex()
	{
		return handleIndex;
	}

	public void setHandleIndex( int index )
	{
		this.handleIndex = index;
	}

	public int getSnapIndex()
	{
		return snapIndex;
	}

	public void setSnapIndex( int index )
	{
		this.snapIndex = index;
	}

}
