// Stand-in for AndEngine's Constants: plain.
package org.andengine.util;

public interface Constants {
	int VERTEX_INDEX_X = 0;
	int VERTEX_INDEX_Y = 1;
}
