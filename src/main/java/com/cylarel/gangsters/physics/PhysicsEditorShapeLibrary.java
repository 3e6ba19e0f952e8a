/*
 * Loads named physics bodies from an XML asset and later builds Box2D bodies from them. open
 * streams the asset through a SAX handler that fills the name-to-BodyInfo map, with vertex
 * coordinates already divided by the pixel-to-meter ratio. createBody looks a name up, places a
 * body at the shape's scene centre and rotation, and adds one fixture for each stored polygon.
 * open must run before createBody, or every name is unknown. A second open adds to the same map,
 * and a body whose name is already there replaces the earlier one.
 */
package com.cylarel.gangsters.physics;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Bodies exported by PhysicsEditor: polygons in pixels around the sprite centre, y pointing down.
 */
public class PhysicsEditorShapeLibrary {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float PIXEL_TO_METER = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	// ===========================================================
	// Fields
	// ===========================================================

	private final Map<String, BodyInfo> bodies = new HashMap<>();

	// ===========================================================
	// Methods
	// ===========================================================

	public void open(final Context context, final String assetPath) {
		// try-with-resources closes the asset stream even when parsing fails; every exception,
		// from a missing asset to malformed XML or an unparsable number, is rethrown unchecked
		// with the asset path.
		try (InputStream in = context.getAssets().open(assetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new ShapeHandler());
		} catch (Exception e) {
			throw new RuntimeException("Cannot load shapes: " + assetPath, e);
		}
	}

	/**
	 * Creates the named body in the world at the shape's scene centre and rotation. No connector
	 * and no user data are set.
	 */
	public Body createBody(final String name, final IShape shape, final PhysicsWorld physicsWorld) {
		final BodyInfo bodyInfo = bodies.get(name);
		if (bodyInfo == null) {
			throw new IllegalArgumentException("Unknown physics body: " + name);
		}
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyInfo.dynamic ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
		final float[] center = shape.getSceneCenterCoordinates();
		// Pixels are divided by the ratio to get metres: with a ratio of 32, a centre at (320, 64)
		// puts the body at (10, 2).
		bodyDef.position.set(center[0] / PIXEL_TO_METER, center[1] / PIXEL_TO_METER);
		// The shape's rotation is in degrees and Box2D expects radians, so 90 becomes about 1.571.
		bodyDef.angle = (float) Math.toRadians(shape.getRotation());

		final Body body = physicsWorld.createBody(bodyDef);
		// Each polygon becomes its own fixture, all sharing the fixture's material and filter
		// values; a fixture with no polygons adds nothing to the body.
		for (FixtureInfo fixtureInfo : bodyInfo.fixtures) {
			for (Vector2[] polygon : fixtureInfo.polygons) {
				final PolygonShape polygonShape = new PolygonShape();
				polygonShape.set(polygon);
				final FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.shape = polygonShape;
				fixtureDef.density = fixtureInfo.density;
				fixtureDef.friction = fixtureInfo.friction;
				fixtureDef.restitution = fixtureInfo.restitution;
				fixtureDef.isSensor = fixtureInfo.sensor;
				fixtureDef.filter.categoryBits = fixtureInfo.categoryBits;
				fixtureDef.filter.groupIndex = fixtureInfo.groupIndex;
				fixtureDef.filter.maskBits = fixtureInfo.maskBits;
				body.createFixture(fixtureDef);
				// createFixture copies the shape into the fixture, so the native PolygonShape is
				// disposed at once instead of leaking one per polygon.
				polygonShape.dispose();
			}
		}
		return body;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private static class BodyInfo {
		/**
		 * False when the attribute is absent, because parseBoolean of null is false, which gives a
		 * static body.
		 */
		private boolean dynamic;
		private final List<FixtureInfo> fixtures = new ArrayList<>();
	}

	private static class FixtureInfo {
		private float density;
		private float friction;
		private float restitution;
		private boolean sensor;
		private short categoryBits;
		private short groupIndex;
		private short maskBits;
		private final List<Vector2[]> polygons = new ArrayList<>();
	}

	private class ShapeHandler extends DefaultHandler {
		private BodyInfo body;
		private FixtureInfo fixture;
		private List<Vector2> polygon;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Elements must nest as body, fixture, polygon, vertex: each case writes into the
			// object that the enclosing case created last.
			switch (qName) {
				case "body":
					body = new BodyInfo();
					body.dynamic = Boolean.parseBoolean(attributes.getValue("dynamic"));
					// A repeated name replaces the earlier body in the map.
					bodies.put(attributes.getValue("name"), body);
					break;
				case "fixture":
					fixture = new FixtureInfo();
					fixture.density = getFloat(attributes, "density", 0);
					fixture.friction = getFloat(attributes, "friction", 0.2f);
					fixture.restitution = getFloat(attributes, "restitution", 0);
					fixture.sensor = Boolean.parseBoolean(attributes.getValue("isSensor"));
					// Filter values are parsed as floats and cast to short; the defaults 1 and -1
					// match Box2D's own, with -1 setting every mask bit.
					fixture.categoryBits = (short) getFloat(attributes, "filter_categoryBits", 1);
					fixture.groupIndex = (short) getFloat(attributes, "filter_groupIndex", 0);
					fixture.maskBits = (short) getFloat(attributes, "filter_maskBits", -1);
					body.fixtures.add(fixture);
					break;
				case "polygon":
					polygon = new ArrayList<>();
					break;
				case "vertex":
					polygon.add(new Vector2(getFloat(attributes, "x", 0) / PIXEL_TO_METER,
							getFloat(attributes, "y", 0) / PIXEL_TO_METER));
					break;
				default:
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("polygon")) {
				// Only at the closing tag is the collected vertex list turned into an array and
				// attached to the current fixture.
				fixture.polygons.add(polygon.toArray(new Vector2[0]));
			}
		}

		private float getFloat(Attributes attributes, String name, float defaultValue) {
			final String value = attributes.getValue(name);
			// An absent attribute gives the default; a present but non-numeric one throws
			// NumberFormatException, which open rewraps.
			return value == null ? defaultValue : Float.parseFloat(value);
		}
	}
}
