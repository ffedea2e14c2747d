/*
 * Holds display settings: four transformation flags (hidden, inverted, negated, squared), enabled
 * and locked states, and X and Y scale factors. The defaults are enabled, unlocked, every flag off
 * and both scales 1.0.
 */
package emo.sketchapp.dialog;

public class DisplayOptions 
{
	
	private boolean enabled = true;
	private boolean hidden;
	private boolean inverted;
	private boolean negated;
	private boolean squared;
	private boolean anySet;
	private double scaleX = 1.0;
	private double scaleY = 1.0;
	private boolean locked;

	public boolean hasAnyFlag() 
	{
		// Recomputes anySet from the four flags on each call; enabled, locked and the scales are
		// not counted, so a scale of 2.0 alone still yields false.
		if ( hidden || inverted || negated || squared )
			anySet=true;
		else
			anySet=false;
		return anySet;
	}

	/**
	 * Resets only the four flags hasAnyFlag checks; enabled, locked and the scales keep their
	 * values.
	 */
	public void clearFlags() 
	{
		hidden = false;
		inverted = false;
		negated = false;
		squared = false;
	}
	

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}	
	
	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean b)
	{
		this.locked = b;
	}	

	public boolean isInverted()
	{
		return inverted;
	}
	
	public void setInverted(boolean inverted)
	{
		this.inverted = inverted;
	}
	
	public double getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(double scaleX)
	{
		this.scaleX = scaleX;
	}

	public boolean isNegated()
	{
		return negated;
	}

	public void setNegated(boolean negated)
	{
		this.negated = negated;
	}

	public double getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(double scaleY)
	{
		this.scaleY = scaleY;
	}

	public boolean isSquared()
	{
		return squared;
	}

	public void setSquared(boolean squared)
	{
		this.squared = squared;
	}

}
