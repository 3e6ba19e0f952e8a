/*
 * Base for per-frame quest checks: subclasses implement listening, which runs on each engine
 * update while the handler is registered and not paused. start registers the handler directly,
 * stop queues its removal on the update thread, and pause/resume only flip a flag, so the handler
 * stays registered.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.engine.handler.IUpdateHandler;

public abstract class QuestListener {

    private final GangstersActivity activity;
    private boolean pause;
    IUpdateHandler listener = new IUpdateHandler() {

        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // While paused the handler keeps being called but does nothing.
            if (!pause) {
                listening();
            }
        }
    };

    public QuestListener(GangstersActivity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.getEngine().registerUpdateHandler(listener);
    }

    public void stop() {
        activity.runOnUpdateThread(() -> activity.getEngine().unregisterUpdateHandler(listener));
    }

    public void pause() {
        this.pause = true;
    }

    public void resume() {
        this.pause = false;
    }

    public boolean isPaused() {
        return this.pause;
    }

    public abstract void listening();

}
