/*
 * Menu item shown as a still tile that switches to the next tile while pressed, with an optional
 * centred label. tileNumber is the resting frame and is changed by setTileNumber, stopAnimation
 * and animate. When sticked is set, releasing the item freezes it on a fixed tile and sets its ID
 * to -1.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public class GangsterAnimatedSpriteMenuItem extends AnimatedSpriteMenuItem{

	private Text text;
	protected int tileNumber;
	protected final GangstersActivity activity;
	private boolean animation;
	/**
	 * When true, the next release disables the press effect and sets the ID to -1.
	 */
	private boolean sticked;
	
	public GangsterAnimatedSpriteMenuItem(GangstersActivity activity, final int pID, final ITiledTextureRegion pTextureRegion, final float x, final float y) {
		this(activity, pID, pTextureRegion, x, y, 0, true);
	}
	
	public GangsterAnimatedSpriteMenuItem(GangstersActivity activity, final int pID, final ITiledTextureRegion pTextureRegion, final float x, final float y, boolean animation) {
		this(activity, pID, pTextureRegion, x, y, 0, animation);
	}
	
	public GangsterAnimatedSpriteMenuItem(GangstersActivity activity, final int pID, final ITiledTextureRegion pTextureRegion, final float x, final float y, final int tileNumber) {
		this(activity, pID, pTextureRegion, x, y, tileNumber, true);
	}
	
	public GangsterAnimatedSpriteMenuItem(GangstersActivity activity, final int pID, final ITiledTextureRegion pTextureRegion, final float x, final float y, final int tileNumber, boolean animation) {
		super(pID, pTextureRegion, activity.getVertexBufferObjectManager());
		this.activity = activity;
		this.tileNumber = tileNumber;
		this.animation = animation;
		this.sticked = false;
		setPosition(x, y);
		// Shows the resting tile as a still frame, not an animation.
		stopAnimation(tileNumber);
		createText();
	}
	
	public void createText() {
		// The label is 300 px wide and centred on the item, then shifted 10 px right; it holds at
		// most 10 characters and stays hidden until setText.
		float x = getWidth()/2.0f - 150.0f + 10.0f;
		text = new Text(x, 15.0f, activity.getGangsterFontManager().getFontPopup(), "", 10, new TextOptions(AutoWrap.LETTERS, 300, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
		text.setVisible(false);
		attachChild(text);
	}
	
	public void setText(int idString, int pixel){
		setText(idString);
		text.setPosition(text.getX() + pixel, text.getY());
	}
	
	public void setText(int idString){
		// Same centring but shifted 20 px right, and labels of exactly four characters move 13 px
		// back left.
		float x = getWidth()/2.0f - 150.0f + 20.0f;
		if (activity.getString(idString).length() == 4) {
			x -= 13.0f;
		}
		text.setX(x);
		text.setText(activity.getString(idString));
		text.setVisible(true);
	}
	
	@Override
	public void onSelected(){
		final int mTileCount = this.getTileCount();
		// The press effect needs more than one tile and animation enabled; it shows tileNumber +
		// 1.
		if(1 < mTileCount && animation) {
			stopAnimation(tileNumber + 1);
		}
	}

	@Override
	public void onUnselected(){
		if (sticked) {
			animation = false;
			// Tile 8 or 9 maps to 14, tile 12 or 13 maps to 15, and any other tile maps to 14.
			stopAnimation(tileNumber == 8 || tileNumber == 9 ? 14 : tileNumber == 12 || tileNumber == 13 ? 15 : 14);
			setID(-1);
		} else {
			final int mTileCount = this.getTileCount();
			if(1 < mTileCount && animation) {
				stopAnimation(tileNumber);
			}
		}
	}
	
	public int getTileNumber(){
		return tileNumber;
	}
	
	public void setTileNumber(int value) {
		this.tileNumber = value;
		stopAnimation(tileNumber);
	}
	
	public void update(int idString, int id, float x, float y){
		update(idString, id);
		setPosition(x, y);
	}
	
	public void update(int idString, int id){
		// An idString of zero or less clears the label text but does not hide it.
		if (idString > 0) {
			setText(idString);
		} else {
			text.setText("");
		}
		setID(id);
		setVisible(true);
	}
	
	public boolean isAnimation(){
		return this.animation;
	}
	
	public void setAnimation(boolean value){
		this.animation = value;
	}
	
	/**
	 * Sets the resting tile, which stops the animation and shows that tile, then sets the
	 * press-effect flag.
	 */
	public void stopAnimation(int tileNumber, boolean animation){
		setTileNumber(tileNumber);
		setAnimation(animation);
	}
	
	@Override
	public void animate(final long[] pFrameDurations, final int pFrameStartTileIndex, final int pFrameEndTileIndex, final boolean pLoop){
		super.animate(pFrameDurations, pFrameStartTileIndex, pFrameEndTileIndex, pLoop);
		// Recording the start frame makes the press effect show the next tile; for the game-over
		// button, which starts at 4, that is tile 5.
		this.tileNumber = pFrameStartTileIndex;
	}
	
	public void setSticked(boolean sticked){
		this.sticked = sticked;
	}
	
	public String getTextAsString(){
		return text.getText().toString();
	}
}
