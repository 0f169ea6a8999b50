/*
 * Turns a toolbox item into a draggable dental tool and plays its hint and sound effects. Pressing
 * a tool moves it from the activity's toolbox onto the scene, plays the press effect and, except
 * for tools "4" and "6", the tool's own track. The help sprite also slides in. Dragging keeps the
 * tool centred under the finger and switches the patient from blinking to pinching. Releasing
 * pauses the track, returns the tool to the toolbox at its constructor position, restores the
 * patient's face and hides the help sprite. Every effect, layer and patient sprite comes from the
 * TreatmentActivity passed in.
 */
package com.melvomex.little.dentist;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Tool extends AnimatedSprite {

	public Rectangle myrect;
	Sound mysound;
	int timer = 0;
	String Tool_Number;
	String Tool_power;
	int Condition_Number = 0;
	private ScaleModifier MScaleModifier,M2ScaleModifier;
	/**
	 * toolx and tooly keep the constructor position so ACTION_UP can put the tool back in its
	 * toolbox slot after any drag.
	 */
	float toolx=0;
	float tooly=0;
	/**
	 * Help sprite owned by the caller; displayhelp and hidehelp slide it along x, and ACTION_UP
	 * makes it invisible.
	 */
	Sprite toolhelp;
	String help="1";

	TreatmentActivity cxt;

	public Tool(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject, String Toolno,
			Rectangle rect, int Disease, String toolpower,Sprite myhelp,
			TreatmentActivity mycxt) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		toolhelp=myhelp;
		Condition_Number = Disease;
		Tool_Number = Toolno;
		myrect = rect;
		Tool_power = toolpower;
		toolx=pX;
		tooly=pY;

		cxt = mycxt;

	}

	@Override
	public void onAttached() {
		super.onAttached();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// On press, play the press effect and the tool's track, then lift the tool out of the
		// toolbox.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

			if(Settings.SoundsEnable){
				cxt.helpse.play();
			}
			
			if (Settings.SoundsEnable) {
				// Tools "4" and "6" skip their track here and on release, so getsound is never
				// played or paused for them.
				if(Tool_Number!="4" && Tool_Number!="6"){
				try {
					getsound().play();
				} catch (SoundReleasedException e) {
					e.printStackTrace();
				}
				}
				}
		
			
			// The tool is detached before it is attached to the scene because an entity can have
			// only one parent.
			detachSelf();
			

			// x centres the tool on the finger, while y is fixed at 790; e.g. a touch at x 300
			// with a scaled width of 100 gives x 250. Tile 1 is the tool's in-use frame.
			setPosition(pSceneTouchEvent.getX() - getWidthScaled() / 2, 790);
			cxt.scene.attachChild(this);
			setCurrentTileIndex(1);
			displayhelp();
			
			
		}

		

		// While dragging, the tool's centre follows the finger on both axes, using the same
		// half-width and half-height offset as on press.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

			setPosition(pSceneTouchEvent.getX() - getWidthScaled() / 2,
					pSceneTouchEvent.getY() - getHeightScaled() / 2);
			
			cxt.patient.blink.setVisible(false);
			cxt.patient.pinch.setVisible(true);
			
		}

		// On release, undo every change made on press and drag: pause the track, put the tool back
		// in the toolbox at toolx/tooly with tile 0, and restore the blinking face.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

			if (Settings.SoundsEnable) {
				if(Tool_Number!="4" && Tool_Number!="6"){
				try {
					getsound().pause();
				} catch (SoundReleasedException e) {
					e.printStackTrace();
				}

				}
			}
			detachSelf();
			cxt.toolbox.attachChild(this);
			setPosition(toolx, tooly);
			setCurrentTileIndex(0);
			cxt.patient.blink.setVisible(true);
			cxt.patient.pinch.setVisible(false);
			toolhelp.setVisible(false);
		}

		// True is returned for every action, so every touch on this tool is consumed here.
		return true;
	}

	public void onResume() {

	}

	/**
	 * Slides the help sprite from x 550 to 370 over 1.5 s, making it visible when the slide
	 * starts. One second after the slide ends, a one-shot timer stored in cxt.mytimer unregisters
	 * itself and calls hidehelp.
	 */
	public void displayhelp() {
		final MoveXModifier tt = new MoveXModifier(1.5f, 550, 370,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						toolhelp.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						cxt.scene.registerUpdateHandler(cxt.mytimer = new TimerHandler(
								1, false, new ITimerCallback() {

									@Override
									public void onTimePassed(
											TimerHandler pTimerHandler) {
										cxt.scene.unregisterUpdateHandler(pTimerHandler);
										hidehelp();
									}
								}));
					}
				});
		toolhelp.registerEntityModifier(tt);
	}
	
	/**
	 * Slides the help sprite back from x 370 to 550 over 3.5 s without changing its visibility;
	 * only ACTION_UP hides it.
	 */
	public void hidehelp() {
		
		final MoveXModifier tt = new MoveXModifier(3.5f, 370, 550,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}
				});
		toolhelp.registerEntityModifier(tt);
	}

	/**
	 * Builds a loaded atlas of the given size for one image under the "gfx/" base path set in the
	 * constructor and returns its region at 0,0.
	 */
	public ITextureRegion get_Sprite(int width, int height, String name) {

		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,
				cxt, name, 0, 0);
	}

	/**
	 * Returns the activity track for this tool by comparing Tool_Number with "1" to "8". Any other
	 * value keeps the brushse default.
	 */
	public Music getsound() {
		Music s = cxt.brushse;

		

		if (Tool_Number == "1") {
			s = cxt.brushse;
		} else if (Tool_Number == "2") {
			s = cxt.plaquese;
		} else if (Tool_Number == "3") {
			s = cxt.fillingse;
		} else if (Tool_Number == "4") {
			s = cxt.injectionse;
		} else if (Tool_Number == "5") {
			s = cxt.mirrorse;
		} else if (Tool_Number == "6") {
			s = cxt.teethse;
		} else if (Tool_Number == "7") {
			s = cxt.freshnerse;
		} else if (Tool_Number == "8") {
			s = cxt.candyremoverse;
		}
		return s;
	}

}
