// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity;

public interface IEntityMatcher {
    boolean matches(IEntity pEntity);
}
