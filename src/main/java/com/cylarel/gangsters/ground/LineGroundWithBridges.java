/*
 * Builds the ground for a level whose flat surface is broken by bridges and hills, as textured
 * polygons for drawing and Box2D line bodies for collision. createGroundBodies drives the work: it
 * takes head points from the activity's units, fills flat stretches between them, then shapes each
 * unit's gap as a hill curve or two ditch slopes down to MAX_Y. getBridgeHeads also fills
 * controlPoints, which createHillPoints reads back by gap index, so it must run first.
 */
package com.cylarel.gangsters.ground;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;
import com.cylarel.gangsters.units.physics.UnitPhysicsBridge;
import com.cylarel.gangsters.units.physics.UnitPhysicsHill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public class LineGroundWithBridges extends Ground {

	private Sprite groundSprite;
	/**
	 * Bottom edge of every terrain polygon, the depth ditches slope to, and the height of the
	 * death line.
	 */
	private final float MAX_Y = Ground.GROUND_LEVEL * 3;
	protected boolean isGrassNeeded;
	protected int handrailTranslate;
	/**
	 * Two entries per bridge or hill in unit order; it is only ever appended to, so the indexes
	 * match the gaps only if getBridgeHeads runs once per instance.
	 */
	List<LocationPoint> controlPoints;

    public LineGroundWithBridges(GangstersActivity gangstersActivity, int handrailTranslate, boolean needGrass) {
		super(gangstersActivity);
		this.isGrassNeeded = needGrass;
		this.type = gangstersActivity.getGangsterGame().getActualWorldIndex();
		this.handrailTranslate = handrailTranslate;
		controlPoints = new Vector<LocationPoint>();
	}

	public LineGroundWithBridges(GangstersActivity gangstersActivity) {
		this(gangstersActivity, 0, true);
	}

	public void createGroundBodies(){
		super.createGroundBodies();
		// Unsorted, so for odd i entries i and i+1 are the two heads of one unit, while the sorted
		// copy pairs heads by neighbourhood.
		List<LocationPoint> bridgeHeads = getBridgeHeads();
        List<LocationPoint> horizontalHeads = new ArrayList<LocationPoint>(bridgeHeads);
		Collections.sort(horizontalHeads);
		int heads = bridgeHeads.size();

        // Sorted pairs (0,1), (2,3)… become flat stretches and unsorted pairs (i,i+1) become gaps.
        // Example: one bridge with heads at 500 and 900 gives four points; i=1 fills -2048..500
        // and shapes 500..900, i=3 fills 900..30000 and makes no gap because 4 is not below 4.
        for (int i = 1; i < heads; i += 2) {
			createHorizontalPeriod(horizontalHeads.get(i-1), horizontalHeads.get(i));
            // i-1 is this unit's first index in controlPoints (0, then 2…), since both lists gain
            // two entries per unit.
            if ((i + 1) < heads)
                createPeriod(bridgeHeads.get(i), bridgeHeads.get(i + 1), (i-1));
        }
        // Big bridge heads still shaped the terrain above but are left out of the physics periods.
        List<LocationPoint> bigBridges = new Vector<LocationPoint>();
        for (LocationPoint point : bridgeHeads)
            if (point.getType().equals(UnitPhysicsBridge.LocationPointType.BIGBRIDGE))
                bigBridges.add(point);
        bridgeHeads.removeAll(bigBridges);
        List<LocationPoint> sortedHeads = new ArrayList<LocationPoint>(bridgeHeads);
        Collections.sort(sortedHeads);
        // Consecutive sorted heads, sentinels included, form each period given to
        // createPhysicsBodyPeriod.
        for (int i = 0; i < bridgeHeads.size(); i += 2) {
			if ((i+1) < heads)
                createPhysicsBodyPeriod(sortedHeads.get(i), sortedHeads.get(i+1));
		}
        // The world at index 0 gets no death line.
        if (activity.getGangsterGame().getActualWorldIndex() > 0)
            createDitchBottomBody();
	}

    /**
     * Returns a sentinel at -2048, then headA/headB of each bridge or hill in unit order, then a
     * sentinel at 30000. Control points are filled in here as a side effect, a pair per bridge or
     * hill (nulls for a bridge) so that they line up with the gap spacing, so this must run before
     * createPeriod.
     */
    private List<LocationPoint> getBridgeHeads() {
		//bridge points
		List<LocationPoint> bridgeHeads = new ArrayList<LocationPoint>();
		bridgeHeads.add(new LocationPoint(-2048.0F, GROUND_LEVEL));
		for (IUnit unit : activity.getUnits()) {
			if (unit instanceof UnitPhysicsBridge) {
				UnitPhysicsBridge unitBridge = (UnitPhysicsBridge) unit;
				bridgeHeads.add(unitBridge.getHeadA());
				bridgeHeads.add(unitBridge.getHeadB());
				controlPoints.add(null);
				controlPoints.add(null);
			} else if (unit instanceof UnitPhysicsHill) {
				UnitPhysicsHill hill = (UnitPhysicsHill) unit;
				bridgeHeads.add(hill.getHeadA());
				bridgeHeads.add(hill.getHeadB());
				controlPoints.add(hill.getControlA());
				controlPoints.add(hill.getControlB());
			}
		}
        // The right sentinel copies the y of the point that sorts last; sorting a copy keeps the
        // returned unit order.
        List<LocationPoint> sorted = new ArrayList<LocationPoint>(bridgeHeads);
        Collections.sort(sorted);
        bridgeHeads.add(new LocationPoint(30000.0F, sorted.get(sorted.size() - 1).getY()));
		return bridgeHeads;
	}

    /**
     * Fills under one flat stretch with a four-corner polygon down to MAX_Y, plus grass along the
     * top when isGrassNeeded.
     */
    private void createHorizontalPeriod(LocationPoint previous, LocationPoint current) {
		float prevX = previous.getX();
		float prevY = previous.getY();
		float curX = current.getX();
		float curY = current.getY();
		float[] xs = { prevX, curX, curX, previous.getX() };
		float[] ys = { prevY, curY, MAX_Y, MAX_Y };
		GangsterTerrain terrain = new GangsterTerrain(activity, xs, ys, terrainTextureRegion, grassPavementTextureRegion);
		terrain.createTerrain();
		if (isGrassNeeded) {
			GangsterGrass grass = new GangsterGrass(activity, previous, current, grassPavementTextureRegion);
			grass.createGrass();
		}
	}

    /**
     * A current head of type HILL gets one curve through the unit's control points at spacing and
     * spacing+1; any other type gets two ditch slopes, each bottoming out 200 units in from its
     * head.
     */
    private void createPeriod(LocationPoint previous, LocationPoint current, int spacing) {
		float prevX = previous.getX();
		float curX = current.getX();
		float prevY = previous.getY();
		float curY = current.getY();
        if (current.getType().equals(UnitPhysicsBridge.LocationPointType.HILL)) {
            float[] ditchPoints = createHillPoints(previous, current, spacing);
            // Closes through (curX, MAX_Y) and (prevX, MAX_Y); xs and ys gain the same two extras
            // so their lengths match.
            float[] xs = concat(
					concat(new float[] { prevX }, getUnderBridgeVertexPoints(
                            ditchPoints, 0)), new float[] { curX, prevX });
			float[] ys = concat(new float[] { prevY }, getUnderBridgeVertexPoints(
                    ditchPoints, 1));
            ys = concat(ys, new float[] { MAX_Y, MAX_Y });
            GangsterTerrain terrain = new GangsterTerrain(activity, xs, ys, terrainTextureRegion, grassPavementTextureRegion);
			terrain.createTerrain();
            createDitchBodies(ditchPoints);
		} else {
            // left ditch
            LocationPoint leftPoint = new LocationPoint(prevX + 200.0F, MAX_Y);
            // With heads at 500 and 900 both bottoms fall at 700, so the slopes meet; heads under
            // 400 apart put leftPoint right of rightPoint.
            LocationPoint rightPoint = new LocationPoint(curX - 200.0F, MAX_Y);
            // With false the middle point is (prevX+200, prevY), level with the head; the right
            // side mirrors this at (curX-200, curY).
            float[] ditchPoints = createDitchPoints(false, previous, leftPoint);
            float[] xs = concat(
                    concat(new float[]{prevX}, getUnderBridgeVertexPoints(ditchPoints, 0)), 
                    new float[]{leftPoint.getX(), prevX});
            float[] ys = concat(new float[]{prevY}, getUnderBridgeVertexPoints(ditchPoints, 1));
            ys = concat(ys, new float[]{MAX_Y, MAX_Y});
            GangsterTerrain terrain = new GangsterTerrain(activity, xs, ys, terrainTextureRegion, grassPavementTextureRegion);
            terrain.createTerrain();
            
            //right ditch
            Arrays.fill(xs, 0);
            Arrays.fill(ys, 0);
            float[] rightDitchPoints = createDitchPoints(true, rightPoint, current);
            xs = concat(
                    concat(new float[]{curX}, getUnderBridgeVertexPoints(rightDitchPoints, 0)),
                    new float[]{rightPoint.getX(), curX});
            ys = concat(new float[]{curY}, getUnderBridgeVertexPoints(rightDitchPoints, 1));
            ys = concat(ys, new float[]{MAX_Y, MAX_Y});
            terrain = new GangsterTerrain(activity, xs, ys, terrainTextureRegion, grassPavementTextureRegion);
            terrain.createTerrain();
            
            // Only slopes whose head is marked DITCH get collision lines.
            createDitchBodies(previous, current, ditchPoints, rightDitchPoints);
		}
	}

    private void createDitchBodies(LocationPoint previous, LocationPoint current, float[] leftDitchPoints, float[] rightDitchPoints) {
        if (previous.getType().equals(UnitPhysicsBridge.LocationPointType.DITCH))
            createDitchBodies(leftDitchPoints);
        if (current.getType().equals(UnitPhysicsBridge.LocationPointType.DITCH))
            createDitchBodies(rightDitchPoints);
    }

    private void createDitchBottomBody() {
        // Spans x 0 to Quest.DISTANCE and is tagged GROUNDDEATH rather than GROUND so contacts
        // with it can be told apart.
        Body bodyDitch = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), 0, MAX_Y, Quest.DISTANCE, MAX_Y, groundDef);
        bodyDitch.setUserData("GROUNDDEATH");
	}
	
    private float[] createDitchPoints(boolean right, LocationPoint leftControl, LocationPoint rightControl) {
        float controlX = right ? leftControl.getX() : rightControl.getX();
        float controlY = right ? rightControl.getY() : leftControl.getY();
        CubicBezierGround curve = new CubicBezierGround(activity);
        return curve.calculateSegment(leftControl.getX(), leftControl.getY(),
                controlX, controlY, rightControl.getX(), rightControl.getY());
    }

    private float[] createHillPoints(LocationPoint previous, LocationPoint current, int spacing) {
        // With no control points for this gap the curve is empty, the polygon shrinks to (prevX,
        // prevY), (curX, MAX_Y), (prevX, MAX_Y), and no bodies follow.
        if (controlPoints.size() <= spacing) return new float[]{};
        LocationPoint hillPointA = controlPoints.get(spacing);
        LocationPoint hillPointB = controlPoints.get(spacing + 1);
        QuadraticBezierGround curve = new QuadraticBezierGround(activity);
        return curve.calculateSegment(previous.getX(), previous.getY(),
                hillPointA.getX(), hillPointA.getY(),
                hillPointB.getX(), hillPointB.getY(),
                current.getX(), current.getY());
    }
    /**
     * Splits interleaved pairs: [x0,y0,x1,y1] gives [x0,x1] with offset 0 and [y0,y1] with 1.
     */
    private float[] getUnderBridgeVertexPoints(float[] points, int offset){
		int vertexCount = points.length / 2;
		float[] res = new float[vertexCount];
		for (int i = 0; i < vertexCount; i++) {
			res[i] = points[i * 2 + offset];
		}
		return res;
	}

	private float[] concat(float[] first, float[] second) {
        int firstLength = first.length;
        int secondLength = second.length;
		float f[] = new float[firstLength + secondLength];
        System.arraycopy(first, 0, f, 0, firstLength);
        System.arraycopy(second, 0, f, firstLength, secondLength);
		return f;
	}

    public Shape getShape() {
		return groundSprite;
	}

	/**
	 * Joins every eighth point to the next (16 floats apart). For a 258-float hill curve i runs
	 * 0,16…240, giving 16 bodies, the last ending on the final point; 16 floats or fewer give
	 * none.
	 */
	public void createDitchBodies(float[] vertexPoints) {
		for (int i = 0; i < vertexPoints.length - 16; i += 16) {
			float x1 = vertexPoints[i];
			float y1 = vertexPoints[i + 1];
			float x2 = vertexPoints[i + 16];
			float y2 = vertexPoints[i + 17];
            createRoadElementBody(x1, y1, x2, y2);
		}
	}

    /**
     * Called once per collision line; LineGroundWithPaveMent overrides it to also draw the line.
     */
    protected void createRoadElementBody(float x1, float y1, float x2, float y2) {
        Body body = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), x1, y1, x2, y2, groundDef);
        body.setUserData("GROUND");
	}

}
