/*
 * Holds an ordered set of animation entries plus a current position, and reset clears both
 * together.
 */
package emo.sketchapp.model.attribute;

import emo.sketchapp.dlg.attribute.attr.AniInfo;

import java.util.Vector;

/**
 * 组合动画属性。
 */
public class AnimationList
{
	private int index = 0;
	
	private Vector<AniInfo> animationInfos;
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex( int index )
	{
		this.index = index;
	}
	
	public void reset()
	{
		// Entries are reset in place and the list itself is kept, and a null list is skipped. Each
		// element must be an AnimationEntry; any other AniInfo throws ClassCastException.
		index = 0;
		if ( animationInfos != null )
		{
			for ( int i = 0; i < animationInfos.size(); i++ )
			{
				( (AnimationEntry) animationInfos.get( i ) ).reset();
			}
		}
	}
	
	public Vector<AniInfo> getAnimationInfos()
	{
		return animationInfos;
	}

	public void setAnimationInfos( Vector<AniInfo> animationInfos )
	{
		this.animationInfos = animationInfos;
	}

}
