/*
 * Holds one animation setting and renders it as a readable Chinese sentence through toString,
 * which picks its wording from kind first and then from type. Direction and speed level are stored
 * as small integer codes. getDirectionName, getSpeedName and the private label methods turn codes
 * into words, while parseSpeed and parseDirection map words back to codes. The same object is
 * reused across edits: reset restores the defaults, and toString rebuilds its text in a shared
 * buffer on every call.
 */
package emo.sketchapp.model.attribute;

import emo.sketchapp.dlg.attribute.attr.AniInfo;
import emo.sketchapp.geoobj.SketchUtils;

public class AnimationEntry implements AniInfo
{
	//动画方向
	private int direction=2;

	//是否逆转
	private boolean reversed;

	//速度档位(0:快速,1:中速,2:慢速,3:其他)
	private int repeatCount;

	//动画速度
	private float speed=1.0f;

	//是否连续
	private boolean continuous=true;	

	//动画起始值
	private float startValue=-100f;

	//动画结束值
	private float endValue=100f;	

	//动画X轴缩放因子
	private float scaleX=1.0f;	

	//动画Y轴缩放因子
	private float scaleY=1.0f;	

	/**
	 * Filled from the constructors' rid argument; toString compares it with 458752 and passes it
	 * to SketchUtils.isOriginKind to choose between rotation and linear wording.
	 */
	private int type;

	//对象
	private String objectName;

	//目标
	private String targetName;
	
	/**
	 * Checked first in toString: 305 renders type as a direction label, 306 renders it as a speed
	 * label, and any other value falls through to the type checks. It stays 0 under the
	 * three-argument constructor and becomes -1 after reset.
	 */
	private int kind;
	
	/**
	 * Shared by every toString call; it is emptied at the start of each call so text never builds
	 * up across calls.
	 */
	private StringBuffer textBuffer=new StringBuffer();
	


		/**
		 * The type argument goes into kind and rid goes into type. Both names stay null, so the
		 * sentence branches of toString would print the text "null" for them.
		 */
		public AnimationEntry( int type,int rid)
	{
	        this.kind=type;
		this.type=rid;
	}

		
    public AnimationEntry(int type, int rid, String object, String target) {
      this.kind=type;
      this.type=rid;
      objectName=object;
      targetName=target;
	}

	/**
	 * Leaves kind at 0, so toString never takes the 305 or 306 branch until setKind is called.
	 */
	public AnimationEntry( String object, String target ,int rid)
	{
		objectName = object;
		targetName = target;
		this.type=rid;
	}
	
	public float getScaleX()
	{
		return scaleX;
	}
	
	public float getScaleY()
	{
		return scaleY;
	}
	
	public void setScaleX( float scaleX )
	{
		this.scaleX = scaleX;
	}
	
	public void setScaleY( float scaleY )
	{
		this.scaleY = scaleY;
	}
	
	public String describeDirection()
	{
		return getDirectionName( getDirection() );
	}
	
	public int getDirection()
	{
		return direction;
	}
	
	public void setDirection( int direction )
	{
		this.direction = direction;
	}
	
	public boolean isReversed()
	{
		return reversed;
	}
	
	public void setReversed( boolean reversed )
	{
		this.reversed = reversed;
	}
	
	public int getRepeatCount()
	{
		return repeatCount;
	}
	
	public void setRepeatCount( int repeatCount )
	{
		this.repeatCount = repeatCount;
	}
	
	/**
	 * 获取速度值。
	 * @return 速度值
	 */
	public float getSpeed()
	{
		return speed;
	}
	
	public void setSpeed( float speed )
	{
		this.speed = speed;
	}
	
	public float getEndValue()
	{
		return endValue;
	}
	
	public void setEndValue( float endValue )
	{
		this.endValue = endValue;
	}
		
	public boolean isContinuous()
	{
		return continuous;
	}
	
	public void setContinuous(boolean continuous )
	{
		this.continuous = continuous;
	}
		
	public float getStartValue()
	{
		return startValue;
	}
	
