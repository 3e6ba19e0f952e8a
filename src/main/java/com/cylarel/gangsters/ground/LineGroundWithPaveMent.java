/*
 * Ground without grass that still builds every body through the superclass, but in the CHICAGO
 * world also draws a road line over each flat physics period and over each collision line laid
 * along ditches and hills.
 */
package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.units.LocationPoint;

import org.andengine.entity.primitive.Line;

public class LineGroundWithPaveMent extends LineGroundWithBridges {

	public LineGroundWithPaveMent(GangstersActivity activity) {
		super(activity, 0, false);
	}

    @Override
    protected void createPhysicsBodyPeriod(LocationPoint previous, LocationPoint current) {
        super.createPhysicsBodyPeriod(previous, current);
        drawRoadSegment(previous.getX(), previous.getY(), current.getX(), current.getY());
    }

    @Override
    protected void createRoadElementBody(float x1, float y1, float x2, float y2) {
        super.createRoadElementBody(x1, y1, x2, y2);
        drawRoadSegment(x1, y1, x2, y2);
    }

    /**
     * Drawn 3 units below the segment, 6 wide, mid-grey, at z 11; other worlds get the bodies with
     * no line.
     */
    private void drawRoadSegment(float x1, float y1, float x2, float y2) {
        if (activity.getGangsterGame().getActualWorldIndex() == World.CHICAGO) {
            Line line = new Line(x1, y1+3, x2, y2+3, 6, activity.getVertexBufferObjectManager());
			line.setColor(0.5f, 0.5f, 0.5f);
			line.setZIndex(11);
			activity.getScene().attachChild(line);
		}
	}

}
