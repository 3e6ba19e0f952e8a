package com.cylarel.gangsters.ad;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

/**
 * Turns the callback-based AndEngine creation steps into plain methods: resources first, then the
 * scene, with population left empty.
 */
public abstract class MySimpleLayoutGameActivity extends MyLayoutGameActivity {

    /**
     * Does not expect you to populate the {@link Scene}. This is supposed to be done in
     * {@link #onCreateScene()}.
     * 在调用{@link#onCreateScene()}之前必须完成此方法。
     */
    protected abstract void onCreateResources();

    /**
     * @return the {@link Scene} that is to be set.
     *         在完成{@link#onCreateResources()}调用之后被调用。
     */
    protected abstract Scene onCreateScene();

    @Override
    public final void onCreateResources(final IGameInterface.OnCreateResourcesCallback aOnCreateResourcesCallback) throws Exception {
        // The callback is reported only after the subclass returns, so an exception thrown here
        // stops the later scene creation.
        this.onCreateResources();

        aOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public final void onCreateScene(final IGameInterface.OnCreateSceneCallback aOnCreateSceneCallback) throws Exception {
        final Scene scene = this.onCreateScene();

        aOnCreateSceneCallback.onCreateSceneFinished(scene);
    }

    @Override
    public final void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback aOnPopulateSceneCallback) throws Exception {
        // Nothing is populated at this stage; all scene setup is expected in onCreateScene.
        aOnPopulateSceneCallback.onPopulateSceneFinished();
    }
}