	public void setStartValue( float startValue )
	{
		this.startValue = startValue;
	}
	
	public String getTargetName()
	{
		return targetName;
	}
	
	public void setTargetName( String target )
	{
		this.targetName = target;
	}
	
	public String getObjectName()
	{
		return objectName;
	}
	
	public void setObjectName( String object )
	{
		this.objectName = object;
	}

	@Override
	public String toString() 
	{
		String s = null;
		textBuffer.delete( 0, textBuffer.length() );
				
		// Example: kind 305 with type 5 yields "逆时针". A code outside the label table keeps that
		// table's first entry as the default.
		if( kind == 305 )
		{
		  s = getDirectionLabel( type ); 
		}
		else if( kind == 306 )
		{
		   s = getSpeedLabel( type );
		}
		else if( type == 458752 )
		{    
			//数值变化描述
			textBuffer.append( objectName );								
			textBuffer.append( " " );			
				
			if ( direction == 0 )
			{
				textBuffer.append( getContinuityLabel() );
				textBuffer.append( "从:" );
				textBuffer.append( startValue );
				textBuffer.append( "渐增" );
				textBuffer.append( "到(T)" );
				textBuffer.append( endValue );
			}
			else if ( direction == 1 )
			{
				textBuffer.append( getContinuityLabel() );
				textBuffer.append( "从:" );
				textBuffer.append( startValue );
				textBuffer.append( "渐减" );
				textBuffer.append( "到(T)" );
				textBuffer.append( endValue );				
			}
			else if ( direction == 2 )
			{
				textBuffer.append( getContinuityLabel() );
				textBuffer.append( "在" );
				textBuffer.append( endValue );
				textBuffer.append( "和" );
				textBuffer.append( startValue );
				textBuffer.append( "之间变化。" );				
			}
			else
			{
				textBuffer.append( "在" );
				textBuffer.append( startValue);
				textBuffer.append( "和" );
				textBuffer.append( endValue );		
				textBuffer.append( "之间自由运动。" );				
			}		
			
			s = textBuffer.toString();						
		}
		else
		{			
    		// A null objectName or targetName is appended as the text "null". Both the direction
    		// word and the choice of "围绕" or "沿着" depend on SketchUtils.isOriginKind(type).
    		textBuffer.append( objectName );								
    		textBuffer.append( getDirectionName( getDirection() ) ); 

    		if( SketchUtils.isOriginKind( type ) )	
    		{
    			textBuffer.append( "围绕" );			
    		}
    		else
    		{
    			textBuffer.append( "沿着" );			
    		}
    		
    		textBuffer.append( targetName );
    		textBuffer.append( "以" );
    		textBuffer.append( getSpeedName( getRepeatCount() ) );
    		textBuffer.append( "运动。" );		
    		
    		s = textBuffer.toString();
    		
		}		
		return s ;
	}	
	
	/**
	 * Codes 0 and 1 are worded as clockwise or anticlockwise when SketchUtils.isOriginKind(type)
	 * is true, and as forward or backward otherwise. Codes outside 0 to 3 return "向前".
	 */
	public String getDirectionName( int value )
	{
		String s = "向前";
		switch( value )
		{
    		case 0:
        		if( SketchUtils.isOriginKind( type ) )
        		{
        			s = "顺时针";
        		}
        		else
        		{
        			s = "向前";
        		}
    			break;
    		case 1:
        		if( SketchUtils.isOriginKind( type ) )
        		{
        			s = "逆时针";
        		}	
        		else
        		{
        			s = "向后";
        		}				
    			break;
    		case 2:
    			s = "双向";
    			break;		
    		case 3:
    			s = "自由";
    			break;		
		}
		return s;
	}

