/*
 * Contract for objects that explode, with a flag recording whether they already have.
 */
package com.cylarel.gangsters.units;

public interface IExplosible {
	public boolean isExplosed();
	public void setExplosed(boolean pExplosed);
	public void explose();
}
