/*
 * A bodega set piece: four sprites (sandbags, base, column, roof) and a standing gunner, each
 * bodega part driven by a Box2D body built from a PhysicsEditor shape. The constructor must place
 * the player before createSprites, because the sprites copy the player's z-index, and
 * createSprites must run before createBodies, because each body is shaped from and connected to
 * its sprite. explose() is the one-shot link between them: it kills and ragdolls the player, makes
 * the parts dynamic and moves them to the wreck collision group. It then sets off a terrain
 * explosion and pushes every nearby dynamic body away from the base.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IExtendedUnit;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;

import java.util.Iterator;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;

public class UnitPhysicsBodega implements IExplosible, IUnit, IExtendedUnit {
    private final int x, y;
    private final GangstersActivity activity;
    private AnimatedSprite baseSprite;
    private Sprite roofSprite, columnSprite, sandBagSprite;
    private Body roofBody, columnBody, sandBagBody, baseBody;
    private final UnitPhysicsStandingPlayer player;
    private boolean explosed;

    public UnitPhysicsBodega(GangstersActivity activity, int x, int y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        // The gunner stands 60 px right and 90 px down from the bodega origin and gets this bodega
        // as its owner.
        player = new UnitPhysicsStandingPlayer(activity, x + 60, y + 90, this);
        player.getGun().setAmmo(200);
        createSprites();
        createBodies();
    }

    private void createSprites() {
        roofSprite = new Sprite(x, y, Textures.unitPhysicsTexturesHashTable.get("bodega_roof.png"),
                activity.getVertexBufferObjectManager());
        columnSprite = new Sprite(x + 15, y + 50, Textures.unitPhysicsTexturesHashTable.get("bodega_column.png"),
                activity.getVertexBufferObjectManager());
        sandBagSprite = new Sprite(x, y + 134, Textures.unitPhysicsTexturesHashTable.get("bodega_sandbags.png"),
                activity.getVertexBufferObjectManager());

        baseSprite = new AnimatedSprite(x + 36, y + 50, Textures.unitPhysicsTexturesHashTable.get("bodega_base.png"),
                activity.getVertexBufferObjectManager());

        // All four parts take the player's z-index, so they sort into the same layer as the
        // gunner.
        roofSprite.setZIndex(player.getSprite().getZIndex());
        columnSprite.setZIndex(player.getSprite().getZIndex());
        sandBagSprite.setZIndex(player.getSprite().getZIndex());
        baseSprite.setZIndex(player.getSprite().getZIndex());

        // With equal z-index, the attach order sets the draw order, so the roof attached last
        // draws over the column, base and sandbags.
        activity.getScene().attachChild(sandBagSprite);
        activity.getScene().attachChild(baseSprite);
        activity.getScene().attachChild(columnSprite);
        activity.getScene().attachChild(roofSprite);
    }

    /**
     * Requires createSprites to have run, since each body is built to match its sprite's position
     * and size.
     */
    private void createBodies() {
        roofBody = activity.getPhysicsEditorShapeLibrary()
                .createBody("bodega_roof", roofSprite, activity.getPhysicsWorld());
        // Every part is tagged "BODEGA" so code that reads body user data can tell a bodega part
        // from other bodies.
        roofBody.setUserData("BODEGA");
        columnBody = activity.getPhysicsEditorShapeLibrary()
                .createBody("bodega_column", columnSprite, activity.getPhysicsWorld());
        columnBody.setUserData("BODEGA");
        sandBagBody = activity.getPhysicsEditorShapeLibrary()
                .createBody("bodega_sandbags", sandBagSprite, activity.getPhysicsWorld());
        sandBagBody.setUserData("BODEGA");
        baseBody = activity.getPhysicsEditorShapeLibrary()
                .createBody("bodega_base", baseSprite, activity.getPhysicsWorld());
        baseBody.setUserData("BODEGA");
        // The connectors copy position and rotation from each body back to its sprite on every
        // physics step, which is what makes the sprites fall apart once the bodies turn dynamic.
        activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(roofSprite, roofBody, true, true));
        activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(columnSprite, columnBody, true, true));
        activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(sandBagSprite, sandBagBody, true, true));
        activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(baseSprite, baseBody, true, true));
    }

    /**
     * Moves every fixture of the four parts and of the player's body and leg body into the wreck
     * category and mask, so the debris collides by the wreck rules instead of the unit rules.
     */
    public void changeBodegaAndPlayerToBeDestroyed() {
        Filter filter = new Filter();
        filter.categoryBits = UnitPhysics.CATEGORYBIT_WRECK;
        filter.maskBits = UnitPhysics.MASKBITS_WRECK;
        synchronized (roofBody) {
            for (Fixture f : roofBody.getFixtureList()) {
                f.setFilterData(filter);
            }
        }
        synchronized (columnBody) {
            for (Fixture f : columnBody.getFixtureList()) {
                f.setFilterData(filter);
            }
        }
        synchronized (sandBagBody) {
            for (Fixture f : sandBagBody.getFixtureList()) {
                f.setFilterData(filter);
            }
        }
        synchronized (baseBody) {
            for (Fixture f : baseBody.getFixtureList()) {
                f.setFilterData(filter);
            }
        }
        synchronized (player) {
            for (Fixture f : player.getBody().getFixtureList()) {
                f.setFilterData(filter);
            }
            for (Fixture f : player.getLegBody().getFixtureList()) {
                f.setFilterData(filter);
            }
        }

    }

    /**
     * Turning the parts dynamic lets gravity and the explosion impulse move them, and the null
     * checks let this run even if a body was never created.
     */
    public void changeBodegaToBeHit() {
        if (columnBody != null) {
            columnBody.setType(BodyDef.BodyType.DynamicBody);
        }
        if (roofBody != null) {
            roofBody.setType(BodyDef.BodyType.DynamicBody);
        }
        if (sandBagBody != null) {
            sandBagBody.setType(BodyDef.BodyType.DynamicBody);
        }
        if (baseBody != null) {
            baseBody.setType(BodyDef.BodyType.DynamicBody);
        }
    }

    /**
     * The explosion runs only while isExplosed() is false; it sets the flag first, so it fires
     * once.
     */
    @Override
    public void explose() {
        if (!isExplosed()) {
            setExplosed(true);
            // Order matters: the player is killed and ragdolled first, the bodega is made dynamic,
            // and only then do the filters change and the impulse loop run, so the loop below also
            // pushes the freshly freed parts.
            this.player.die();
            this.player.changeToDynamic();
            this.player.changeToRagdoll();
            this.changeBodegaToBeHit();
            // Switches the base animation to frame 1 as its wrecked look.
            this.baseSprite.stopAnimation(1);
            this.changeBodegaAndPlayerToBeDestroyed();
            activity.getCarSoundManager().getExplosionSound().play();

            // The blast centre is the base body's position in physics-world units, so the 20-unit
            // radius below is in the same units.
            Vector2 attackPos = baseBody.getPosition();

            UnitTerrainExplosion explosion = new UnitTerrainExplosion(activity,
                    attackPos, false);
            explosion.setXY(attackPos);
            explosion.explose(this, false);

            Iterator<Body> bodies = activity.getPhysicsWorld().getBodies();
            while (bodies.hasNext()) {
                Body body = bodies.next();
                // Only active dynamic bodies are pushed, so static ground and sleeping-inactive
                // bodies are left alone.
                if (body != null && body.isActive() && body.getType() == BodyDef.BodyType.DynamicBody) {
                    Vector2 targetPos = body.getPosition();
                    float distance = targetPos.dst(attackPos);
                    // Distance is capped just under 20, so a body far away still gets a tiny push
                    // instead of a reversed one, for example any body 25 units away is treated as
                    // 19.99 units away.
                    if (distance > 20.0f) {
                        distance = 19.99f;
                    }

                    // The impulse falls off linearly from 30 at the centre: at distance 5 it is
                    // -(15/20)*30 = -22.5, and at the capped 19.99 it is about -0.015. The minus
                    // sign flips the direction of the angle below, which points from the body
                    // toward the blast, so bodies are pushed away from it.
                    float impulse = -((20.0f - distance) / 20.0f) * 30.0f;
                    float angle = (float) Math.atan2(attackPos.y - targetPos.y, attackPos.x - targetPos.x);

                    if (body != null) {
                        body.applyLinearImpulse(
                                (float) Math.cos(angle) * impulse, (float) Math.sin(angle) * impulse,
                                body.getPosition().x, body.getPosition().y, true);
                    }
                }
            }
        }
    }

    @Override
    public boolean isExplosed() {
        return explosed;
    }

    @Override
    public void setExplosed(boolean explosed) {
        this.explosed = explosed;
    }

    @Override
    public Sprite getSprite() {
        // The base sprite and base body stand in for the whole bodega wherever a single sprite or
        // body is asked for.
        return baseSprite;
    }

    @Override
    public Body getBody() {
        return baseBody;
    }

    @Override
    public void destroyUnit() {
        destroySprite();
    }

    @Override
    public void destroySprite() {
        // The detaching is posted to the update thread so the scene graph is not changed while it
        // is being updated. Only the sprites are detached here; the bodies stay in the world.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                baseSprite.detachSelf();
                roofSprite.detachSelf();
                sandBagSprite.detachSelf();
                columnSprite.detachSelf();

                player.destroyPlayerSprite();
            }
        });
    }

    public Body getRoofBody() {
        return roofBody;
    }

    public Body getColumnBody() {
        return columnBody;
    }

    public Body getSandBagBody() {
        return sandBagBody;
    }

    public UnitPhysicsStandingPlayer getPlayer() {
        return player;
    }
}
