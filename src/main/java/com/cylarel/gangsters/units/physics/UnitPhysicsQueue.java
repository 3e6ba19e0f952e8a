/*
 * Value holder for one queued map entry: the constructor copies ten integers into final fields and
 * the getters return them unchanged, so an entry can be read while parsing a map and consumed
 * later without any further state.
 */
package com.cylarel.gangsters.units.physics;

/**
 * One entity line of a map, queued so that the units are built in file order. Missing values are -1.
 */
public class UnitPhysicsQueue {
	// ===========================================================
	// Fields
	// ===========================================================

	private final int type;
	private final int x;
	private final int y;
	private final int z;
	/**
	 * c1x, c1y, c2x, c2y, bx and by are stored exactly as given; nothing here checks them or ties
	 * them to x and y, so -1 passes through like any other value.
	 */
	private final int c1x;
	private final int c1y;
	private final int c2x;
	private final int c2y;
	private final int bx;
	private final int by;

	// ===========================================================
	// Constructors
	// ===========================================================

	public UnitPhysicsQueue(int type, int x, int y, int z, int c1x, int c1y, int c2x, int c2y, int bx, int by) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		this.c1x = c1x;
		this.c1y = c1y;
		this.c2x = c2x;
		this.c2y = c2y;
		this.bx = bx;
		this.by = by;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public int getC1x() {
		return c1x;
	}

	public int getC1y() {
		return c1y;
	}

	public int getC2x() {
		return c2x;
	}

	public int getC2y() {
		return c2y;
	}

	public int getBx() {
		return bx;
	}

	public int getBy() {
		return by;
	}
}
