package app.exception;

/**
 * A GL or EGL step that failed.
 */
public class GLException extends RuntimeException {
    public GLException(String message) {
        super(message);
    }
}
