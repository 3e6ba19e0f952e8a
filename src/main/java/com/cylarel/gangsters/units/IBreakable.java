/*
 * Contract for objects that can play a debris animation when broken.
 */
package com.cylarel.gangsters.units;

public interface IBreakable {
	public void showDebrisAnimation();
}
