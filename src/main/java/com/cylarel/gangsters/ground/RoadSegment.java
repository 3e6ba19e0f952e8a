package com.cylarel.gangsters.ground;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.physics.UnitPhysics;

import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.util.color.Color;

/**
 * Holds one road edge whose physics body and line sprite can be created and destroyed
 * independently, each guarded by its own flag.
 */
public class RoadSegment {

	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private boolean bodyActive;
	private boolean spriteActive;
	private Body groundBody;
	private Line line;
	private Color color;

    public RoadSegment(float x1, float y1, float x2, float y2,
                       boolean bodyActive) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.bodyActive = bodyActive;
		// No line exists yet, so the sprite flag starts false whatever the body flag says.
		this.spriteActive = false;
		this.color = new Color(0.82421875f, 0.80078125f, 0.7734375f);
	}

	public RoadSegment(float x1, float y1, float x2, float y2) {
		this(x1, y1, x2, y2, false);
	}

    /**
     * This is idempotent: the flag prevents a second body being added for the same segment.
     */
    public void createBodySegment(GangstersActivity activity) {
        if (!isBodyActive()) {
			bodyActive = true;
            groundBody = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), x1, y1, x2, y2, UnitPhysics.GROUND_FIXTURE_DEF);
			groundBody.setUserData("GROUND");
		}
	}

    /**
     * The colour is read at creation time, so setColor affects only lines created afterwards.
     */
    public void createSpriteSegment(GangstersActivity activity) {
        if (isSpriteActive())
            return;

			spriteActive = true;
            line = new Line(x1, y1 + 3, x2, y2 + 3, 6, activity.getVertexBufferObjectManager());
		line.setColor(color);
		line.setZIndex(11);
		line.setUserData("GROUND");
            activity.getScene().attachChild(line);
	}

    public void destroyBodySegment(GangstersActivity activity) {
        if (isBodyActive()) {
			bodyActive = false;
            // The flag is cleared first. A segment built with true has no body yet. The Body
            // reference is kept, but it must not be used after destroyBody.
            if (groundBody != null)
                activity.getPhysicsWorld().destroyBody(groundBody);
		}
	}

    public void destroySpriteSegment(GangstersActivity activity) {
        if (isSpriteActive()) {
			spriteActive = false;
            // The line is detached and disposed; calling createSpriteSegment again builds a new
            // Line.
            line.detachSelf();
            line.dispose();
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

    public float getX1() {
		return x1;
	}

    public float getY1() {
		return y1;
	}

    public float getX2() {
		return x2;
	}

    public float getY2() {
		return y2;
	}

    public boolean isBodyActive() {
		return bodyActive;
	}

    public boolean isSpriteActive() {
		return spriteActive;
	}

}
