/*
 * Ground without grass whose createGround, after the inherited build, lays one handrail strip
 * along the whole level; the constructor fixes handrailTranslate at -21, which sets the strip's y
 * offset.
 */
package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.quest.Quest;

public class LineGroundWithHandrail extends LineGroundWithBridges {

    private TexturedPolygon handrailPolygon;

    public LineGroundWithHandrail(GangstersActivity activity) {
		super(activity, -21, false);
	}


	@Override
	public void createGround() {
		super.createGround();
        createHandrail();
	}

    public void createHandrail() {
        float[] xs = { 0, Quest.DISTANCE + 300, Quest.DISTANCE + 300, 0 };
		float[] ys = { GROUND_LEVEL - handrailTextureRegion.getHeight(), GROUND_LEVEL - handrailTextureRegion.getHeight(), GROUND_LEVEL, GROUND_LEVEL };
        // The strip spans x 0 to Quest.DISTANCE+300 and stands one texture height above
        // GROUND_LEVEL; with -21 the y offset works out to 31.
        handrailPolygon = new TexturedPolygon(0, -handrailTranslate + 10, xs, ys, handrailTextureRegion, activity.getVertexBufferObjectManager());
        handrailPolygon.setZIndex(19);
        handrailPolygon.setCullingEnabled(true);
        activity.getScene().attachChild(handrailPolygon);
	}

    public void disposeHandrail() {
        // Does nothing before createHandrail has run or on a second call.
        if (handrailPolygon != null && !handrailPolygon.isDisposed()) {
            handrailPolygon.detachSelf();
            handrailPolygon.dispose();
        }
	}
}
