// Stand-in for AndEngine's RenderSurfaceView: a plain View, no GL. Touches go to the engine;
// setRenderer tells the listener (posted on the main Looper) that the surface exists.
package org.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (pRendererListener != null) {
					// This stub passes null on the main thread; AndEngine passes a real GLState
					// from the GL thread.
					pRendererListener.onSurfaceCreated(null);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if (this.mEngine != null) {
			this.mEngine.onTouch(this, pMotionEvent);
			return true;
		}
		return super.onTouchEvent(pMotionEvent);
	}
}
