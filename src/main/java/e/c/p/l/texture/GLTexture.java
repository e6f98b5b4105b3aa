/*
 * Wraps one GL texture name together with its size, format and sampling parameters, and counts
 * references to it. The constructors either upload a Bitmap, upload a raw Buffer, or adopt an
 * existing texture name. The uploading ones generate a name, bind it, upload, and then set LINEAR
 * parameters while the texture is still bound. retain and release adjust refCount, and release
 * calls delete when the count reaches zero, so a subclass can override delete to change what
 * happens to the last reference. Equality and hashing use only the texture name.
 */
package e.c.p.l.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import app.render2.GlUtils2;

import java.nio.Buffer;
import java.util.Objects;

public class GLTexture {
    public final int textureId;
    public final int width, height;
    public final int internalFormat, format;
    public final int type;
    public final int target, level, border;
    /**
     * Holds the parameters last set through applyParams; it stays null for textures built by the
     * adopting constructor.
     */
    public TextureParams params;
    /**
     * Every constructor starts this at 1. release deletes only at exactly 0, so releases past zero
     * make it negative without deleting again.
     */
    public int refCount;

    public GLTexture(Bitmap bitmap) {
		int[] id = { GLES30.GL_NONE };
		// Retries up to 10 times while the returned name is GL_NONE (0), which is not a usable
		// texture name; if every attempt fails, textureId stays 0.
		for (int i = 0; id[0] == GLES30.GL_NONE && i < 10; ++i) {
			GLES30.glGenTextures(1, id, 0);
		}
		textureId = id[0];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// Internal and client format both come from the Bitmap's config.
		internalFormat = format = GLUtils.getInternalFormat(bitmap);
		type = GLUtils.getType(bitmap);
		target = GLES30.GL_TEXTURE_2D;
		level = 0;
		border = 0;
		// The texture is bound before the upload and before applyParams, because both act on
		// whatever texture is bound to the target.
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(target, level, internalFormat, bitmap, type, border);
		applyParams(TextureParams.LINEAR);
		this.refCount = 1;
	}

    /**
     * Adopts an existing RGBA 2D texture name without creating or uploading anything; params stays
     * null.
     */
    public static GLTexture wrap(final int texture, final int width, final int height) {
        return new GLTexture(texture, GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }
    public GLTexture(final int texture, final int target, final int level,
            final int internalFormat, final int width, final int height, final int border,
            final int format, final int type) {
        this.textureId = texture;
        this.width = width;
        this.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.target = target;
        this.level = level;
        this.border = border;
        refCount = 1;
    }
    public GLTexture(final int target, final int level,
            final int internalFormat, final int width, final int height, final int border,
            final int format, final int type, final Buffer data)
    {
        int[] id = { GLES30.GL_NONE };
        for (int i = 0; id[0] == GLES30.GL_NONE && i < 10; ++i) {
            GLES30.glGenTextures(1, id, 0);
        }
        this.textureId = id[0];

        this.width = width;
        this.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.target = target;
        this.level = level;
        this.border = border;

        GLES30.glBindTexture(target, textureId);
        GLES30.glTexImage2D(target, level, internalFormat, width,
                height, border, format, type, data);
        applyParams(TextureParams.LINEAR);
        this.refCount = 1;
    }

    public void bind() {
        GLES30.glBindTexture(this.target, this.textureId);
    }
    /**
     * Frees the GL name whatever refCount is; release is the counted path.
     */
    public void delete() {
        int[] id = { this.textureId };
        GLES30.glDeleteTextures(1, id, 0);
    }
    public void release() {
        final int refCount = --this.refCount;
        if (refCount == 0) {
            delete();
        }
    }
    public GLTexture retain() {
        ++this.refCount;
        return this;
    }

    /**
     * The texture must already be bound to its target, because glTexParameteri changes the bound
     * texture, not textureId. A null argument falls back to LINEAR.
     */
    public void applyParams(TextureParams texParams) {
        if (texParams == null) {
            texParams = TextureParams.LINEAR;
        }
        this.params = texParams;
        GLES30.glTexParameteri(this.target, GLES30.GL_TEXTURE_MIN_FILTER, texParams.minFilter);
        GLES30.glTexParameteri(this.target, GLES30.GL_TEXTURE_MAG_FILTER, texParams.magFilter);
        GLES30.glTexParameteri(this.target, GLES30.GL_TEXTURE_WRAP_S, texParams.wrapS);
        GLES30.glTexParameteri(this.target, GLES30.GL_TEXTURE_WRAP_T, texParams.wrapT);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GLTexture)) {
            return false;
        }
        final GLTexture oT = ((GLTexture)o);
        // Two wrappers of the same GL name are equal even if their recorded sizes or formats
        // differ.
        return this.textureId == oT.textureId;
    }
    @Override
    public int hashCode() {
        return Objects.hash(new Object[] { this.textureId });
    }
    @Override
    public String toString() {
        return new StringBuilder().append("GLTexture{texture=").append(this.textureId).append(", width=").append(this.width).append(", height=").append(this.height).append(", internalformat=").append(this.internalFormat).append(", format=").append(this.format).append(", type=").append(this.type).append(", target=").append(this.target).append(", level=").append(this.level).append(", border=").append(this.border).append('}').toString();
    }
    /**
     * Single-channel GL_R8 textures go through the alpha reader, and every other internal format
     * goes through the general pixel reader.
     */
    public Bitmap toBitmap() {
        return (this.internalFormat == GLES30.GL_R8) ?
                GlUtils2.readAlphaPixelsToBitmap(
                        this.textureId, 0, 0, this.width, this.height, true) :
                GlUtils2.readPixelsToBitmap(this.textureId,
                        0, 0, this.width, this.height, true);
    }

    /**
     * Immutable sets of min/mag filters and S/T wrap modes; all three presets clamp to edge.
     */
    public static class TextureParams {
        public static final TextureParams LINEAR;
        public static final TextureParams LINEAR_MIPMAP;
        public static final TextureParams NEAREST;
        public final int minFilter;
        public final int magFilter;
        public final int wrapT;
        public final int wrapS;
        public TextureParams(final int minFilter, final int magFilter, final int wrapS, final int wrapT) {
            this.minFilter = minFilter;
            this.magFilter = magFilter;
            this.wrapS = wrapS;
            this.wrapT = wrapT;
        }
        static {
            LINEAR = new TextureParams(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
            NEAREST = new TextureParams(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
            LINEAR_MIPMAP = new TextureParams(GLES20.GL_LINEAR_MIPMAP_LINEAR,
                    GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        }
    }
}
