/*
 * Shows a vertically scrolling list of seven patient cards under a fixed header and opens the
 * chosen patient through the owning activity. The constructor loads each image into its own
 * texture atlas, builds the cards and their invisible hit rectangles, and attaches them inside one
 * wrapper entity. Touches on cards and rectangles feed a SurfaceScrollDetector, whose callbacks
 * turn finger movement into a smoothed speed. A timer firing about 120 times a second moves the
 * wrapper by that speed, decays it and clamps it at the ends. A release on a rectangle picks a
 * patient only if the shared DontCallUnlocking flag was not cleared by a move of more than 20 px.
 */
package com.melvomex.little.dentist;

import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Acts as its own scroll listener and scene touch listener, so one instance gets the detector's
 * start, scroll and finish callbacks as well as the touches that no registered area consumes.
 */
public class SelectionScene extends Scene implements ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener {
    private SurfaceScrollDetector mScrollDetector;
    /**
     * Ticks per second of the scroll timer; doSetPos also divides the speed by it, turning pixels
     * per second into pixels per tick.
     */
    private static final float FREQ_D = 120.0f;
    /**
     * mState values: STATE_DISABLE makes onSceneTouchEvent drop the event, the others let it reach
     * the detector, and STATE_MOMENTUM also zeroes the speed first.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_SCROLLING = 1;
    private static final int STATE_MOMENTUM = 2;
    private static final int STATE_DISABLE = 3;
    /**
     * Lowest wrapper offset; doSetPos keeps mCurrentY between -1600 and 0.
     */
    private static final int WRAPPER_HEIGHT = 1600;

    /**
     * Speed multiplier applied once per tick while coasting; at 120 ticks a second a speed falls
     * to about 0.96^120, under 1 percent of its start, after one second.
     */
    private static final double FRICTION = 0.96f;

    /**
     * Cap on the speed in pixels per second; at 5000 the wrapper moves about 41.7 px per tick.
     */
    private static final float MAX_ACCEL = 5000f;

    /**
     * False from onScrollStarted until onScrollFinished.
     */
    boolean touchUp = true;

    /**
     * Starts disabled, so onSceneTouchEvent ignores the scene-level stream. The card and rectangle
     * handlers still feed mScrollDetector directly, whatever mState is.
     */
    private int mState = STATE_DISABLE;

    /**
     * Vertical offset applied to mWrapper; 0 shows the first card at its layout position, and
     * negative values move the list up.
     */
    private float mCurrentY = 0;
    /**
     * accel holds a speed in pixels per second, signed like the detector's Y distance; doSetPos
     * moves the list only while it is nonzero.
     */
    private double accel;

    /**
     * Previous averaged speed; onScroll shifts it into accel0 when the next sample arrives.
     */
    private double accel1;

    /**
     * Speed from two samples back, the oldest of the three values averaged in onScroll.
     */
    private double accel0;

    /**
     * Screen Y the 20 px test measures from; reset on each down and each time the finger gets more
     * than 20 px away from it.
     */
    private float mTouchY;
    /**
     * Distance from mTouchY; only its size against 20 px is used.
     */
    private float mTouchOffsetY;

    // Timing
    private long t0;
    private float itemScale = 1;
    private boolean itemGrowing;

    /**
     * Repeating timer that drives doSetPos; it is registered at the end of LoadResources, so
     * motion can start as soon as the engine updates the scene.
     */
    private TimerHandler thandle;

    /**
     * Owning activity; supplies the engine managers, assets and font, and the next and MakeToast
     * calls used by UnlockItem.
     */
    SelectionActivity cxt;

    Sprite bg, bgGray, Header;
    /**
     * Cards in list order, top to bottom at y 130 up to 2170 inside mWrapper.
     */
    mugshots m1, m2, m3, m4, m5, m6, m7;
    /**
     * Invisible hit rectangles, each a child of the card with the same number so it scrolls with
     * it; only these call UnlockItem.
     */
    Rectangle p1, p2, p3, p4, p5, p6, p7;
    /**
     * While true, a release on a p rectangle may open a patient; a move of more than 20 px on a p
     * rectangle or on m3 sets it false, and every release on a card or rectangle sets it true
     * again.
     */
    private boolean DontCallUnlocking = true;
    /**
     * Every atlas made by the region helpers, kept so isAllTexuresLoaded can check them.
     */
    ArrayList<BitmapTextureAtlas> myTextures;
    int myTextureCount;

