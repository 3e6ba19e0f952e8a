/*
 * Builds a crane from two crane sprites, an invisible static anchor box, an invisible dynamic box
 * below it, a column of chain links and a hanging object that a subclass supplies. It then welds
 * each body to the next one in list order. The two lists are shared with subclasses.
 * createHangingObject reads the last chain sprite and appends its own body and sprite. The welds
 * are made after that, so the hanging object is joined to the bottom link. Teardown detaches and
 * disposes the shapes on the update thread.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExtendedUnit;
import com.cylarel.gangsters.units.IUnit;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class UnitPhysicsCraneAbstract implements IUnit, IExtendedUnit {
	/**
	 * Raised by one in each constructor call; nothing in this class lowers it.
	 */
	public static int COUNTER = 0;
	
	private final int CHAIN_LENGTH = 15;
	
	private final float BASEX;
	/**
	 * Vertical pixel offset below y at which the first chain link and the anchor box centre sit.
	 */
	private final float BASEY = 35f;
	
	protected GangstersActivity activity;
	
	/**
	 * Pixel positions: x and y place the crane. bx and by are not read in this class; the ball
	 * crane moves its ball body to them.
	 */
	protected int x, y, bx, by;
	/**
	 * Picks the chain texture (demolitionchain<type+1>.png), and a value of 1 mirrors the crane.
	 */
	protected int type;
	
	private ITextureRegion chainTextureRegion;
	private ITextureRegion craneTextureRegion1;
	private ITextureRegion craneTextureRegion2;
	
	/**
	 * Bodies in weld order: static anchor, dynamic anchor, chain links from top to bottom, then
	 * the hanging object.
	 */
	protected List<Body> bodyList;
    /**
     * Every shape to detach on teardown, with craneSprite1 first so that getSprite can return it.
     * craneSprite2 is a child of craneSprite1 and is not in this list.
     */
    protected List<Shape> spriteList;
	
	private Sprite craneSprite1;
    private Sprite craneSprite2;
	
	public UnitPhysicsCraneAbstract(GangstersActivity activity, int x, int y, int bx, int by, int type) {
		COUNTER++;
		
		this.activity = activity;
		
		this.x = x;
		this.y = y;
		
		this.bx = bx;
		this.by = by;
		
		this.type = type;
		
		// The lookups must come before BASEX and the build, which both read these regions' widths
		// and heights.
		this.chainTextureRegion = Textures.unitPhysicsTexturesHashTable.get("demolitionchain" + (type + 1) + ".png");
		this.craneTextureRegion1 = Textures.unitPhysicsTexturesHashTable.get("crane1.png");
		this.craneTextureRegion2 = Textures.unitPhysicsTexturesHashTable.get("crane2.png");
		
		bodyList = new ArrayList<Body>();
    	spriteList = new ArrayList<Shape>();
    	
    	// Type 1 flips the crane, so the chain hangs 11 px in from the right edge instead of the
    	// left. A crane1 region 400 px wide gives 389.
    	this.BASEX = type == 1 ? craneTextureRegion1.getWidth() - 11f : 11f;
    	
    	// Runs inside the constructor, before any subclass constructor body, so
    	// createHangingObject cannot rely on state that a subclass sets in its own constructor.
    	createCraneWithHangingObject();
	}
	
	private void createCraneWithHangingObject() {
		createCrane();
		createChain();
		createHangingObject();
		
		// With n bodies there are n−1 welds. For example, 2 anchors + 15 links + a ball = 18
		// bodies and 17 welds.
		for(int i = 0; i < bodyList.size() - 1; i++) {
			createJoints(bodyList.get(i), bodyList.get(i + 1));
		}
	}
	
    private void createCrane() {
        craneSprite1 = new Sprite(x, y, craneTextureRegion1, activity.getVertexBufferObjectManager());
        activity.getScene().attachChild(craneSprite1);
        craneSprite1.setFlippedHorizontal(type == 1);
        spriteList.add(craneSprite1);
        
        // Type 0 puts the second crane part 275 px from the left edge; any other type mirrors it
        // from the right. Widths of 400 and 50 px give 400−50−275 = 75.
        float dx = type == 0 ? 275 : craneTextureRegion1.getWidth() - craneTextureRegion2.getWidth() - 275;
        
        // Attached as a child, so its position is relative to craneSprite1 and it moves with it.
        craneSprite2 = new Sprite(dx, 28, craneTextureRegion2, activity.getVertexBufferObjectManager());
        craneSprite1.attachChild(craneSprite2);
        craneSprite2.setFlippedHorizontal(type == 1);
        
        // A square with sides of twice the chain width. Its top-left corner is one chain width
        // left of and one chain height above the chain's top point (x + BASEX, y + BASEY). It is
        // hidden because it only carries a body.
        Rectangle staticAnchorBox = new Rectangle(x + BASEX - chainTextureRegion.getWidth(), y + BASEY - chainTextureRegion.getHeight(), chainTextureRegion.getWidth() * 2, chainTextureRegion.getWidth() * 2, activity.getVertexBufferObjectManager());
        staticAnchorBox.setVisible(false);
        // Same size as the static box, placed directly beneath it.
        Rectangle dynamicAnchorBox = new Rectangle(staticAnchorBox.getX(), staticAnchorBox.getY() + staticAnchorBox.getHeight(), chainTextureRegion.getWidth() * 2, chainTextureRegion.getWidth() * 2, activity.getVertexBufferObjectManager());
        dynamicAnchorBox.setVisible(false);
		
        // This body holds the whole chain in place. At index 0 it is what getBody returns in this
        // class.
        Body body = PhysicsFactory.createBoxBody(activity.getPhysicsWorld(), staticAnchorBox, BodyDef.BodyType.StaticBody, UnitPhysics.WRECK_FIXTURE_DEF);
		body.setUserData("STATIC");
		
        bodyList.add(body);
        activity.getScene().attachChild(staticAnchorBox);
        spriteList.add(staticAnchorBox);
        
        // The first body that can swing; it is tagged "STATIC" like the anchor.
        body = PhysicsFactory.createBoxBody(activity.getPhysicsWorld(), dynamicAnchorBox, BodyDef.BodyType.DynamicBody, UnitPhysics.WRECK_FIXTURE_DEF);
        body.setUserData("STATIC");
        bodyList.add(body);
        activity.getScene().attachChild(dynamicAnchorBox);
        spriteList.add(dynamicAnchorBox);
    }
    
    protected abstract void createHangingObject();
	
	private void createChain() {
        float h = chainTextureRegion.getHeight();
        int size = 0;
        int localType = type;
        
        // Checks the concrete class. Beam cranes get 3 extra links (18 instead of 15) and pass
        // type + 2 to each chain element.
        if(this instanceof UnitPhysicsCraneWithBeam) {
        	// A beam hangs on a longer chain
        	size = 3; 
        	localType = type + 2;
        }
        
        for(int i = 0; i < CHAIN_LENGTH + size; i++) {
        	// Links are stacked one texture height apart. With a 10 px link, link 2 starts at y +
        	// 35 + 20.
        	int chainX = (int) (x + BASEX);
        	int chainY = (int) (y + BASEY + i * h);
        	
        	UnitPhysicsChainElement unitPhysicsChainElement = new UnitPhysicsChainElement(activity, chainX, chainY, localType, i);
            
            spriteList.add(unitPhysicsChainElement.getSprite());
            bodyList.add(unitPhysicsChainElement.getBody());
            // Each link is also registered in the activity's unit and physics-unit lists, so other
            // code handles it as a unit of its own.
            activity.getUnits().add(unitPhysicsChainElement);
            activity.getPhysicsUnits().add(unitPhysicsChainElement);
        }
    }
	
	private void createJoints(Body bodyA, Body bodyB) {
		WeldJointDef weldJointDef = new WeldJointDef();
		weldJointDef.bodyA = bodyA;
        weldJointDef.bodyB = bodyB;
        // Bodies welded to each other do not collide.
        weldJointDef.collideConnected = false;
		
        // On bodyA the anchor is one link height down, except when bodyA is the dynamic box at
        // index 1, where y is 0. bodyB is anchored at (half link width, 0). Pixel sizes are
        // divided by the pixel-to-meter ratio because Box2D works in meters.
        float anchorA_y = bodyA.equals(bodyList.get(1)) ? 0 : chainTextureRegion.getHeight() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        
        weldJointDef.localAnchorA.set(chainTextureRegion.getWidth() * .5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, anchorA_y);
        weldJointDef.localAnchorB.set(chainTextureRegion.getWidth() * .50f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		
		activity.getPhysicsWorld().createJoint(weldJointDef);
	}
	
	@Override
	public Sprite getSprite() {
		// After construction this is craneSprite1. Once teardown has cleared the list, it returns
		// null.
		return (Sprite) (spriteList.size() > 0 ? spriteList.get(0) : null);
	}
	
	public abstract Sprite getHangingObjectSprite();
	
	@Override
	public Body getBody() {
		// The static anchor body. Both crane subclasses override this to return their hanging
		// object's body.
		return bodyList.size() > 0 ? bodyList.get(0) : null;
	}

	@Override
	public void destroyUnit() {
		// Removes only the shapes; this method does not destroy the bodies in bodyList.
		destroySprite();
	}
	
	@Override
	public void destroySprite() {
		// Queued on the update thread, so the shapes are removed between engine updates rather
		// than at once on the calling thread.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for(Shape shape:spriteList) {
					if(shape != null) {
						shape.detachSelf();
						
						if(!shape.isDisposed()) 
							shape.dispose();
					}
				}
				spriteList.clear();

				if(craneSprite1 != null) {
					craneSprite1.detachSelf();
					
					// craneSprite1 is also the first entry of spriteList, so the isDisposed check
					// stops it from being disposed twice.
					if(!craneSprite1.isDisposed()) 
						craneSprite1.dispose();
				}
				// craneSprite2 is not in spriteList, so it is disposed here on its own.
				if(craneSprite2 != null) {
					craneSprite2.detachSelf();
					
					if(!craneSprite2.isDisposed()) 
						craneSprite2.dispose();
				}
			}
		});
	}
	
	public static void destroyChain(GangstersActivity activity, UnitPhysicsChainElement chainElement) {
		String s = chainElement.getBody().getUserData().toString();
		// The link's body tag must be "CHAIN" followed by a number: "CHAIN3" gives id 3. Any other
		// tag makes parseInt throw NumberFormatException.
		int chainId = Integer.parseInt(s.replace("CHAIN", ""));
		activity.getPhysicsWorld().destroyChainBodiesByID(chainId);
	}
}
