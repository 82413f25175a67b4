/*
 * Draws an island live wallpaper with AndEngine and picks a day or a night scene from the
 * preferences and the clock. onCreateEngineOptions sizes the camera to the scene height and
 * registers the service for preference changes. onCreateResources creates the single texture
 * atlas, and onCreateScene then calls loadScene. loadScene clears the scene and the atlas, fills
 * the atlas with one time of day's images and builds the sprites that use them. The texture region
 * fields are written by loadDayTextures or loadNightTextures and read by the matching scene
 * builder, so textures must be loaded before the scene is built. onResume rebuilds only when the
 * time of day has changed, and onOffsetsChanged and onSurfaceChanged pan the camera across the
 * scene.
 */
package ru.vallemex.island;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.engine.Engine.EngineLock;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.util.math.MathUtils;

public class IslandWallpaperService extends BaseLiveWallpaperService implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = "Wallpaper";

    /**
     * Scene size in world units. The width is the span the camera pans across and where clouds and
     * ships wrap around; the height is always the camera height, so every screen shows the full
     * height of the scene.
     */
    public static final float SCENE_WIDTH = 1440;
    public static final float SCENE_HEIGHT = 717;

    public static final String PREFS_NAME = "Island_prefs";

    /**
     * Created in onCreateEngineOptions; its width depends on the screen ratio and its center is
     * moved by the offset and surface handlers.
     */
    private Camera mCamera;

    /**
     * The one atlas that holds every region. Day and night share it, so switching the time of day
     * unloads it and fills it again.
     */
    private BitmapTextureAtlas mTextureAtlas;

    /**
     * These regions point into mTextureAtlas and hold the set loaded last. The comet, fire and
     * moon regions are only assigned by loadNightTextures.
     */
    private ITextureRegion mSkyTexture;
    private ITextureRegion mWaterTexture;
    private ITextureRegion mIslandTexture;
    private ITiledTextureRegion mCometTexture;
    private ITiledTextureRegion mShipTexture;
    private ITiledTextureRegion mFireTexture;
    private ITextureRegion mPerspectiveTexture;

    private ITiledTextureRegion mWavedWaterTexture;
    private ITextureRegion mMoonTexture;

    /**
     * Four cloud regions, read by index 0 to 3 when the scenes are built.
     */
    private ITiledTextureRegion[] mCloudsTexture;

    /**
     * Last horizontal wallpaper offset, in the range 0 to 1. onSurfaceChanged keeps it so the pan
     * survives a resize.
     */
    private float mXOffset = 0;

    /**
     * Either "day" or "night", naming the scene currently built; reloadScene compares the new
     * value against it.
     */
    private String mSceneTime = "day";
    private String mSceneChangeSunriseTime;
    private String mSceneChangeSunsetTime;
    private String mSettingsSceneTime;
    private Scene mScene;

    private SharedPreferences mPrefs;

    /**
     * Set once onCreateScene has built mScene; until then onResume must not rebuild, because
     * mScene does not exist yet.
     */
    private boolean mIsSceneFirstLoaded = false;

    /**
     * Stays true until onOffsetsChanged reports a non-zero offset step; while true, the camera is
     * centered on the scene.
     */
    private boolean mIsPreview = true;

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The camera keeps the full scene height and takes its width from the screen ratio. For
        // example, a 1920x1080 screen gives a ratio of 1.778 and a camera width of about 1275,
        // narrower than the 1440-wide scene, which leaves 165 units to pan.
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().heightPixels;

        float ratio = screenWidth / screenHeight;
        float cameraWidth = SCENE_HEIGHT * ratio;
        float cameraHeight = SCENE_HEIGHT;

        mCamera = new Camera(0, 0, cameraWidth, cameraHeight);

        // Registering here sends every preference change to onSharedPreferenceChanged for the life
        // of the service.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mPrefs.registerOnSharedPreferenceChangeListener(this);

        // Full screen, with the ratio policy keeping the camera's aspect so the scene is not
        // stretched.
        return new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(
                        cameraWidth, cameraHeight), mCamera);
    }

    /**
     * Maps the time_of_day_settings preference to mSceneTime. "auto" compares the current hour
     * with the sunset and sunrise hours, "night" gives night, and any other value gives day. With
     * the defaults, 23:xx is at or past 22, so night; 10:xx is before 22 but at or past 7, so day;
     * 03:xx is before both, so night. If either time fails to parse, both become the current time,
     * so the first test holds and the scene is night.
     */
    private void updateSceneTime() {
        mSettingsSceneTime = mPrefs.getString("time_of_day_settings", "day");

        if (mSettingsSceneTime.equals("auto")) {
            mSceneChangeSunsetTime = mPrefs.getString("sunset_time", "2200");
            mSceneChangeSunriseTime = mPrefs.getString("sunrise_time", "0700");
            // "HHmm" reads "2200" as 22:00; only the hour of the parsed date is used below.
            SimpleDateFormat df = new SimpleDateFormat("HHmm");
            Date ds;
            Date dr;
            try {
                ds = df.parse(mSceneChangeSunsetTime);
                dr = df.parse(mSceneChangeSunriseTime);
            } catch (final ParseException e) {
                ds = new Date();
                dr = new Date();
            }
            final Date date = new Date();
            // Only the hour of sunset and sunrise is taken into account
            if (date.getHours() >= ds.getHours()) {
                mSceneTime = "night";
            } else if (date.getHours() >= dr.getHours()) {
                mSceneTime = "day";
            } else {
                mSceneTime = "night";
            }
        } else if (mSettingsSceneTime.equals("night")) {
            mSceneTime = "night";
        } else {
            mSceneTime = "day";
        }
    }

    /**
     * Always rebuilds the scene for the computed time. Sprites are detached and disposed before
     * the atlas is emptied, and the new textures are loaded before the sprites that reference them
     * are created. mSceneTime is only ever "day" or "night", so exactly one branch runs.
     */
    private void loadScene() {
        updateSceneTime();

        if (mSceneTime.equals("day")) {
            clearScene();
            clearTextureAtlases();
            loadDayTextures();
            loadDayScene();
        }

        if (mSceneTime.equals("night")) {
            clearScene();
            clearTextureAtlases();
            loadNightTextures();
            loadNightScene();
        }
    }

    /**
     * Same steps as loadScene, but only when the time of day differs from the scene already built.
     * A resume with no change therefore keeps the running animations and the loaded atlas.
     */
    private void reloadScene() {
        final String lastSceneTime = mSceneTime;
        updateSceneTime();
        if (!lastSceneTime.equals(mSceneTime)) {
            if (mSceneTime.equals("day")) {
                clearScene();
                clearTextureAtlases();
                loadDayTextures();
                loadDayScene();
            }

            if (mSceneTime.equals("night")) {
                clearScene();
                clearTextureAtlases();
                loadNightTextures();
                loadNightScene();
            }
        }
    }

    @Override
    public void onCreateResources(
            final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
                    throws IOException {
        // Asset paths such as "day/sky.jpg" below are resolved under gfx/.
        BitmapTextureAtlasTextureRegionFactory
        .setAssetBasePath("gfx/");
        // A 2048x2048 RGBA atlas with bilinear filtering and premultiplied alpha. It is only
        // created here; images are added and uploaded later by loadDayTextures or
        // loadNightTextures.
        mTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 2048, 2048,
                BitmapTextureFormat.RGBA_8888,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    private void clearScene() {
        // The engine lock is held while children are removed, so the update and draw thread never
        // walks the child list mid-change.
        final EngineLock engineLock = getEngine().getEngineLock();
        engineLock.lock();

        // The matcher disposes each entity it is handed and returns true, so one pass detaches and
        // disposes every child of the scene.
        mScene.detachChildren(new IEntityMatcher() {
            @Override
            public boolean matches(IEntity pEntity) {
                pEntity.dispose();
                return true;
            }
        });

        engineLock.unlock();
    }

    /**
     * A sprite that sails right at a fixed speed. Once past the scene's right edge it waits a
     * random time before crossing again.
     */
    private static class Ship extends AnimatedSprite {
        private final PhysicsHandler mPhysicsHandler;

        private long mLastTime = 0;
        private int mRandomPeriod = 0;

        /**
         * The sailing speed is kept here because the physics velocity is set to zero during each
         * wait.
         */
        private final float mVelocityX;

        public Ship(final float pX, final float pY,
                final ITiledTextureRegion pTiledTextureRegion,
                final VertexBufferObjectManager pVertexBufferManager,
                float pVelocityX) {
            super(pX, pY, pTiledTextureRegion, pVertexBufferManager);
            mPhysicsHandler = new PhysicsHandler(this);
            registerUpdateHandler(mPhysicsHandler);
            mPhysicsHandler.setVelocity(pVelocityX, 0.0f);
            mVelocityX = pVelocityX;
        }

        @Override
        protected void onManagedUpdate(float pSecondsElapsed) {
            if (mX > SCENE_WIDTH) {
                // The ship is parked one width left of the scene, just out of view. It then waits
                // 60 to 300 seconds before sailing again.
                mX = -this.getWidth();
                mPhysicsHandler.setVelocityX(0.0f);
                mLastTime = System.currentTimeMillis();
                mRandomPeriod = MathUtils.random(60000, 300000);
            }

            // Checked every frame. Before the first wrap, mLastTime and mRandomPeriod are both 0,
            // so the test holds and the ship keeps sailing. At the speed of 3 used by both scenes,
            // a crossing of 1440 units takes about 480 seconds plus the ship's own width.
            if (System.currentTimeMillis() - mLastTime > mRandomPeriod) {
                mPhysicsHandler.setVelocityX(mVelocityX);
            }

            super.onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * A comet that falls diagonally while playing its frames once, then hides above the scene at a
     * random x between 50 and 1000 and waits 50 to 70 seconds before falling again.
     */
    private static class Comet extends AnimatedSprite {

        /**
         * Milliseconds per frame; passing false to animate plays the frames once without looping.
         */
        private static final long ANIMATION_SPEED = 120;

        private static final int COMET_X_START = 50;
        private static final int COMET_X_END = 1000;

        private static final int STILL_PERIOD_START = 50000;
        private static final int STILL_PERIOD_END = 70000;

        private final PhysicsHandler mPhysicsHandler;

        private long mLastTime = 0;
        private int mRandomPeriod = 0;

        private boolean mIsPaused = false;

        /**
         * Velocities in units per second. The comet moves about 31.5 across for every 75 down.
         */
        private static final float VELOCITY_X = 31.499998f;
        private static final float VELOCITY_Y = 75.0f;

        public Comet(final float pX, final float pY,
                final ITiledTextureRegion pTiledTextureRegion,
                final VertexBufferObjectManager pVertexBufferManager) {
            super(pX, pY, pTiledTextureRegion, pVertexBufferManager);
            mPhysicsHandler = new PhysicsHandler(this);
            registerUpdateHandler(mPhysicsHandler);
            mPhysicsHandler.setVelocity(VELOCITY_X, VELOCITY_Y);
            this.animate(ANIMATION_SPEED, false);
        }

        @Override
        protected void onManagedUpdate(float pSecondsElapsed) {
            // Once the comet reaches the horizon it hides and waits a random period
            if (mY + getHeight() > 372.0f) {
                mY = -getHeight();
                mX = MathUtils.random(COMET_X_START, COMET_X_END);
                mPhysicsHandler.setVelocity(0.0f, 0.0f);

                mLastTime = System.currentTimeMillis();
                mRandomPeriod = MathUtils.random(STILL_PERIOD_START,
                        STILL_PERIOD_END);

                mIsPaused = true;
            }

            // mIsPaused makes the restart happen once per wait; the restart also replays the
            // frames from the start.
            if (mIsPaused
                    && System.currentTimeMillis() - mLastTime > mRandomPeriod) {
                mPhysicsHandler.setVelocity(VELOCITY_X, VELOCITY_Y);
                this.animate(ANIMATION_SPEED, false);
                mIsPaused = false;
            }

            super.onManagedUpdate(pSecondsElapsed);
        }

    }

    /**
     * A cloud that drifts right at its own speed and, with no pause, reappears one width left of
     * the scene after passing its right edge.
     */
    private static class Cloud extends AnimatedSprite {
        private final PhysicsHandler mPhysicsHandler;

        public Cloud(final float pX, final float pY,
                final ITiledTextureRegion pTiledTextureRegion,
                final VertexBufferObjectManager pVertexBufferManager,
                float pVelocityX) {
            super(pX, pY, pTiledTextureRegion, pVertexBufferManager);
            mPhysicsHandler = new PhysicsHandler(this);
            registerUpdateHandler(mPhysicsHandler);
            mPhysicsHandler.setVelocity(pVelocityX, 0.0f);
        }

        @Override
        protected void onManagedUpdate(final float pSecondsElapsed) {
            if (mX > SCENE_WIDTH) {
                mX = -this.getWidth();
            }

            super.onManagedUpdate(pSecondsElapsed);
        }

        @Override
        protected void preDraw(GLState pGLState, Camera pCamera) {
            // Turns on GL dithering for each draw of this sprite. The water, perspective, night
            // sky and moon sprites do the same.
            pGLState.enableDither();
            super.preDraw(pGLState, pCamera);
        }
    }

    /**
     * Builds the day scene from the regions set by loadDayTextures. Children are drawn in the
     * order they are attached, so the layers go sky, clouds, water, ship and island, back to
     * front.
     */
    private void loadDayScene() {
        final VertexBufferObjectManager vertexBufferObjectManager = this
                .getVertexBufferObjectManager();

        final Sprite sky = new Sprite(0, -1, mSkyTexture,
                vertexBufferObjectManager);

        sky.setIgnoreUpdate(true);
        sky.setChildrenIgnoreUpdate(true);
        // With the scale center at the top-left corner, scaling by 2 grows the sky right and down
        // from (0, -1), so the texture is drawn at twice its size.
        sky.setScaleCenter(0, 0);
        sky.setScale(2);
        mScene.attachChild(sky);

        final Cloud cloud1 = new Cloud(114, 110, mCloudsTexture[0],
                vertexBufferObjectManager, 10);
        final Cloud cloud2 = new Cloud(247, 88, mCloudsTexture[1],
                vertexBufferObjectManager, 7);
        final Cloud cloud3 = new Cloud(303, 119, mCloudsTexture[2],
                vertexBufferObjectManager, 6);
        final Cloud cloud4 = new Cloud(587, 180, mCloudsTexture[3],
                vertexBufferObjectManager, 8);

        mScene.attachChild(cloud1);
        mScene.attachChild(cloud2);
        mScene.attachChild(cloud3);
        mScene.attachChild(cloud4);

        // Defaults to the animated water. The waved water plays its 14 tiles (2 columns by 7 rows)
        // with a perspective overlay; otherwise one static water sprite is used.
        if (mPrefs.getBoolean("water_animation", true)) {
            final AnimatedSprite water = new AnimatedSprite(0, 369,
                    mWavedWaterTexture, vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }

            };
            water.setScaleCenter(0, 0);
            water.setScale(2);
            // 180 ms per frame, looping.
            water.animate(180);
            mScene.attachChild(water);

            final Sprite perspective = new Sprite(0, 369, mPerspectiveTexture,
                    vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }
            };
            perspective.setScaleCenter(0, 0);
            // Only the width is doubled, so the overlay keeps its texture height.
            perspective.setScaleX(2);
            mScene.attachChild(perspective);
        } else {
            final Sprite water = new Sprite(0, 369, mWaterTexture,
                    vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }
            };

            // Static sprites skip per-frame updates for themselves and their children.
            water.setIgnoreUpdate(true);
            water.setChildrenIgnoreUpdate(true);
            water.setScaleCenter(0, 0);
            water.setScale(2);
            mScene.attachChild(water);
        }

        // The ship starts one width left of the scene, out of view, and sails at 3 units per
        // second.
        final Ship ship = new Ship(-mShipTexture.getWidth(), 356, mShipTexture,
                vertexBufferObjectManager, 3);

        mScene.attachChild(ship);

        final Sprite island = new Sprite(399, 254, mIslandTexture,
                vertexBufferObjectManager);

        island.setIgnoreUpdate(true);
        island.setChildrenIgnoreUpdate(true);

        mScene.attachChild(island);
    }

    /**
     * Builds the night scene from the regions set by loadNightTextures, including the moon, comet
     * and fire regions that only that loader assigns. The layering matches the day scene, with the
     * moon and comet just above the sky and the fire drawn last, over the island.
     */
    private void loadNightScene() {
        final VertexBufferObjectManager vertexBufferObjectManager = this
                .getVertexBufferObjectManager();

        final Sprite sky = new Sprite(0, -1, mSkyTexture,
                vertexBufferObjectManager) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                pGLState.enableDither();
                super.preDraw(pGLState, pCamera);
            }
        };
        sky.setIgnoreUpdate(true);
        sky.setChildrenIgnoreUpdate(true);
        sky.setScaleCenter(0, 0);
        sky.setScale(2);
        mScene.attachChild(sky);

        final Sprite moon = new Sprite(1092, 137, mMoonTexture,
                vertexBufferObjectManager) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                pGLState.enableDither();
                super.preDraw(pGLState, pCamera);
            }
        };
        moon.setIgnoreUpdate(true);
        moon.setChildrenIgnoreUpdate(true);
        mScene.attachChild(moon);

        // The comet starts with its bottom edge at y 0, just above view, and is drawn at 1.5 times
        // its size from its top-left corner.
        final Comet comet = new Comet(300, -mCometTexture.getHeight(),
                mCometTexture, vertexBufferObjectManager);
        comet.setScaleCenter(0, 0);
        comet.setScale(1.5f);
        mScene.attachChild(comet);

        final Cloud cloud1 = new Cloud(129, 110, mCloudsTexture[0],
                vertexBufferObjectManager, 10);
        final Cloud cloud2 = new Cloud(257, 88, mCloudsTexture[1],
                vertexBufferObjectManager, 7);
        final Cloud cloud3 = new Cloud(51, 119, mCloudsTexture[2],
                vertexBufferObjectManager, 6);
        final Cloud cloud4 = new Cloud(587, 180, mCloudsTexture[3],
                vertexBufferObjectManager, 8);

        mScene.attachChild(cloud1);
        mScene.attachChild(cloud2);
        mScene.attachChild(cloud3);
        mScene.attachChild(cloud4);

        if (mPrefs.getBoolean("water_animation", true)) {

            final AnimatedSprite water = new AnimatedSprite(0, 369,
                    mWavedWaterTexture, vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }

            };
            water.setScaleCenter(0, 0);
            water.setScale(2);
            water.animate(180);
            mScene.attachChild(water);

            final Sprite perspective = new Sprite(0, 369, mPerspectiveTexture,
                    vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }
            };
            perspective.setScaleCenter(0, 0);
            perspective.setScaleX(2);
            mScene.attachChild(perspective);
        } else {
            final Sprite water = new Sprite(0, 369, mWaterTexture,
                    vertexBufferObjectManager) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    pGLState.enableDither();
                    super.preDraw(pGLState, pCamera);
                }
            };
            water.setIgnoreUpdate(true);
            water.setChildrenIgnoreUpdate(true);
            water.setScaleCenter(0, 0);
            water.setScale(2);
            mScene.attachChild(water);
        }
        final Ship ship = new Ship(-mShipTexture.getWidth(), 356, mShipTexture,
                vertexBufferObjectManager, 3);

        mScene.attachChild(ship);

        final Sprite island = new Sprite(399, 254, mIslandTexture,
                vertexBufferObjectManager);

        island.setIgnoreUpdate(true);
        island.setChildrenIgnoreUpdate(true);

        mScene.attachChild(island);

        // The fire loops its 15 frames at 70 ms each.
        final AnimatedSprite fire = new AnimatedSprite(645, 328, mFireTexture,
                vertexBufferObjectManager);

        fire.animate(70);

        mScene.attachChild(fire);
    }

    /**
     * Unloads the atlas and drops all its sources, so the next texture loader starts from an empty
     * atlas. Regions from the previous set must not be drawn after this call.
     */
    private void clearTextureAtlases() {
        mTextureAtlas.unload();
        mTextureAtlas.clearTextureAtlasSources();
        System.gc();
    }

    /**
     * Adds the day images to the atlas at fixed pixel positions, then uploads them. The blank
     * 2048x2048 image is added first at (0, 0) and covers the whole atlas, and every other image
     * is placed over it. Changing an image's size means its position must still fit in the atlas.
     * The tiled regions take the column and row counts last; the waved water here is 2 by 7.
     */
    private void loadDayTextures() {
        BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this,
                        "blank_2048x2048.png", 0, 0);
        mSkyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureAtlas, this, "day/sky.jpg", 961, 5);
        mWaterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureAtlas, this, "day/water.jpg", 1139, 443);
        mWavedWaterTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this,
                        "day/waved_water.jpg", 5, 795, 2, 7);
        mIslandTexture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this, "day/island.png", 335, 5);
        mCloudsTexture = new ITiledTextureRegion[] {
                BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                        mTextureAtlas, this, "day/cloud_1.png", 5, 453, 1, 1),
                        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                mTextureAtlas, this, "day/cloud_2.png", 1040, 198, 1, 1),
                                BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                        mTextureAtlas, this, "day/cloud_3.png", 5, 198, 1, 1),
                                        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                                mTextureAtlas, this, "day/cloud_4.png", 5, 5, 1, 1) };
        mShipTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this, "day/ship.png", 335,
                        159, 1, 1);
        mPerspectiveTexture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this, "day/perspective.png",
                        1139, 622);

        // Upload happens only after every source has been added.
        mTextureAtlas.load();
    }

    /**
     * Adds the night set the same way. The comet sheet is 6 by 6 tiles (36 frames) and the fire
     * sheet is 15 by 1. Both water variants are loaded, as in the day set.
     */
    private void loadNightTextures() {

        BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this,
                        "blank_2048x2048.png", 0, 0);
        mSkyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureAtlas, this, "night/sky_moon.jpg", 335, 5);
        mIslandTexture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this, "night/island.png", 1082,
                        250);
        mCloudsTexture = new ITiledTextureRegion[] {
                BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                        mTextureAtlas, this, "night/cloud_1.png", 5, 454, 1, 1),
                        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                mTextureAtlas, this, "night/cloud_2.png", 1069, 5, 1, 1),
                                BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                        mTextureAtlas, this, "night/cloud_3.png", 5, 199, 1, 1),
                                        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                                                mTextureAtlas, this, "night/cloud_4.png", 5, 5, 1, 1) };
        mShipTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this, "night/ship.png",
                        1082, 407, 1, 1);
        mFireTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this, "night/fire.png", 5,
                        718, 15, 1);
        mCometTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this, "night/comet.png",
                        1450, 795, 6, 6);
        mWavedWaterTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(mTextureAtlas, this,
                        "night/waved_water.jpg", 5, 795, 2, 7);
        mWaterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureAtlas, this, "night/water.jpg", 1139, 454);
        mPerspectiveTexture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTextureAtlas, this,
                        "night/perspective.png", 1139, 628);
        mMoonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureAtlas, this, "night/moon.png", 1450, 1474);

        mTextureAtlas.load();
    }

    @Override
    public void onCreateScene(
            final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
                    throws IOException {

        // A black background shows wherever no sprite covers the scene.
        mScene = new Scene();
        mScene.setBackground(new Background(0, 0, 0));

        loadScene();

        // Set only after loadScene has built the scene, which lets onResume start rebuilding on
        // later resumes.
        mIsSceneFirstLoaded = true;
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }

    @Override
    public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
        // The camera width is recomputed for the new surface, then the pan is restored from the
        // saved offset. In preview the camera is centered at 720, the middle of the scene.
        final float screenRatio = (float) pWidth / pHeight;
        final float cameraWidth = SCENE_HEIGHT * screenRatio;
        mCamera.set(0, 0, cameraWidth, SCENE_HEIGHT);

        if (mIsPreview) {
            mCamera.setCenter(SCENE_WIDTH / 2, mCamera.getCenterY());
        } else {
            float center = SCENE_WIDTH * mXOffset - mCamera.getWidth()
                    * mXOffset + mCamera.getWidth() / 2;
            mCamera.setCenter(center, mCamera.getCenterY());
        }
        super.onSurfaceChanged(pGLState, pWidth, pHeight);
    }

    @Override
    protected synchronized void onResume() {
        if (mIsSceneFirstLoaded) {
            reloadScene();
        }
        super.onResume();
        if (this.isGamePaused()) {
            this.onResumeGame();
        }
    }

    @Override
    protected void onOffsetsChanged(float pXOffset, float pYOffset,
            float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
            int pYPixelOffset) {
        // A zero offset step means there are no home screens to scroll, as in the preview
        if (pXOffsetStep != 0) {
            mIsPreview = false;
        } else {
            mIsPreview = true;
        }
        mXOffset = pXOffset;
        // The center equals the offset times (scene width minus camera width) plus half the camera
        // width. With a camera width of 1275: offset 0 gives 637.5, with the left edge at 0;
        // offset 0.5 gives 720; offset 1 gives 802.5, with the right edge at 1440.
        float center = SCENE_WIDTH * mXOffset - mCamera.getWidth() * mXOffset;
        mCamera.setCenter(center + mCamera.getWidth() / 2, mCamera.getCenterY());
        super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
                pXPixelOffset, pYPixelOffset);
    }

    @Override
    public void onPopulateScene(Scene pScene,
            IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        // The scene is already fully built in onCreateScene, so nothing is added here.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Only the water toggle rebuilds the scene right away. It reuses the loaded textures,
        // since both water variants are already in the atlas. A change of time of day takes effect
        // on the next resume. The rebuild holds the engine lock so the update thread never sees
        // the scene half built.
        if (key.equals("water_animation")) {
            final EngineLock engineLock = getEngine().getEngineLock();
            engineLock.lock();
            if (mSceneTime.equals("day")) {
                clearScene();
                loadDayScene();
            }
            if (mSceneTime.equals("night")) {
                clearScene();
                loadNightScene();
            }
            engineLock.unlock();
        }
    }

}