    VertexBufferObjectManager mVertexBufferObjectManager;

    /**
     * mWrapper parents all cards and is the only entity the scroll moves.
     */
    private IEntity mWrapper,headerentity;

    /**
     * Base asset paths are set before LoadResources, because the region helpers and SoundFactory
     * resolve names such as "Selection Scene/bg.png" and "click.ogg" against them.
     */
    public SelectionScene(SelectionActivity mcxt) {
        this.cxt = mcxt;
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        FontFactory.setAssetBasePath("fonts/");
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");

        myTextures = new ArrayList<BitmapTextureAtlas>();
        mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
        // Period is 1/120 s, about 8.3 ms, repeating; the callback does nothing unless accel is
        // nonzero.
        thandle = new TimerHandler(1 / FREQ_D, true, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                doSetPos();
            }
        });

        headerentity = new Entity(0,0);
        mWrapper = new Entity(0, 0);

        // The detector reports to onScrollStarted, onScroll and onScrollFinished on this scene.
        mScrollDetector = new SurfaceScrollDetector(this);
        setOnSceneTouchListener(this);
        // Binding on down keeps later events of a gesture going to the area or listener that took
        // the first touch, so a drag that starts on a card keeps reaching that card's handler even
        // after the card slides away under the finger.
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        // Front-to-back traversal tries the most recently registered touch area first, so Header,
        // then the p rectangles, get a touch before the cards beneath them.
        setOnAreaTouchTraversalFrontToBack();

        // LoadResources also registers the timer and attaches all children, so the scene is
        // complete when the constructor returns.
        LoadResources();
    }

    AnimatedSprite Flavors, Shapes, Styles, Toppings, GetMore, FunFaces, Themes,Sticks,store;
    Text experience_text;
    private Font mFont;
    private BitmapTextureAtlas fontTexture;

    private void LoadResources() {
        try {

            // A failed load is only printed; the rest of the loading goes on.
            ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Text with room for 5 characters, starting at "0"; AttachChilds replaces it with the
        // patients count.
        experience_text = new Text(460, 70, cxt.totalfont, "0", 5, cxt.getVertexBufferObjectManager());
        // Each image gets an atlas of exactly the given pixel size through get_Sprite_region.
        bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Selection Scene/bg.png"), cxt.getVertexBufferObjectManager());
        // Header is a registered touch area that returns true for every event, so touches on it
        // are consumed and do not scroll or select the cards below.
        Header = new Sprite(0, 0, get_Sprite_region(540, 140, "Selection Scene/header2.png"), cxt.getVertexBufferObjectManager()) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return true;
            };
        };

        // Card for patient "4" with Settings.p4locked. Each card handler feeds every down, up and
        // move to the detector and returns true to consume the event.
        m1 = new mugshots(0, 130, get_Sprite_region(540, 401, "Selection Scene/mug4.png"), cxt.getVertexBufferObjectManager(), cxt, "4", Settings.p4locked, p1) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen Y from the MotionEvent, not a scene coordinate, so later values
                    // stay comparable while the card moves.
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    // Zeroing the speed history stops any coasting at once and starts the next
                    // average from zero.
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The detector needs the up to finish its scroll and call onScrollFinished.
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    // Release on a card ends the scroll and sets the flag. Opening a patient happens
                    // only through the p rectangles.
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves of any size still reach the detector; on this card the 20 px test only
                    // moves the anchor and leaves DontCallUnlocking alone.
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    // When the finger is more than 20 px from the anchor the anchor jumps to it;
                    // for example a drag from 300 to 325 sets mTouchY to 325, while 300 to 315
                    // leaves it at 300.
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };

        };
        // Same handler as m1, for patient "5" with Settings.p5locked.
        m2 = new mugshots(0, 440, get_Sprite_region(540, 421, "Selection Scene/mug5.png"), cxt.getVertexBufferObjectManager(), cxt, "5", Settings.p5locked, p2) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };
        };
        // Card for patient "1", locked state from Prefs.getpatient3(); unlike the other cards its
        // move branch clears DontCallUnlocking.
        m3 = new mugshots(0, 750, get_Sprite_region(540, 370, "Selection Scene/mug1.png"), cxt.getVertexBufferObjectManager(), cxt, "1", Prefs.getpatient3(), p3) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    // A move of more than 20 px clears DontCallUnlocking, as on the p rectangles.
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };

        };
        // Card for patient "3", locked state from Prefs.getpatient4().
        m4 = new mugshots(0, 1080, get_Sprite_region(540, 398, "Selection Scene/mug3.png"), cxt.getVertexBufferObjectManager(), cxt, "3", Prefs.getpatient4(), p4) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };

        };
        // Card for patient "0", locked state from Prefs.getpatient5().
        m5 = new mugshots(0, 1400, get_Sprite_region(540, 440, "Selection Scene/mug0.png"), cxt.getVertexBufferObjectManager(), cxt, "0", Prefs.getpatient5(), p5) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };

        };
        // Card for patient "2", locked state from Prefs.getpatient6().
        m6 = new mugshots(0, 1710, get_Sprite_region(540, 480, "Selection Scene/mug2.png"), cxt.getVertexBufferObjectManager(), cxt, "2", Prefs.getpatient6(), p6) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };

        };
        // Card for patient "6", passed false as its locked flag.
        m7 = new mugshots(0, 2170, get_Sprite_region(540, 380, "Selection Scene/mug6.png"), cxt.getVertexBufferObjectManager(), cxt, "6", false, p7) {
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;

                    }

                }
                return true;
            };

        };
        // Each p rectangle sits at (185, 130) in its card's own coordinates; p1 to p5 and p7 are
        // 210 by 210.
        p1 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Down clears the speed history as on the cards, so touching a rectangle also
                // stops coasting.
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Up reaches the detector first, so onScrollFinished has run before UnlockItem
                    // may leave the scene.
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    // UnlockItem runs before the flag is set back to true. A move of more than
                    // 20 px cleared it, so a release that ends a drag only scrolls.
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        // p2 to p7 repeat p1's handler and differ only in the object UnlockItem receives.
        p2 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        p3 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        p4 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        p5 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        // Larger hit area, 275 by 260, on the patient "2" card.
        p6 = new Rectangle(185, 130, 275, 260, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };
        p7 = new Rectangle(185, 130, 210, 210, cxt.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    accel = accel1 = accel0 = 0;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    UnlockItem(this);
                    DontCallUnlocking = true;
                } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mScrollDetector.onTouchEvent(pSceneTouchEvent);
                    float newY = pSceneTouchEvent.getMotionEvent().getY();
                    mTouchOffsetY = newY - mTouchY;
                    if (Math.abs(mTouchOffsetY) > 20) {
                        mTouchY = newY;
                        DontCallUnlocking = false;
                    }

                }
                return true;
            };
        };

        // The timer runs only while the engine updates this scene.
        registerUpdateHandler(thandle);

        AttachChilds();
    }

    /**
     * Gets touches that no registered area consumed. While disabled nothing happens; otherwise a
     * touch arriving during coasting stops it and returns to STATE_WAIT before reaching the
     * detector. mState starts disabled, so this path stays idle until a scroll started from a card
     * or rectangle moves it out of STATE_DISABLE.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        Log.i("test", "mState " + mState);
        if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mState == STATE_DISABLE) {

            } else {
                if (mState == STATE_MOMENTUM) {
                    accel = 0;
                    accel1 = 0;
                    accel0 = 0;
                    mState = STATE_WAIT;

                }

                mScrollDetector.onTouchEvent(pSceneTouchEvent);
            }
        } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
            // An up is never passed to the detector on this path, in any state.
            if (mState == STATE_DISABLE) {

            } else {

            }
        } else {
            // Moves and every other action take the same path as down.
            if (mState == STATE_DISABLE) {

            } else {
                if (mState == STATE_MOMENTUM) {
                    accel = 0;
                    accel1 = 0;
                    accel0 = 0;
                    mState = STATE_WAIT;

                }

                mScrollDetector.onTouchEvent(pSceneTouchEvent);

            }
        }
        // Returns true in every case, so the event counts as handled.
        return true;
    }

    /**
     * Stamps t0 so the first onScroll measures from the start of the gesture.
     */
    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        touchUp = false;
        t0 = System.currentTimeMillis();
        mState = STATE_SCROLLING;
        Log.d("test", "Scroll Started");
    }

    /**
     * Turns each detector step into a speed and averages it. Example: a 10 px step 16 ms after the
     * last gives 625 px/s; with both older values 0, accel becomes about 208.3, then accel0 takes
     * the old accel1 and accel1 takes 208.3.
     */
    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        long dt = System.currentTimeMillis() - t0;
        Log.i("test", "Scrolling dt " + dt);
        // Two samples in the same millisecond would divide by zero, so the sample is dropped and
        // t0 kept; the next dt then covers both steps.
        if (dt != 0) {
            // Scroll speed in pixels per second, averaged over the last three samples
            double s = (double) pDistanceY / dt * 1000;
            accel = (accel0 + accel1 + s) / 3d;
            Log.d("test", "accel " + accel + " accel0 " + accel0 + " accel1 " + accel1);
            accel0 = accel1;
            accel1 = accel;
            t0 = System.currentTimeMillis();
            mState = STATE_SCROLLING;
        }
    }

    /**
     * Only the state and touchUp change; accel keeps its last average, so doSetPos goes on moving
     * the list with it and the list coasts.
     */
    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        Log.i("test", "Scroll finished");
        mState = STATE_MOMENTUM;
        touchUp = true;
    }

    /**
     * Runs on each timer tick. Clamps the offset, applies it to mWrapper, caps the speed, then
     * adds one tick of speed to mCurrentY and decays it, so a new offset shows on the next tick.
     * It also runs during a drag, so the list follows the finger through the averaged speed, not
     * through the touch position.
     */
    protected synchronized void doSetPos() {

        if (accel != 0) {
            Log.d("test", "mCurrentY " + mCurrentY);
            // Past either end the offset is pinned and all speed cleared, so the list stops at the
            // edge without bouncing.
            if (mCurrentY > 0) {
                mCurrentY = 0;
                mState = STATE_WAIT;
                accel = 0;
                accel1 = 0;
                accel0 = 0;

            }
            if (mCurrentY < -WRAPPER_HEIGHT) {
                mCurrentY = -WRAPPER_HEIGHT;
                mState = STATE_WAIT;
                accel = 0;
                accel1 = 0;
                accel0 = 0;

            }
            // Placed before the step below, so the wrapper shows the offset as clamped on this
            // tick.
            mWrapper.setPosition(0, mCurrentY);

            // Capping the history too makes the next onScroll average start from the cap.
            if (accel < 0f && accel < -MAX_ACCEL) {
                accel = -MAX_ACCEL;
                accel1 = -MAX_ACCEL;
                accel0 = -MAX_ACCEL;
            }
            if (accel > 0f && accel > MAX_ACCEL) {
                accel = MAX_ACCEL;
                accel1 = MAX_ACCEL;
                accel0 = MAX_ACCEL;
            }
            // Pixels to move this tick; a step of at most 1 px, a speed of at most 120 px/s, ends
            // the motion. Example: from the 5000 cap the step starts near 41.7 px and the speed
            // decays 4 percent a tick; it stays above 120 for 92 ticks, about 0.77 s, moving the
            // list about 1017 px.
            double ny = accel / FREQ_D;
            Log.i("test", "ny " + ny);
            if (ny >= -1 && ny <= 1) {
                mState = STATE_WAIT;
                accel = 0;
                accel1 = 0;
                accel0 = 0;
            } else {
                // A NaN or infinite step is not added to the offset, but the speed is still
                // decayed.
                if (!Double.isNaN(ny) && !Double.isInfinite(ny)) {
                    mCurrentY += ny;
                }
                // Decay applies only on ticks that move; for example 1000 becomes 960 on the next
                // tick.
                accel = accel * FRICTION;
                Log.d("test", "accel At the End " + accel);
            }
        }
    }

    /**
     * Draw order follows attach order: background first, then the scrolling cards, then Header on
     * top, so cards slide beneath the header. Each rectangle is a child of its card, so its (185,
     * 130) position is inside that card.
     */
    public void AttachChilds() {
        this.attachChild(bg);
        this.attachChild(mWrapper);
        mWrapper.attachChild(m1);
        m1.attachChild(p1);
        mWrapper.attachChild(m2);
        m2.attachChild(p2);
        mWrapper.attachChild(m3);
        m3.attachChild(p3);
        mWrapper.attachChild(m4);
        m4.attachChild(p4);
        mWrapper.attachChild(m5);
        m5.attachChild(p5);
        mWrapper.attachChild(m6);
        m6.attachChild(p6);
        mWrapper.attachChild(m7);
        m7.attachChild(p7);
        this.attachChild(Header);

        // Hidden so only the card art shows; they stay registered as touch areas.
        p1.setVisible(false);
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(false);
        p5.setVisible(false);
        p6.setVisible(false);
        p7.setVisible(false);

        p1.setTag(0);
        p2.setTag(0);
        p3.setTag(0);
        p4.setTag(0);
        p5.setTag(0);
        p6.setTag(0);
        p7.setTag(0);

        registertouch();
        // Header text shows Prefs.getPatientsNo(), within the 5 characters the Text was created
        // with.
        experience_text.setText("" + Prefs.getPatientsNo());
        Header.attachChild(experience_text);

    }

    /**
     * Registration order sets hit priority under front-to-back traversal: Header first, then p7
     * down to p1, then m7 down to m1, so a touch on a rectangle reaches it before its card.
     */
    public void registertouch() {
        registerTouchArea(m1);
        registerTouchArea(m2);
        registerTouchArea(m3);
        registerTouchArea(m4);
        registerTouchArea(m5);
        registerTouchArea(m6);
        registerTouchArea(m7);
        registerTouchArea(p1);
        registerTouchArea(p2);
        registerTouchArea(p3);
        registerTouchArea(p4);
        registerTouchArea(p5);
        registerTouchArea(p6);
        registerTouchArea(p7);
        registerTouchArea(Header);
    }

    /**
     * Makes one atlas of exactly width by height for a single image, loads it at once, records it
     * in myTextures and places the image at (0, 0); the given size must cover the image.
     */
    public TextureRegion get_Sprite_region(int width, int height, String name) {
        BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTex.load();
        myTextures.add(bgTex);
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, cxt.getAssets(), name, 0, 0);
    }

    /**
     * Same as get_Sprite_region for a sheet cut into col by row equal tiles.
     */
    public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
        BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTex.load();
        myTextures.add(bgTex);
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, cxt.getAssets(), name, 0, 0, col, row);

    }

    @Override
    public void onAttached() {
        super.onAttached();

    }

    /**
     * Played by UnlockItem when Settings.SoundsEnable is set.
     */
    Sound ClickSound;

    /**
     * Does nothing unless DontCallUnlocking is still true, so a release after a drag of more than
     * 20 px is ignored. Otherwise it clicks and maps the rectangle to a patient: p1 "4", p2 "5",
     * p3 "1", p4 "3", p5 "0", p6 "2", p7 "6", matching each card's label.
     */
    private void UnlockItem(Rectangle obj) {

        if (DontCallUnlocking) {

            if (Settings.SoundsEnable) {
                ClickSound.play();
            }

            // p1 and p2 open only when their Settings lock is false and do nothing otherwise.
            if (obj == p1) {
                if (!Settings.p4locked) {
                    // PatientNumber is set before cxt.next(), so it is in place when next runs.
                    Settings.PatientNumber = "4";

                    cxt.next();

                }

            } else if (obj.equals(p2)) {
                if (!Settings.p5locked) {
                    Settings.PatientNumber = "5";

                    cxt.next();

                }

            } else if (obj.equals(p3)) {
                // For p3 to p6 a true Prefs value shows the activity's toast and leaves
                // PatientNumber unchanged; false sets it and moves on.
                if (Prefs.getpatient3() == true) {
                    cxt.MakeToast();
                } else {
                    Settings.PatientNumber = "1";
                    cxt.next();
                }

            } else if (obj.equals(p4)) {
                if (Prefs.getpatient4() == true) {
                    cxt.MakeToast();
                } else {
                    Settings.PatientNumber = "3";
                    cxt.next();
                }

            } else if (obj.equals(p5)) {
                if (Prefs.getpatient5() == true) {
                    cxt.MakeToast();
                } else {
                    Settings.PatientNumber = "0";
                    cxt.next();
                }

            } else if (obj.equals(p6)) {
                if (Prefs.getpatient6() == true) {
                    cxt.MakeToast();
                } else {
                    Settings.PatientNumber = "2";
                    cxt.next();
                }

            } else if (obj.equals(p7)) {

                // p7 has no lock check.
                Settings.PatientNumber = "6";
                cxt.next();

            }

        }
    }

    /**
     * Returns true only when myTextureCount equals the number of atlases. Each scan counts from 0;
     * the first atlas not yet loaded to hardware resets the count and stops the scan.
     */
    public boolean isAllTexuresLoaded() {

        myTextureCount = 0;
        for (int i = 0; i < myTextures.size(); i++) {
            if (!myTextures.get(i).isLoadedToHardware()) {

                myTextureCount = 0;
                break;
            } else {
                myTextureCount++;
            }

        }

        // With no atlases this returns true, since both sides are 0.
        return myTextureCount == myTextures.size();
    }

}
