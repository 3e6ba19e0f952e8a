// Stand-in for AndEngine's MenuScene: plain, no GL. An item touched down and released on reports its id.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene implements IOnAreaTouchListener, IOnSceneTouchListener {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuAnimator mMenuAnimator;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
		this.setOnSceneTouchListener(this);
		this.setOnAreaTouchListener(this);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void setMenuAnimator(final IMenuAnimator pMenuAnimator) {
		this.mMenuAnimator = pMenuAnimator;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	/** Like addMenuItem, but the item becomes a child of pParent (coordinates relative to it). */
	protected void addMenuItemToSprite(final IMenuItem pMenuItem, final Sprite pParent) {
		if (pMenuItem.hasParent()) {
			pMenuItem.detachSelf();
		}
		this.mMenuItems.add(pMenuItem);
		pParent.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	/** The inverse of addMenuItem: no dispose, the position is kept. */
	protected void removeMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.remove(pMenuItem);
		this.unregisterTouchArea(pMenuItem);
		pMenuItem.detachSelf();
	}

	@Override
	public MenuScene getChildScene() {
		return (MenuScene) super.getChildScene();
	}

	@Override
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		if (!(pChildScene instanceof MenuScene)) {
			throw new IllegalArgumentException("MenuScene accepts only MenuScenes as a ChildScene.");
		}
		super.setChildScene(pChildScene, pModalDraw, pModalUpdate, pModalTouch);
	}

	public void buildAnimations() {
		this.prepareAnimations();
		if (this.mMenuAnimator != null) {
			this.mMenuAnimator.buildAnimations(this.mMenuItems, this.getCamera().getWidth(), this.getCamera().getHeight());
		}
	}

	private void prepareAnimations() {
		if (this.mMenuAnimator != null) {
			this.mMenuAnimator.prepareAnimations(this.mMenuItems, this.getCamera().getWidth(), this.getCamera().getHeight());
		}
	}

	@Override
	public void back() {
		super.back();
		this.reset();
	}

	@Override
	public void reset() {
		super.reset();
		this.prepareAnimations();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			if (this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem) {
				this.mSelectedMenuItem.onUnselected();
			}
			this.mSelectedMenuItem = menuItem;
			menuItem.onSelected();
		} else if (pSceneTouchEvent.isActionUp()) {
			// A release counts as a click only if this same item was selected and still contains
			// the point, unlike AndEngine's MenuScene, which passes any release on an item to the
			// listener.
			final boolean pressedHere = this.mSelectedMenuItem == menuItem && menuItem.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			// The click is reported before the item is unselected: the item keeps its id for the click.
			final boolean clicked = pressedHere && this.mOnMenuItemClickListener != null;
			final boolean handled = clicked && this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
			menuItem.onUnselected();
			this.mSelectedMenuItem = null;
			if (clicked) {
				return handled;
			}
		} else {
			menuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		return false;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
