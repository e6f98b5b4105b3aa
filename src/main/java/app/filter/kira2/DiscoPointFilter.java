/*
 * Draws a set of GL points, each with its own brightness attribute, through the disco-point
 * shaders over a cleared black target with blending on. Vertex positions and brightness values
 * live both as float arrays and as float buffers built by the two setters. init resolves the
 * attribute and uniform locations and fills both buffers with four default points. onPreDraw sends
 * size, scale and angle, and draw binds both buffers and issues one point per x,y pair.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

import app.util.misc.Helpers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class DiscoPointFilter extends GlProgram {
    public int brightnessAttrib;
    public float scale;
    public int scaleLocation;
    public float angle;
    public int angleLocation;
    public float width;
    public float height;
    public int sizeLocation;
    public FloatBuffer positionBuffer2;
    public FloatBuffer brightnessBuffer;
    public float[] vertexCoords;
    public float[] brightnessValues;

    public DiscoPointFilter() {
        super(R.raw.tjh_pq_disco_point_vsh, R.raw.tjh_pq_disco_point_fsh);

        this.scale = 0.3F;
        this.angle = 0.0F;
        this.width = 1.0F;
        this.height = 1.0F;
        // These arrays only seed the fields; the float buffers draw reads stay null until init
        // calls the setters, so init must run before draw.
        this.vertexCoords = new float[]{-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
        this.brightnessValues = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
    }

    @Override
    public void draw() {
        GLES20.glClearColor(0, 0, 0, 1f);
        // Clears to opaque black first, so the points are blended onto an empty frame rather than
        // onto earlier content.
        GLES20.glClear(16384);
        GLES20.glUseProgram(this.programId);
        GLES20.glEnable(3042);
        // Blending is enabled only for this draw; the two calls after glDrawArrays set the blend
        // function to (1, 0) and disable blending again, so later programs are unaffected.
        GLES20.glBlendFunc(1, 769);
        this.onPreDraw();
        ((Buffer) this.positionBuffer2).position(0);
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        // 5126 is the standard GL enum for float data; each vertex takes two floats (x, y) from
        // positionBuffer2, read from position 0 because the position is reset just above.
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 0, this.positionBuffer2);
        ((Buffer) this.brightnessBuffer).position(0);
        GLES20.glEnableVertexAttribArray(this.brightnessAttrib);
        // One float per vertex, so brightnessValues should hold one entry for each x,y pair in
        // vertexCoords; glDrawArrays uses vertexCoords.length / 2 as the count.
        GLES20.glVertexAttribPointer(this.brightnessAttrib, 1, 5126, false, 0, this.brightnessBuffer);
        // Mode 0 is GL_POINTS, one per x,y pair of vertexCoords.
        GLES20.glDrawArrays(0, 0, vertexCoords.length / 2);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.brightnessAttrib);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBlendFunc(1, 0);
        GLES20.glDisable(3042);
        GLES20.glUseProgram(0);
    }

    @Override
    public void init(String vertexCode, String fragmentCode) {
        super.init(vertexCode, fragmentCode);
        this.brightnessAttrib = GLES20.glGetAttribLocation(this.programId, "brightness");
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        this.scaleLocation = GLES20.glGetUniformLocation(programId, "scale");
        this.angleLocation = GLES20.glGetUniformLocation(programId, "angle");

        // The four corner points match the constructor defaults, with brightness 1 for each.
        this.setVertexCoords(new float[]{-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F});
        this.setBrightnessValues(new float[]{1.0F, 1.0F, 1.0F, 1.0F});
    }

    public void setBrightnessValues(float[] buffer) {
        this.brightnessValues = buffer;
        // Four bytes per float; the array is copied into a new direct buffer and rewound so the
        // next draw reads it from the start.
        this.brightnessBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(buffer.length * 4)).put(this.brightnessValues);
        ((Buffer) this.brightnessBuffer).position(0);
    }

    public void setVertexCoords(float[] vertices) {
        this.vertexCoords = vertices;
        // Replacing the coordinates also changes how many points draw emits, for example eight
        // floats give four points.
        this.positionBuffer2 = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertices.length * 4)).put(this.vertexCoords);
        ((Buffer) this.positionBuffer2).position(0);
    }

    @Override
    public void onPreDraw() {
        GLES20.glUniform2f(this.sizeLocation, this.width, this.height);
        GLES20.glUniform1f(this.scaleLocation, this.scale);
        GLES20.glUniform1f(this.angleLocation, this.angle);
        // Also binds the brightness attribute here, so onPreDraw alone leaves that attribute ready
        // for the program.
        GLES20.glEnableVertexAttribArray(this.brightnessAttrib);
        GLES20.glVertexAttribPointer(this.brightnessAttrib, 1, 5126, false, 0, this.brightnessBuffer);
    }
}
