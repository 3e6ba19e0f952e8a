// Stand-in for AndEngine's IDisposable: plain.
package org.andengine.util;

public interface IDisposable {
	void dispose();
	boolean isDisposed();
}
