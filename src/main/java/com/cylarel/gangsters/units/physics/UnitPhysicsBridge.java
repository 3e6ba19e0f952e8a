/*
 * Builds a bridge between two location points, using the left head's type to choose the form.
 * BIGBRIDGE becomes one static line body tagged "GROUND_BRIDGE". Other types are laid out as a row
 * of plank sprites spaced evenly from head to head, and each type with bodies gets a box body per
 * plank tagged "GROUND". Neighbouring planks are then welded into a chain. The heads reported by
 * getHeadA and getHeadB come from the stored points or from the first and last plank sprites,
 * depending on the type.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITextureRegion;

public class UnitPhysicsBridge implements IUnit {
    private final GangstersActivity activity;
    private final LocationPoint leftBridgeHead, rightBridgeHead;
    private final List<Body> bodyList;
    private final List<Sprite> spriteList;
    private final LocationPointType type;
    private final ITextureRegion textureRegion;

    public UnitPhysicsBridge(GangstersActivity activity, LocationPoint head1, LocationPoint head2) {
        this.activity = activity;
        this.leftBridgeHead = head1;
        this.rightBridgeHead = head2;
        this.type = leftBridgeHead.getType();
        this.textureRegion = Textures.unitPhysicsTexturesHashTable.get("mBridgeItemSprite.png");

        bodyList = new ArrayList<Body>();
        spriteList = new ArrayList<Sprite>();

        // BIGBRIDGE takes the spline path with no sprites, so spriteList stays empty and getSprite
        // returns null for it.
        if (type == LocationPointType.BIGBRIDGE) {
            if (type != LocationPointType.BIGBRIDGE_SPLINE) {
                createSplineBridge();
            }
        } else {
            createBridgeElements();
        }
    }

    private void createSplineBridge() {
        float x1 = leftBridgeHead.getX();
        float y1 = leftBridgeHead.getY();
        float x2 = rightBridgeHead.getX();
        float y2 = rightBridgeHead.getY();

        // A single line fixture from the left head to the right head acts as the whole road
        // surface, so vehicles ride along the straight segment.
        final Body splineBody = PhysicsFactory.createLineBody(activity.getPhysicsWorld(),
                x1, y1, x2, y2, UnitPhysics.BRIDGE_FIXTURE_DEF);

        splineBody.setUserData("GROUND_BRIDGE");
    }

    private void createBridgeElements() {
        float xDelta = rightBridgeHead.getX() - leftBridgeHead.getX();
        float yDelta = rightBridgeHead.getY() - leftBridgeHead.getY();
        float itemSpriteWidth = textureRegion.getWidth();
        float itemSpriteHeight = textureRegion.getHeight();

        // Counts how many whole plank widths fit along the span. For a 200 px horizontal span and
        // a 50 px plank this gives 4.
        double distance =
                Math.sqrt(Math.pow(xDelta / itemSpriteWidth, 2) + Math.pow(yDelta / itemSpriteWidth, 2));
        int itemNumber = (int) Math.floor(distance);
        float angle = (float) Math.toDegrees(Math.atan(yDelta / xDelta));
        // itemNumber + 2 planks are placed at steps of 1/(itemNumber+1) of the span, so the first
        // plank sits on the left head and the last on the right head. In the 200 px example that
        // is 6 planks at x offsets 0, 40, 80, 120, 160 and 200.
        for (int i = 0; i < itemNumber + 2; i++) {
            float itemX = leftBridgeHead.getX() + Math.round((i * xDelta) / (itemNumber + 1));
            float itemY = leftBridgeHead.getY() + Math.round((i * yDelta) / (itemNumber + 1));
            // For STIFF bridges only the inner planks are raised by a random amount of up to one
            // plank height, giving an uneven deck, while both end planks stay level with the
            // heads.
            if (type == LocationPointType.STIFF && (i > 0) && (i < itemNumber + 1)) {
                itemY -= (int) (Math.random() * itemSpriteHeight);
            }

            Sprite bridgeItem =
                    new Sprite(itemX, itemY, textureRegion, activity.getVertexBufferObjectManager());
            bridgeItem.setRotationCenter(bridgeItem.getWidth() * 0.5f, bridgeItem.getHeight() * 0.5f);

            Body body = null;
            // End planks stay unrotated except on STIFF_NORMAL bridges, where every plank follows
            // the slope angle.
            if ((type != LocationPointType.STIFF_NORMAL)
                    && (((i == 0) || (i == itemNumber + 1)))) {
                bridgeItem.setRotation(0); // Bridge heads stay unrotated
            } else {
                bridgeItem.setRotation(angle);
            }

            // Only STIFF, STIFF_NORMAL and HANGING get bodies and attached sprites, and the other
            // types produce an empty deck. The end planks and every plank of the stiff types are
            // static; only the inner planks of a HANGING bridge are dynamic, so it sags on its
            // welds.
            if (type == LocationPointType.STIFF
                    || type == LocationPointType.STIFF_NORMAL || type == LocationPointType.HANGING) {
                body = PhysicsFactory.createBoxBody(activity.getPhysicsWorld(), bridgeItem,
                        ((i == 0) || (i == itemNumber + 1) || (type == LocationPointType.STIFF)
                                || (type == LocationPointType.STIFF_NORMAL)) ? BodyDef.BodyType.StaticBody
                                : BodyDef.BodyType.DynamicBody,
                        UnitPhysics.BRIDGE_FIXTURE_DEF);
                body.setUserData("GROUND");
                activity.getScene().attachChild(bridgeItem);
                spriteList.add(bridgeItem);

            }


            if (body != null) {
                activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(bridgeItem, body, true, true));
                bodyList.add(body);
            }
        }

        // Weld neighbouring elements together
        if (type != LocationPointType.BIGBRIDGE) {
            // Welds each plank to the next, so n bodies get n - 1 joints.
            for (int i = 0; i < bodyList.size() - 1; i++) {
                createWeldJoints(bodyList.get(i), bodyList.get(i + 1));
            }
        }

        // Re-sorts the scene so the newly attached planks take their place in z-order.
        activity.getScene().sortChildren(true);
    }

    /**
     * Anchors the right edge, half height, of bodyA to the left edge, half height, of bodyB,
     * converting plank pixels to meters. collideConnected is false so welded neighbours do not
     * push each other apart.
     */
    public void createWeldJoints(Body bodyA, Body bodyB) {
        WeldJointDef jointDef = new WeldJointDef();
        jointDef.bodyA = bodyA;
        jointDef.bodyB = bodyB;
        jointDef.collideConnected = false;
        float texturePixelToMeter = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        jointDef.localAnchorA.set(textureRegion.getWidth() / texturePixelToMeter,
                (textureRegion.getHeight() * 0.5f / texturePixelToMeter));
        jointDef.localAnchorB.set(0, (textureRegion.getHeight() * 0.5f / texturePixelToMeter));
        activity.getPhysicsWorld().createJoint(jointDef);
    }

    /**
     * Uses the same edge anchors as the weld but lets the planks pivot; the motor is configured
     * but left off.
     */
    public void createRevJoints(Body bodyA, Body bodyB) {
        RevoluteJointDef RevDef = new RevoluteJointDef();
        RevDef.bodyA = bodyA;
        RevDef.bodyB = bodyB;
        float texturePixelToMeter = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        RevDef.localAnchorA.set(textureRegion.getWidth() / texturePixelToMeter,
                (textureRegion.getHeight() * 0.5f / texturePixelToMeter));
        RevDef.localAnchorB.set(0, (textureRegion.getHeight() * 0.5f / texturePixelToMeter));
        RevDef.enableMotor = false;
        RevDef.motorSpeed = 5f;
        RevDef.maxMotorTorque = 2000f;
        activity.getPhysicsWorld().createJoint(RevDef);
    }

    @Override
    public Sprite getSprite() {
        if (spriteList.size() > 0) {
            return spriteList.get(0);
        } else {
            return null;
        }
    }

    @Override
    public Body getBody() {
        return null;
    }

    public LocationPoint getHeadA() {
        if (type == LocationPointType.BIGBRIDGE || type == LocationPointType.DITCH) {
            return leftBridgeHead;
        } else {
            // For types with planks, head A is the top-left corner of the first plank sprite,
            // which needs at least one plank in spriteList.
            return new LocationPoint((int) spriteList.get(0).getX(), (int) spriteList.get(0).getY(),
                    type);
        }
    }

    public LocationPoint getHeadB() {
        if (type == LocationPointType.BIGBRIDGE || type == LocationPointType.DITCH) {
            return rightBridgeHead;
        } else {
            int sIndex = spriteList.size() - 1;
            // Head B is the top-right corner of the last plank: its x plus the plank width.
            return new LocationPoint((int) (spriteList.get(sIndex).getX() + spriteList.get(sIndex).getWidth()),
                    (int) spriteList.get(sIndex).getY(), type);
        }
    }

    @Override
    public void destroyUnit() {
        // Only the sprites are detached and disposed; the bodies and joints stay in the physics
        // world.
        for (Sprite s : spriteList) {
            s.detachSelf();
            s.dispose();
        }
        spriteList.clear();
    }

    public enum LocationPointType {

        DEFAULT, HANGING, STIFF, BIGBRIDGE, STIFF_NORMAL, DITCH, HILL, SPLINE_POINT, BIGBRIDGE_SPLINE
    }

}
