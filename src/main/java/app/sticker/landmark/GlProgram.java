/*
 * Base class for GL ES 2.0 programs that draw one full-screen quad. A program is compiled from two
 * source strings or two raw resources. init builds the position, texture-coordinate and matrix
 * buffers and caches the shared attribute and uniform locations. drawWithOptions then binds all of
 * these and draws a four-vertex triangle strip. Subclasses set their own uniforms either before
 * calling draw or in onPreDraw, which runs while the program is bound.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import androidx.annotation.CallSuper;

import app.render2.GlUtils2;
import app.util.misc.Helpers;

import com.weltetec.baseopengl.GlUtils;
import com.prilaren.utils.EncryptShaderUtil;

import java.nio.FloatBuffer;

public class GlProgram {
    public int programId = 0;
    /**
     * Holds a copy of the identity matrix and is uploaded as vertexMatrix.
     */
    public FloatBuffer defaultTexCoordBuffer;
    public FloatBuffer positionBuffer;
    /**
     * Uploaded as textureMatrix; it starts as the identity and is replaced by setTexCoords.
     */
    public FloatBuffer flippedTexCoordBuffer;
    /**
     * Optional source for inputTextureCoordinate2; when it is null, draw feeds that attribute from
     * texCoordBuffer.
     */
    public FloatBuffer texCoordBuffer2;
    public FloatBuffer texCoordBuffer;

    public float[] defaultTexCoords;
    public float[] positionCoords;
    public float[] flippedTexCoords;
    public float[] texCoords;
    public float[] texCoords2;

    /**
     * Passing false skips init, which leaves programId at 0 and the buffers null. draw
     * dereferences those buffers, so such a subclass must call init itself before drawing.
     */
    public GlProgram(String vertexSrc, String fragSrc, boolean isUseShader) {
        if (isUseShader) {
            this.init(vertexSrc, fragSrc);
        }
    }

    /**
     * Prepends the ENABLE_FLOAT_TEXTURE define only when GlUtils reports half-float buffer
     * support; otherwise the source is returned unchanged.
     */
    public static String withFloatHalfDefine(String src) {
        return GlUtils.isSupportHalfFloatBuffer() ? Helpers.concatStrings("#define ENABLE_FLOAT_TEXTURE\n", src) : src;
    }

    /**
     * Pass-through program: the vertex shader applies both matrices, and the fragment shader
     * copies inputImageTexture.
     */
    public GlProgram() {
        this(
                        "precision highp float;\n"
                        + "attribute vec4 position;\n"
                        + "attribute vec2 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "uniform mat4 vertexMatrix;\n"
                        + "uniform mat4 textureMatrix;\n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = vertexMatrix * position;\n"
                        + "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;"
                        + "}",
                        "precision highp float;\n"
                        + "varying vec2 textureCoordinate;"
                        + "uniform sampler2D inputImageTexture;"
                        + "void main()\n"
                        + "{\n"
                        + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "}",
                        true);
    }

    public GlProgram(int vertexRawId, int fragmentRawId) {
        this(GlUtils2.loadShaderFromRaw(vertexRawId), GlUtils2.loadShaderFromRaw(fragmentRawId), true);
    }

    public static String loadEncryptedShader(String name) {
        return EncryptShaderUtil.instance.getStringFromAsset(name);
    }

    /**
     * Looks the uniform up by name on every call, then binds texId to the given unit and points
     * the sampler at it. glUniform1i acts on the program currently in use, so
     * glUseProgram(programId) must come first.
     */
    public void bindTexture(String name, int texId, int unit) {
        int loc = GLES20.glGetUniformLocation(programId, name);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(loc, unit);
    }

    public void onPreDraw() {
    }

    public void draw() {
        this.drawWithOptions(true, false);
    }

    /**
     * clearFirst wipes the bound target to transparent black. blend uses ONE and
     * ONE_MINUS_SRC_ALPHA, the over operator for premultiplied colour, and is turned off at the
     * end only if it was turned on here.
     */
    public void drawWithOptions(boolean clearFirst, boolean blend) {
        if (clearFirst){
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // Uniforms set before this call keep their values because they are per-program state;
        // onPreDraw runs after the bind so that subclasses can add more.
        GLES20.glUseProgram(this.programId);
        this.onPreDraw();

        this.defaultTexCoordBuffer.position(0);
        // glGetUniformLocation gives -1 when the shader has no active uniform of that name, so the
        // matrix upload is skipped for such shaders.
        if (this.vertexMatrixLoc != -1) {
            GLES20.glUniformMatrix4fv(this.vertexMatrixLoc, 1, false, this.defaultTexCoordBuffer);
        }

        this.flippedTexCoordBuffer.position(0);
        if (this.textureMatrixLoc != -1) {
            GLES20.glUniformMatrix4fv(this.textureMatrixLoc, 1, false, this.flippedTexCoordBuffer);
        }

        this.positionBuffer.position(0);
        // A stride of 8 bytes is two floats per vertex. With the default arrays the quad spans
        // clip space from (-1,1) to (1,-1), and its top edge samples texture row t = 1.
        GLES20.glVertexAttribPointer(this.positionLoc, 2, GLES20.GL_FLOAT, false, 8, this.positionBuffer);

        this.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);

        this.texCoordBuffer.position(0);
        if (this.texCoord2Loc != -1) {
            if (this.texCoordBuffer2 == null) {
                this.texCoordBuffer.position(0);
                GLES20.glVertexAttribPointer(this.texCoord2Loc, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
            } else {
                this.texCoordBuffer2.position(0);
                GLES20.glVertexAttribPointer(this.texCoord2Loc, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer2);
            }
        }

        GLES20.glEnableVertexAttribArray(this.positionLoc);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        if (this.texCoord2Loc != -1) {
            GLES20.glEnableVertexAttribArray(this.texCoord2Loc);
        }

        // The count is always 4, so the position and texture arrays must each hold at least eight
        // floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);

        if (this.texCoord2Loc != -1) {
            GLES20.glDisableVertexAttribArray(this.texCoord2Loc);
        }

        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Leaves no program bound, so the next pass must bind its own.
        GLES20.glUseProgram(0);
    }

    /**
     * value must be a Float for "1f", an Integer for "1i" and a float[] for every other tag;
     * anything else makes the cast throw ClassCastException. Vector counts use integer division,
     * so a five-element array with "2fv" uploads two vec2 and drops the last value. Unknown tags
     * do nothing.
     */
    public void setUniform(int loc, String type, Object value) {
        switch (type) {
            case "1f":
                GLES20.glUniform1f(loc, (float) value);
                break;
            case "2f":
                GLES20.glUniform2f(loc, ((float[]) value)[0], ((float[]) value)[1]);
                break;
            case "3f":
                GLES20.glUniform3f(loc, ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2]);
                break;
            case "4f":
                GLES20.glUniform4f(loc, ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2], ((float[]) value)[3]);
                break;
            case "1fv":
                GLES20.glUniform1fv(loc, ((float[]) value).length, (float[]) value, 0);
                break;
            case "2fv":
                GLES20.glUniform2fv(loc, ((float[]) value).length / 2, (float[]) value, 0);
                break;
            case "3fv":
                GLES20.glUniform3fv(loc, ((float[]) value).length / 3, (float[]) value, 0);
                break;
            case "4fv":
                GLES20.glUniform4fv(loc, ((float[]) value).length / 4, (float[]) value, 0);
                break;
            case "1i":
                GLES20.glUniform1i(loc, (int) value);
                break;
            case "fv4m":
                GLES20.glUniformMatrix4fv(loc, 1, false, (float[]) value, 0);
                break;
            default: break;
        }
    }

    /**
     * Same tags and casts as setUniform, but the location is resolved by name on each call; an
     * unknown name gives -1, which GL ignores.
     */
    public void setUniformByName(String key, String type, Object value) {
        int loc;
        switch (type) {
            case "1f":
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, key), (float) value);
                break;
            case "2f":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform2f(loc, ((float[]) value)[0], ((float[]) value)[1]);
                break;
            case "3f":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform3f(loc, ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2]);
                break;
            case "4f":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform4f(loc, ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2], ((float[]) value)[3]);
                break;
            case "1fv":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform1fv(loc, ((float[]) value).length, (float[]) value, 0);
                break;
            case "2fv":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform2fv(loc, ((float[]) value).length / 2, (float[]) value, 0);
                break;
            case "3fv":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform3fv(loc, ((float[]) value).length / 3, (float[]) value, 0);
                break;
            case "4fv":
                loc = GLES20.glGetUniformLocation(programId, key);
                GLES20.glUniform4fv(loc, ((float[]) value).length / 4, (float[]) value, 0);
                break;
            case "1i":
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, key), (int) value);
                break;
            case "fv4m":
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, key), 1, false, (float[]) value, 0);
                break;
            default: break;
        }
    }

    public int vertexMatrixLoc;
    public int textureMatrixLoc;
    public int positionLoc;
    public int texCoordLoc;
    public int texCoord2Loc;

    /**
     * Missing names come back as -1; drawWithOptions checks for -1 on all of them except position
     * and inputTextureCoordinate.
     */
    public void fetchLocations() {
        this.vertexMatrixLoc = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
        this.textureMatrixLoc = GLES20.glGetUniformLocation(this.programId, "textureMatrix");
        this.positionLoc = GLES20.glGetAttribLocation(this.programId, "position");
        this.texCoordLoc = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.texCoord2Loc = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate2");
    }

    /**
     * Cloning identityMatrix keeps edits to this instance's matrices off the shared one. A program
     * is created only while programId is 0, so calling init again keeps the existing program and
     * only rebuilds buffers and locations.
     */
    @CallSuper
    public void init(String vertexSrc, String fragSrc) {
        this.positionCoords = new float[]{-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f};
        this.positionBuffer = GlUtils2.toFloatBuffer(this.positionCoords);
        this.texCoords = new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
        this.texCoordBuffer = GlUtils2.toFloatBuffer(this.texCoords);
        this.defaultTexCoords = GlUtils2.identityMatrix.clone();
        this.defaultTexCoordBuffer = GlUtils2.toFloatBuffer(this.defaultTexCoords);
        this.flippedTexCoords = GlUtils2.identityMatrix.clone();
        this.flippedTexCoordBuffer = GlUtils2.toFloatBuffer(this.flippedTexCoords);
        if (this.programId == 0) {
            this.programId = GlUtils2.createProgram(vertexSrc, fragSrc);
        }
        this.fetchLocations();
    }

    /**
     * Resetting to 0 lets a later init compile a fresh program; GL ignores a request to delete
     * program 0.
     */
    public void release() {
        GLES20.glDeleteProgram(programId);
        programId = 0;
    }

    /**
     * Replaces the textureMatrix data, which draw uploads as one 4x4 matrix, so it needs 16
     * floats.
     */
    public void setTexCoords(float[] texCoords) {
        this.flippedTexCoords = texCoords.clone();
        this.flippedTexCoordBuffer = GlUtils2.toFloatBuffer(texCoords);
    }

    /**
     * A new array of the same length as before is copied into the existing buffer, while a
     * different length allocates a new one. The arrays themselves are stored without cloning.
     */
    public void setVertexCoords(float[] newCoords, float[] newTexCoords) {
        if (positionCoords.length != newCoords.length) {
            this.positionCoords = newCoords;
            this.positionBuffer = GlUtils2.toFloatBuffer(newCoords);
        } else {
            this.positionCoords = newCoords;
            this.positionBuffer.clear();
            this.positionBuffer.put(newCoords).position(0);
        }

        if (texCoords.length != newTexCoords.length) {
            this.texCoords = newTexCoords;
            this.texCoordBuffer = GlUtils2.toFloatBuffer(newTexCoords);
        } else {
            this.texCoords = newTexCoords;
            this.texCoordBuffer.clear();
            this.texCoordBuffer.put(newTexCoords).position(0);
        }
    }

    public int getUniformLoc(String name) {
        return GLES20.glGetUniformLocation(this.programId, name);
    }

    /**
     * Copies only the first positionCoords.length floats into the buffer and ignores shorter
     * arrays; positionCoords keeps its old values.
     */
    public void updatePosition(float[] vertices) {
        if (vertices.length >= this.positionCoords.length) {
            this.positionBuffer.position(0);
            this.positionBuffer.put(vertices, 0, this.positionCoords.length);
            this.positionBuffer.position(0);
        }
    }

}
