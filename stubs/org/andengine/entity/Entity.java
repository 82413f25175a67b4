// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class Entity implements IEntity {

    protected float mX;
    protected float mY;
    private boolean mIgnoreUpdate;
    private boolean mChildrenIgnoreUpdate;
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<Entity> mChildren = new ArrayList<>();

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    // Nothing renders in the stand-in: scale and disposal matter only to drawing and GL memory.
    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
    }

    public void setScale(final float pScale) {
    }

    public void setScaleX(final float pScaleX) {
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    public void setChildrenIgnoreUpdate(final boolean pChildrenIgnoreUpdate) {
        mChildrenIgnoreUpdate = pChildrenIgnoreUpdate;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /**
     * This stub attaches an entity that already has a parent without complaint, unlike AndEngine,
     * which throws IllegalStateException.
     */
    public void attachChild(final Entity pEntity) {
        mChildren.add(pEntity);
    }

    public void detachChildren(final IEntityMatcher pEntityMatcher) {
        mChildren.removeIf(pEntityMatcher::matches);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    @Override
    public void dispose() {
    }

    public final void onUpdate(final float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (!mChildrenIgnoreUpdate) {
            for (final Entity child : mChildren) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