	public String getSpeedName( int value )
	{
		// Codes outside 0 to 3 fall back to "快速"; describeSpeed and toString feed this method
		// repeatCount.
		String s = "快速";
		switch( value )
		{
    		case 0:
    			s = "快速";
    			break;
    		case 1:
    			s = "中速";
    			break;		
    		case 2:
    			s = "慢速";
    			break;	
    		case 3:
    			s = "其他";
    			break;
		}
		return s;
	}	
	
		
	private String getContinuityLabel()
	{
		return continuous ? "连续(C)" : "离散的";
	}
	
	/**
	 * 获取方向代表的字符串。
	 * @param direction 方向
	 * @return 字符串
	 */
	private String getDirectionLabel( int direction )
	{
		String label = "向前";
		// Unlike getDirectionName, codes 4 to 7 map to fixed words here and do not depend on type.
		// Any other code keeps "向前".
		switch ( direction )
		{
		case 0:
			label = "向前";
			break;
		case 1:
			label = "向后";
			break;
		case 2:
			label = "双向";
			break;
		case 3:
			label = "自由";
			break;
		case 4:
			label = "顺时针";
			break;
		case 5:
			label = "逆时针";
			break;
		case 6:
			label = "渐增";
			break;
		case 7:
			label = "渐减";
			break;
		}
		return label;
	}
	
	/**
	 * 获取速度代表的字符串。
	 * @param speed 速度
	 * @return 字符串
	 */
	private String getSpeedLabel( int speed )
	{
		String label = "快速";
		switch ( speed )
		{
		case 0:
			label = "快速";
			break;
		case 1:
			label = "中速";
			break;
		case 2:
			label = "慢速";
			break;
		case 3:
			label = "其他";
			break;
		}
		return label;
	}
		
	public void setType( int type )
	{
		this.type = type;
	}
	
	public void setKind( int kind )
	{
		this.kind = kind;
	}	
	
	public int getType()
	{
		return type;
	}
	
	/**
	 * 解析口语化的速度。
	 * 
	 * @param text
	 * 		解析的字符串
	 * @return
	 * 		速度(0:快速,1:中速,2:慢速,3,其他)
	 */
	public int parseSpeed( String text )
	{
		// A null text gives 0 (fast), while any unrecognised non-null text gives 3.
		int speed = 0;
		if ( text == null )
		{
			return speed;
		}

		if ( text.equals( "慢速" ) )
		{
			speed = 2;
		}
		else if ( text.equals( "中速" ) )
		{
			speed = 1;
		}
		else if ( text.equals( "快速" ) )
		{
			speed = 0;
		}
		else
		{
			speed = 3;
		}

		return speed;
	}
	
	/**
	 * 解析口语化的方向。
	 * 
	 * @param text
	 *            解析的字符串
	 * @return 方向(0:向前,1:向后,2:双向,3:自由,-1:无效)
	 */
	public int parseDirection( String text )
	{
		// Null gives 0, but unrecognised text gives -1. The rotation words "顺时针" and "逆时针" are not
		// matched, so they also give -1.
		int direction = 0;
		if ( text == null )
		{
			return direction;
		}

		if ( text.equals( "向前" ) || text.equals( "渐增" ) )
		{
			direction = 0;
		}
		else if ( text.equals( "向后" ) || text.equals( "渐减" ) )
		{
			direction = 1;
		}
		else if ( text.equals( "双向" ) )
		{
			direction = 2;
		}
		else if ( text.equals( "自由" ) )
		{
			direction = 3;
		}
		else
		{
			direction = -1;
		}

		return direction;
	}

	/**
	 * 获取动画速度描述。
	 * 
	 * @return
	 * 		描述
	 */
	public String describeSpeed()
	{
		return getSpeedName( getRepeatCount() );
	}
	
	public void reset()
	{
		// repeatCount becomes 1, so describeSpeed reports "中速" after reset. kind becomes -1, which
		// keeps toString off the 305 and 306 branches.
		repeatCount = 1;
		direction = 0;
		reversed = false;
		speed = 1f;
		continuous = true;
		startValue = -100;
		endValue = 100;
		scaleX =1f;
		scaleY =1f;
		type = 0;
		objectName = null;
		targetName = null;
		kind=-1;
	}
	
}
