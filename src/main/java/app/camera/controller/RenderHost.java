package app.camera.controller;

/**
 * What CameraSurfaceView holds for its renderer (RenderController).
 */
public interface RenderHost {
}
