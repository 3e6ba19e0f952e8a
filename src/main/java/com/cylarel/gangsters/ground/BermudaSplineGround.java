/*
 * Builds the Bermuda road as a cubic spline through the points of the spline units. It samples the
 * spline every 25 pixels into road segments and into a filled terrain polygon, then keeps physics
 * bodies and sprites only near the car. createGroundBodies fills roadSegments, and the update
 * handler registered in the constructor indexes it on every frame while the HUD is active, so that
 * call has to come before the HUD becomes active. At creation, only segments below x = 350 get
 * bodies; after that the handler adds and removes segments as the car moves.
 */
package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;
import com.cylarel.gangsters.units.physics.UnitPhysicsSplinePoint;

import flanagan.interpolation.CubicSpline;

import java.util.List;
import java.util.Vector;

import org.andengine.engine.handler.IUpdateHandler;

public class BermudaSplineGround extends Ground {

    private static final int PRECISION = 25;
    private static final int PIXEL_IN_FORWARD = 350;
    private static final int PIXEL_IN_BACKWARD = 150;
    private RoadSegment[] roadSegments;

    public BermudaSplineGround(GangstersActivity activity) {
        super(activity);
        // createGround builds the terrain texture name from this value, so this ground uses
        // mTerrainSprite99.jpg.
        type = 99;
        // The handler field is initialised before this constructor body runs, so the handler
        // registered here is not null.
        activity.getScene().registerUpdateHandler(groundWindowUpdateHandler);
    }

    @Override
    public void createGroundBodies() {
        super.createGroundBodies();

        // Points come in the order activity.getUnits yields them, and the first and last give the
        // x range. At least one point is needed, or indexing [0] below throws.
        List<LocationPoint> locations = getPoints();
        //prepare points and lengths
        int locationSize = locations.size();
        double[] xControlValues = new double[locationSize];
        double[] yControlValues = new double[locationSize];
        for (int i = 0; i < locationSize; i++) {
            xControlValues[i] = locations.get(i).getX();
            yControlValues[i] = locations.get(i).getY();
        }

        int startX = (int) xControlValues[0];
        int endX = (int) xControlValues[locationSize - 1];
        int laststartx = startX;
        int lastY = (int) yControlValues[0];

        // Example: control points spanning 0 to 5000 give 5000 / 25 = 200 segments; the loop
        // below samples x = 0 to 5000 inclusive, 201 times, and the array holds 202 slots.
        int segmentRange = (endX - startX) / PRECISION;

        CubicSpline CS = new CubicSpline(xControlValues, yControlValues);
        int variablesSize = segmentRange + 3;

        float arrayX[] = new float[variablesSize];
        float arrayY[] = new float[variablesSize];
        arrayX[0] = (float) xControlValues[0];
        // The polygon opens and closes at twice GROUND_LEVEL, so its outline drops from the road
        // down to that depth at both ends.
        arrayY[0] = GROUND_LEVEL * 2;

        int i = 0;
        roadSegments = new RoadSegment[segmentRange + 2];

        // Samples start at startX and step by 25, so if the span is not a multiple of 25 the last
        // sample falls short of endX. Each segment joins the previous sample to this one, so
        // segment 0 runs from the first control point to the spline value at that same x.
        for (int x = startX; x <= endX; x += PRECISION) {
            int y = (int) CS.interpolate(x);

            roadSegments[i] = new RoadSegment(laststartx, lastY, x, y);
            // Only segments near the start get bodies now; the update handler makes the rest as
            // the car approaches.
            if (x < PIXEL_IN_FORWARD)
                roadSegments[i].createBodySegment(this.activity);
            arrayX[i + 1] = x;
            arrayY[i + 1] = y;

            laststartx = x;
            lastY = y;
            ++i;
        }
        // With 201 samples, i ends at 201, so slot 202, the last of 203, repeats the last x at the
        // bottom depth.
        arrayX[i + 1] = arrayX[i];
        arrayY[i + 1] = GROUND_LEVEL * 2;
        new GangsterTerrain(this.activity, arrayX, arrayY, terrainTextureRegion, grassPavementTextureRegion).createTerrain();
    }

    private List<LocationPoint> getPoints() {
        List<LocationPoint> ret = new Vector<LocationPoint>();
        for (IUnit unit : this.activity.getUnits()) {
            if (unit instanceof UnitPhysicsSplinePoint) {
                LocationPoint point = ((UnitPhysicsSplinePoint) unit).getPoint();
                ret.add(point);
            }
        }
        return ret;
    }

    private final IUpdateHandler groundWindowUpdateHandler = new IUpdateHandler() {

        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float secondsElapsed) {
            if (activity.getGangsterHud().isActive()) {
                buildRoadBodiesDinamically();
                buildRoadSpritesDinamically();
            }
        }

        private void buildRoadBodiesDinamically() {
            float carX = activity.getCar().getCenterX();
            // Example: a car at x = 1000 gives end = 1350 / 25 - 2 = 52, start = 850 / 25 = 34 and
            // begin = 32. Segments 0 to 30 lose their bodies, 32 to 51 gain them and 52 onward
            // lose them, while 31 is left as it was.
            int end = (int) ((carX + PIXEL_IN_FORWARD) / PRECISION) - 2;
            int start = (int) ((carX - PIXEL_IN_BACKWARD) / PRECISION);
            int begin = start - 2;

            for (int i = 0; i < start - 3; i++) {
                if (roadSegments[i] != null) {
                    roadSegments[i].destroyBodySegment(activity);
                }
            }

            for (; begin < end; begin++) {
                // Creation happens only for indices of 0 or more, and only when end lies inside
                // the array; otherwise no segment gets a body this frame.
                if (-1 < begin && end < roadSegments.length)
                    roadSegments[begin].createBodySegment(activity);
            }

            for (; end < roadSegments.length; end++) {
                if (roadSegments[end] != null) {
                    roadSegments[end].destroyBodySegment(activity);
                }
            }
        }

        private void buildRoadSpritesDinamically() {
            float carX = activity.getCar().getCenterX();
            // Same windowing as for bodies, but the sprite window reaches half a camera width
            // behind the car and one and a half camera widths ahead.
            int end = (int) ((carX + CAMERA_WIDTH * 1.5f) / PRECISION) - 2;
            int start = (int) (((carX - CAMERA_WIDTH * 0.5f)) / PRECISION);
            int begin = start - 2;

            for (int i = 0; i < start - 3; i++) {
                if (roadSegments[i] != null) {
                    roadSegments[i].destroySpriteSegment(activity);
                }
            }

            for (; begin < end; begin++) {
                if (-1 < begin && end < roadSegments.length)
                    roadSegments[begin].createSpriteSegment(activity);
            }

            for (; end < roadSegments.length; end++) {
                if (roadSegments[end] != null) {
                    roadSegments[end].destroySpriteSegment(activity);
                }
            }
        }
    };
}
