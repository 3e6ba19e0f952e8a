/*
 * Contract for units that can remove their own sprite.
 */
package com.cylarel.gangsters.units;

public interface IExtendedUnit{
	public void destroySprite();
}
