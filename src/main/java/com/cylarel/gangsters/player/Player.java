/*
 * Builds one gangster riding in a car: a torso sprite with a physics body held to the car by a
 * sliding joint, plus an arm sprite holding the gun. The constructor's order matters. The sprite
 * must exist before the body is shaped from it, and the body must exist before the joint and the
 * arm, which read the torso. The car type picks the texture, offset and body tag. showFire turns
 * and animates the arm, decLife counts hits down to zero, and destroyPlayer removes the body
 * first, then the sprites and the gun.
 */
package com.cylarel.gangsters.player;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.ArmoredCar;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCar;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class Player {
    /**
     * Hit points; decLife stops at 0, and isAlive is false from then on.
     */
    protected int life = 5;
    protected Gun gun;
    protected ArmSprite armSprite;
    protected Sprite torsoSprite;
    protected GangstersActivity activity;
    protected Body torsoBody;

    private Car car;
    private PhysicsConnector physicsConnector;

    public Player() {
    }

    public Player(GangstersActivity activity, Car car, Gun gun, float spriteX, float spriteY) {
        this();
        this.activity = activity;
        this.gun = gun;
        this.car = car;

        if (gun != null) {
            // The gun gets a back-reference here, which the ArmSprite constructor later follows to
            // find the car.
            this.gun.setPlayer(this);
        }

        createSprite(spriteX, spriteY);
        createBody();
        createPlayerPrismaticJoint();
        addArm();
    }

    private void createSprite(float spriteX, float spriteY) {
        // Enemy and police cars get their own figures; every other car uses the player texture.
        String textureName = car instanceof EnemyCar ? "enemy.png" : car instanceof PoliceCar ? "policeman.png" : "player.png";
        // The position arrives in physics metres, 32 pixels to the metre, e.g. 3 gives x 96.
        this.torsoSprite = new Sprite(spriteX * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, spriteY * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, Textures.gunsTexturesHashTable.get(textureName), activity.getVertexBufferObjectManager());

        // Offsets are in pixels: armored cars move the figure 80 left and 30 lower in y, reversed
        // police cars 10 left, and non-police cars 10 right, while unreversed police cars keep the
        // raw position.
        if (car instanceof ArmoredCar) {
            torsoSprite.setX(torsoSprite.getX() - 80);
            torsoSprite.setY(torsoSprite.getY() - 30);
        } else if (car.isReversedCar() && car instanceof PoliceCar) {
            torsoSprite.setX(torsoSprite.getX() - 10);
        } else if(!(car instanceof PoliceCar)) {
            torsoSprite.setX(torsoSprite.getX() + 10);
        }

        torsoSprite.setZIndex(3);
        torsoSprite.setFlippedHorizontal(car.isReversedCar());
        activity.getScene().attachChild(torsoSprite);
    }

    protected void createBody() {
        torsoBody = activity.getPhysicsEditorShapeLibrary().createBody("player", torsoSprite, activity.getPhysicsWorld());
        // Tags the body PLAYER when riding a drivable car and ENEMYPLAYER otherwise, for code that
        // reads the body's user data.
        torsoBody.setUserData(car.isDrivable() ? "PLAYER" : "ENEMYPLAYER");

        // The two true flags make the connector copy both the body's position and its rotation
        // onto the torso sprite each physics step.
        physicsConnector = new PhysicsConnector(torsoSprite, torsoBody, true, true);
        activity.getPhysicsWorld().registerPhysicsConnector(physicsConnector);
    }

    protected void addArm() {
        armSprite = new ArmSprite(activity, gun, torsoSprite);
        activity.getScene().attachChild(armSprite);
    }

    private void createPlayerPrismaticJoint() {
        PrismaticJointDef prismaticJointDef = new PrismaticJointDef();

        // The torso slides along the vertical world axis through its own centre, relative to the
        // car body.
        prismaticJointDef.initialize(car.getCarBody(), torsoBody, torsoBody.getWorldCenter(), new Vector2(0, -1f));

        // Limits are in metres: 0.15625 m is 5 pixels at 32 pixels per metre, so the torso moves
        // at most 5 pixels either way.
        prismaticJointDef.lowerTranslation = -0.15625f;
        prismaticJointDef.upperTranslation = 0.15625f;

        prismaticJointDef.enableLimit = true;
        // A weak motor (force 1, speed 10) keeps pushing the torso gently toward the upper limit
        // along the axis.
        prismaticJointDef.enableMotor = true;
        prismaticJointDef.motorSpeed = 10;
        prismaticJointDef.maxMotorForce = 1;
        // Lets the torso still collide with the car it is jointed to.
        prismaticJointDef.collideConnected = true;

        activity.getPhysicsWorld().createJoint(prismaticJointDef);
    }

    public void destroyPlayerSprite() {
        // The hasParent checks turn repeat calls into no-ops for sprites that are already
        // detached.
        if (torsoSprite != null && torsoSprite.hasParent()) {
            torsoSprite.detachSelf();
            torsoSprite.dispose();
        }

        if (armSprite != null && armSprite.hasParent()) {
            armSprite.detachSelf();
            armSprite.dispose();
        }

        if (gun != null) {
            gun.destroyGun();
        }
    }

    public void destroyPlayer() {
        // The body goes first, so the connector stops moving the torso before the sprite is
        // disposed.
        destroyPlayerBody();
        destroyPlayerSprite();
    }

    public void destroyPlayerBody() {
        if (torsoBody != null) {
            // The connector goes first, so nothing reads the destroyed body afterwards.
            activity.getPhysicsWorld().unregisterPhysicsConnector(physicsConnector);
            activity.getPhysicsWorld().destroyBody(torsoBody);
        }
    }

    public Body getBody() {
        return torsoBody;
    }

    public ArmSprite getArmSprite() {
        return armSprite;
    }

    public void showFire(float shootRotationAngle) {
        if (armSprite != null) {
            // Cancels any return rotation still running from ArmSprite, so the new aim is not
            // overwritten.
            armSprite.clearEntityModifiers();

            // Without a car the arm is treated as reversed.
            boolean reverse = car != null ? car.isReversedCar() : true;

            // The angle arrives in radians, and a reversed arm takes 180 degrees off: 0.5 rad
            // gives about 28.6 degrees, or -151.4 when reversed.
            armSprite.setRotation((float) Math.toDegrees(shootRotationAngle) - (reverse ? 180 : 0));
            // Plays the gun's four frames once at 100 ms each, ending on the frame that
            // ArmSprite.stopGunFireAnimation rests on.
            armSprite.animate(new long[]{100, 100, 100, 100}, gun.getIndex() * 4, gun.getIndex() * 4 + 3, false);
        }
    }

    public Gun getGun() {
        return gun;
    }

    public Sprite getPlayerSprite() {
        return torsoSprite;
    }

    public Car getCar() {
        return car;
    }

    public int getLife() {
        return life;
    }

    public void decLife() {
        // Stays at 0 rather than going negative.
        life = life > 0 ? life - 1 : life;
    }

    public boolean isAlive() {
        return getLife() > 0;
    }

    public void die() {

    }
}
