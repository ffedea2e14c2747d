/*
 * Holds one clip region: a ClipItem, an optional Shape, a user object, an int of flag bits and an
 * enabled switch, all in public fields that callers may also set directly. The flag checks either
 * compare the whole flags value or test it against a given mask. dispose releases the ClipItem
 * before dropping the item, shape and user object.
 */
package emo.system;

import emo.link.ClipItem;

import java.awt.Shape;

import javax.swing.JComponent;

public class ClipRegion {
	public final static int FLAG_NONE = 0;
	
	public final static int FLAG_1 = 1;
	
	public final static int FLAG_2 = 2;
	
	public final static int FLAG_4 = 4;
	
	public final static int FLAG_8 = 1 << 3;
	
	public final static int FLAG_16 = 1 << 4;
	
	public final static int FLAG_32 = 1 << 5;
	
	/**
	 * FLAG_MASK is 31, the five low bits; FLAG_32 lies outside it.
	 */
	public final static int FLAG_MASK = FLAG_1 | FLAG_2 | FLAG_4 | FLAG_8 | FLAG_16;
	
    /**
     * FLAG_7 is 7, the three lowest flags together.
     */
    public final static int FLAG_7 = FLAG_1 | FLAG_2 | FLAG_4;
	
	public Shape clipShape;
	
	public Object userData;
	
	public ClipItem clipItem;
	
	public int flags;
	
	public boolean enabled;
	
	public void dispose(){
		// The item is disposed before its reference is cleared, so a second dispose call leaves it
		// alone.
		if(clipItem != null){
			clipItem.dispose();
			clipItem = null;
		}
		clipShape = null;
	
		userData = null;
	}
	
	public ClipRegion(Object userData, boolean enabled){
		this.enabled = enabled;
	}
	
	public ClipRegion(ClipItem ci){
		this(ci, FLAG_NONE, null);
	}
	
	public ClipRegion(ClipItem ci, int flag){
		this(ci, flag, null);
	}
	
	public ClipRegion(ClipItem ci, int flag, Shape shape){
		clipItem = ci;
		flags = flag;
		clipShape = shape;
	}
	
	public ClipRegion(ClipItem ci, int flag, Shape shape, boolean enabled){
		clipItem = ci;
		flags = flag;
		clipShape = shape;
		this.enabled = enabled;
	}
	
	public boolean isFlag8(){
		// Exact match only: flags of 9 (FLAG_8 plus FLAG_1) return false.
		if(flags == FLAG_8){
			return true;
		}
		return false;
	}
	
	/**
	 * The region holds content that the gallery may not take: its flags are FLAG_32 alone, the
	 * flag outside FLAG_MASK.
	 */
	public boolean isRestricted(){
		if(flags == FLAG_32){
			return true;
		}
		return false;
	}
	
	public boolean hasFlags(int flag){
		// True when every bit set in flags is also set in the argument: flags 3 with hasFlags(7)
		// gives 7|3 = 7, true; with hasFlags(1) it gives 3, false. Flags of 0 pass for any
		// argument.
		if(flag == (flag | flags)){
			return true;
		}
		
		return false;
	}
	
	public ClipItem getClipItem(){
		return clipItem;
	}

	public boolean isEnabled(){
		return enabled;
	}
	
	public boolean isRegionComponent(JComponent comp){
		// The region's own state plays no part; only identity with
		// ComponentRegistry.getActiveComponent() counts.
		if(comp == ComponentRegistry.getActiveComponent()){
			return true;
		}
		
		return false;
	}
	
	public void setFlags(int flags){
		this.flags = flags;
	}
	
	public void setClipShape(Shape clipShape){
		this.clipShape = clipShape;
	}
	
	public void setUserData(Object userData){
		this.userData = userData;
	}
	
}
