// Stand-in for AndEngine's IAudioEntity: plain.
package org.andengine.audio;

public interface IAudioEntity {
	void play();
}
