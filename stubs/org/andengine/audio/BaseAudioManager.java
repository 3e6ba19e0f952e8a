// Stand-in for AndEngine's BaseAudioManager: keeps the audio entities it made.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends IAudioEntity> {
	private final ArrayList<T> mAudioEntities = new ArrayList<T>();

	public void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}
}
