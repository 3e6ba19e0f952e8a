/*
 * Static beam built from size segments of a repeating texture, laid along x or, when rotate is
 * set, along y. The constructor first prepares the stretched texture region, the sprite and one
 * tracking entity per segment. It then creates a static box body from the sprite, connects the two
 * and attaches the sprite to the scene. On every managed update the sprite moves the tracking
 * entities to scene coordinates, and subclasses read them through getCenterCoords. Unlike
 * UnitPhysics, destroyUnit tears down body and sprite directly on the calling thread.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExtendedUnit;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class UnitPhysicsBeam implements IUnit, IExtendedUnit {

    /** #### Constants #### **/
    public static final int SIZES[] = new int[] { 16, 24, 32 };

    /** #### Variables #### **/
    private String type; // Type of beam, e.g. STEELBEAM
	/**
	 * One entity per segment. Only their positions are used, and they are refreshed in the
	 * sprite's onManagedUpdate.
	 */
	private IEntity[] centerCoords;
	private Sprite beamSprite;
	private Body beamBody;
	private PhysicsConnector beamPhysicsConnector;
    /**
     * Size in pixels of a single segment, read from the region after it is sized to one source
     * image.
     */
    private float WIDTH;
    private float HEIGHT;
    private ITextureRegion beamTextureRegion;
	protected boolean rotate;
	protected int x;
	protected int y;
	protected int size;
	protected GangstersActivity activity;

    /** #### Constructor #### **/
	public UnitPhysicsBeam(GangstersActivity activity, int x, int y, int size, String type) {
		this(activity, x, y, size, false, type);
	}
	public UnitPhysicsBeam(GangstersActivity activity, int x, int y, int size, boolean rotate, String type) {
		this.activity = activity;
		this.x = x;
		this.y = y;
		this.size = size; // Number of beam segments
		this.rotate = rotate;
		this.type = type;

		createBeamTexture();
		createBeam();
	}

    /** #### Private Methods #### **/
	private void createBeamTexture() {
		String beamTexture;
		// Any type other than "STEELBEAM" falls back to the wood texture. A rotated beam uses the
		// same file name with an "r" prefix.
		if (type.equals("STEELBEAM"))
			beamTexture = "steelbeam.png";
		else
			beamTexture = "woodbeam.jpg";
        String beamTextureName = (rotate ? "r" : "") + beamTexture;

        // Getting texture
        beamTextureRegion = Textures.backgroundRepeatingTexturesHashTable.get(beamTextureName)
                .deepCopy();
        // Sizes the region to one source image along the beam's axis, so WIDTH and HEIGHT below
        // describe a single segment.
        if (this.rotate) {
            beamTextureRegion.setTextureHeight(Utils.getSpriteDimensions(activity, "gfx/backgroundsrepeating/" +
                    beamTextureName).y);
        } else {
            beamTextureRegion.setTextureWidth(Utils.getSpriteDimensions(activity, "gfx/backgroundsrepeating/" +
                    beamTextureName).x);
        }
        WIDTH = beamTextureRegion.getWidth();
        HEIGHT = beamTextureRegion.getHeight();

        float spriteWidth, spriteHeight;
		// The region is then stretched to the whole beam. With WIDTH 64 and size 3, the sprite and
		// its region are 192 px long.
		if (rotate) {
            spriteWidth = WIDTH;
			spriteHeight = size * HEIGHT;

            // Setting height
            beamTextureRegion.setTextureHeight(spriteHeight);
        } else {
            spriteWidth = size * WIDTH;
            spriteHeight = HEIGHT;

            // Setting width
            beamTextureRegion.setTextureWidth(spriteWidth);
        }
		
		// Creating center coordinates for every segment
		centerCoords = new IEntity[size];
		for (int i = 0; i < size; i++)
			centerCoords[i] = new Entity();

        // Creating sprite
        beamSprite = new Sprite(x, y, spriteWidth, spriteHeight, beamTextureRegion, activity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				
				// Positioning segment centers
				for (int i = 0; i < size; i++) {
					// The points sit at mid-thickness, (i + 1) segment lengths along the beam.
					// With WIDTH 64 and size 3 they are at local x 64, 128 and 192, the far end of
					// each segment.
					float[] coords = convertLocalToSceneCoordinates(
							(rotate ? spriteWidth * 0.5f : (i + 1) * WIDTH), 
							(rotate ? (i + 1) * HEIGHT : spriteHeight * 0.5f));
					
					centerCoords[i].setPosition(coords[0] , coords[1]);
				}
			}
		};
		beamSprite.setZIndex(4);
	}
	private void createBeam() {
		// Steel beams take the denser, higher-friction demolition-ball fixture; all others use
		// DIN.
		FixtureDef fixtureDef = (this instanceof UnitPhysicsSteelBeam) ?
                UnitPhysics.DEMOLITION_BALL_FIXTURE_DEF : UnitPhysics.DIN_FIXTURE_DEF;
		beamBody = PhysicsFactory.createBoxBody(activity.getPhysicsWorld(), beamSprite, BodyDef.BodyType.StaticBody,
                fixtureDef);

		// Tags the body by string. Rotated beams are "STATIC"; flat ones are "WOODBEAM" or "BEAM"
		// depending on subclass.
		if (rotate)
			beamBody.setUserData("STATIC");
		else
			beamBody.setUserData((this instanceof UnitPhysicsWoodBeam) ? "WOODBEAM" : "BEAM");

		// Sets a fixed mass of 500 and inertia of 10 instead of the density-derived values.
		MassData data = new MassData();
		data.I = 10;
		data.mass = 500;
		beamBody.setMassData(data);

		// Registering physics connector
		beamPhysicsConnector = new PhysicsConnector(beamSprite, beamBody, true, true);
		activity.getPhysicsWorld().registerPhysicsConnector(beamPhysicsConnector);
		
		// Attaching beam sprite to scene
		activity.getScene().attachChild(beamSprite);
	}

    /** #### Getters and Setters #### **/
	@Override
	public Sprite getSprite() {
		return beamSprite;
	}
	@Override
	public Body getBody() {
		return beamBody;
	}
	public float getWidth() {
		// Length along the beam's axis, which for a rotated beam is measured with HEIGHT.
		return rotate ? size * HEIGHT : size * WIDTH;
	}
	public float getHeight() { return HEIGHT; }
	protected IEntity[] getCenterCoords() {
		return centerCoords;
	}
	public boolean isRotated() {
		return rotate;
	}

    /** #### Overridden Methods #### **/
	@Override
	public void destroyUnit() {
		// The body is destroyed immediately, not deferred to the update thread as UnitPhysics
		// does; its connector is unregistered first.
		if (beamBody != null) {
			activity.getPhysicsWorld().unregisterPhysicsConnector(beamPhysicsConnector);
			activity.getPhysicsWorld().destroyBody(beamBody);
			beamBody = null;
		}
		destroySprite();
	}
	@Override
	public void destroySprite() {
		// The null check makes repeated calls harmless once the sprite has been detached, disposed
		// and cleared.
		if (beamSprite != null) {
			beamSprite.detachSelf();
			if (!beamSprite.isDisposed())
				beamSprite.dispose();
			beamSprite = null;
		}
	}

}
