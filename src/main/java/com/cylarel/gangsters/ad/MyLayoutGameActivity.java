package com.cylarel.gangsters.ad;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * A game activity whose render view comes from an XML layout instead of being created in code.
 */
public abstract class MyLayoutGameActivity extends BaseGameActivity {

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        // The layout must be set before the lookup below, or findViewById finds no render view and
        // setRenderer is called on null.
        super.setContentView(this.getLayoutID());

        this.mRenderSurfaceView = this.findViewById(this.getRenderSurfaceViewID());

        this.mRenderSurfaceView.setRenderer(this.mEngine, this);
    }
}
