// Stand-in for AndEngine's BaseAudioManager: keeps the audio entities it made.
package org.andengine.audio;

import java.util.ArrayList;

public abstract class BaseAudioManager<T extends IAudioEntity> {
	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	public void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}

	public boolean remove(final T pAudioEntity) {
		return this.mAudioEntities.remove(pAudioEntity);
	}
}
