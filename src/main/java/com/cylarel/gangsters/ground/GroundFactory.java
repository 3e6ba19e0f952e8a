/*
 * Chooses the Ground for the current quest. When the quest changed, it builds a new ground for the
 * current world; otherwise it reuses the activity's existing ground and rebuilds its bodies.
 */
package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;

public class GroundFactory {

    private GroundFactory() {
    }

    public static Ground getGroundInstance(GangstersActivity activity) {
        Ground ground = null;
        // A new ground gets its textures through createGround before createGroundBodies runs. New
        // York or any unlisted world leaves ground null, and null is returned as is.
        if (!activity.isPreviousQuestTheSame()) {
            int actualWorld = activity.getGangsterGame().getActualWorldIndex();
            switch (actualWorld) {
                case World.ATLANTIC_CITY:
                    ground = new LineGroundWithHandrail(activity);
                    break;
                case World.WHARTON_FOREST:
                    ground = new LineGroundWithBridges(activity);
                    break;
                case World.PHILLY:
                    ground = new LineGroundWithBridges(activity, 0, false);
                    break;
                case World.CHICAGO:
                    ground = new LineGroundWithPaveMent(activity);
                    break;
                case World.BERMUDA:
                    ground = new BermudaSplineGround(activity);
            }
            if (ground != null) {
                ground.createGround();
                ground.createGroundBodies();
            }
        } else {
            // A reused ground skips the texture lookup. The cast below relies on type 0 being
            // LineGroundWithHandrail.
            ground = activity.getGround();
            if (ground.getType() == 0) {
                ((LineGroundWithHandrail) ground).createHandrail();
            }
            ground.createGroundBodies();
        }
        return ground;
    }
}
