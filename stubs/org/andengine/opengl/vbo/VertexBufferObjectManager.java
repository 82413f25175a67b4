// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
