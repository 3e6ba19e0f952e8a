// Stand-in for AndEngine's Box2D extension (PhysicsFactory): plain, on libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/** Fixture definitions and bodies built from shapes, 32 px a metre. */
public class PhysicsFactory {
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	private PhysicsFactory() {
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor,
			final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction);
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	/** A box the shape's scaled size, at its scene centre, turned by its rotation. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pAreaShape.getWidthScaled() * 0.5f / RATIO, pAreaShape.getHeightScaled() * 0.5f / RATIO);
		return createShapeBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, box);
	}

	/** A circle of the shape's scaled width, at its scene centre, turned by its rotation. */
	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pAreaShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pAreaShape.getWidthScaled() * 0.5f / RATIO);
		return createShapeBody(pPhysicsWorld, pAreaShape, pBodyType, pFixtureDef, circle);
	}

	/** A polygon from vertices in metres relative to the shape's scene centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final Vector2[] pVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createShapeBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
	}

	/** A static edge from (x1, y1) to (x2, y2) in scene pixels. */
	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2, final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final EdgeShape edge = new EdgeShape();
		edge.set(pX1 / RATIO, pY1 / RATIO, pX2 / RATIO, pY2 / RATIO);
		addFixture(body, pFixtureDef, edge);
		return body;
	}

	/** A static edge along the line's points. */
	public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine, final FixtureDef pFixtureDef) {
		return createLineBody(pPhysicsWorld, pLine.getX1(), pLine.getY1(), pLine.getX2(), pLine.getY2(), pFixtureDef);
	}

	private static Body createShapeBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pBox2DShape) {
		final float[] center = pShape.getSceneCenterCoordinates();
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(center[0] / RATIO, center[1] / RATIO);
		bodyDef.angle = MathUtils.degreesToRadians * pShape.getRotation();
		final Body body = pPhysicsWorld.createBody(bodyDef);
		addFixture(body, pFixtureDef, pBox2DShape);
		return body;
	}

	private static void addFixture(final Body pBody, final FixtureDef pFixtureDef, final Shape pBox2DShape) {
		final Shape previous = pFixtureDef.shape;
		pFixtureDef.shape = pBox2DShape;
		pBody.createFixture(pFixtureDef);
		pFixtureDef.shape = previous;
		pBox2DShape.dispose();
	}
}
