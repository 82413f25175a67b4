// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void dispose();
}
