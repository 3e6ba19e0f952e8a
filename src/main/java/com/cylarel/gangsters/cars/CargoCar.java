/*
 * A T-model car carried as cargo rather than driven. The constructor removes its occupants, turns
 * off its lights and applies the maximum upgrade preset. activateAsCargo later puts the car into
 * the physics world and registers a per-frame slow-down handler.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.ICargo;

import org.andengine.engine.handler.IUpdateHandler;

public class CargoCar extends TModelCar implements ICargo {

	private IUpdateHandler slowdownUpdateHandler = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
        	// Each frame, brakes the car while it has not exploded and the HUD is active.
        	if (!isExplosed() && activity.getGangsterHud().isActive()) {
                slowingDown(true);
            }
        }

        @Override
        public void reset() {}
    };
    
	public CargoCar(GangstersActivity activity, int x, int y) {
		super(activity, x, y, false, activity.getScene(), false);

		destroyPlayers();
		setCarLights(false);
		getUpgrade().setMaxEverything();
	}

	public void activateAsCargo() {
        carRegisterToPhysicsWorld();
        setActive(true);
        
        activity.getEngine().registerUpdateHandler(slowdownUpdateHandler);
	}
	
	@Override
	public void destroyCargo() {
		destroyUnit();
	}

	@Override
	public void destroyUnit() {
		// Both teardown paths unregister the handler before the parent cleanup, so it stops
		// running on a destroyed car.
		activity.getEngine().unregisterUpdateHandler(slowdownUpdateHandler);
		
		super.destroyUnit();
	}

	@Override
	public void destroyCarSpritesAndStopAI() {
		activity.getEngine().unregisterUpdateHandler(slowdownUpdateHandler);
		
		super.destroyCarSpritesAndStopAI();
	}
	
}
