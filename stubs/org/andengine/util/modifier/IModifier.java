// Stand-in for AndEngine's IModifier: plain, no GL.
package org.andengine.util.modifier;

/**
 * AndEngine also declares deepCopy and listener add and remove.
 */
public interface IModifier<T> {
	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();

	float getDuration();

	/** Returns the seconds used of pSecondsElapsed. */
	float onUpdate(float pSecondsElapsed, T pItem);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}

	class DeepCopyNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public DeepCopyNotSupportedException() {
		}
	}
}
