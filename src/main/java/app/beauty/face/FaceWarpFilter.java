package app.beauty.face;

import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;

import app.beauty.model.FaceShapeState;
import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.face.shape.warp.FaceLandmarkAligner;
import app.face.shape.warp.FaceReshaper;
import app.face.shape.warp.FaceShapeWarper;
import app.face.shape.warp.FaceWarper;
import app.face.shape.warp.WarpPoints;
import app.gl.filter.QuadDrawer;
import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * The reshape stage. warpConfig holds the shape levels; like the other stages' enabled flags,
 * changed set to true passes frames through. Each frame the first tracked face is fitted by
 * FaceLandmarkAligner, whose shape model moves the mesh points by those levels, and the frame is
 * redrawn over the moved meshes: the reshaper's face mesh, the feature mesh and, when active, the
 * contour mesh.
 */
public class FaceWarpFilter {
    public final FaceShapeState warpConfig = new FaceShapeState();
    public FaceLandmarkAligner aligner;
    public QuadDrawer copyDrawer;

    /** A copy of the frame in a new pooled texture. */
    public GLTexture copyFrame(GLTexture texture) {
        if (copyDrawer == null) {
            copyDrawer = new QuadDrawer();
        }
        GLTexture copy = RenderTargetPool.getInstance().createTexture(texture.width, texture.height);
        RenderTargetPool.getInstance().attachTexture(copy);
        copyDrawer.draw(texture.textureId, null, null);
        RenderTargetPool.getInstance().unbindFramebuffer();
        return copy;
    }

    /**
     * Takes over the caller's reference to texture. Returns it untouched when shaping is off or no
     * face is tracked; otherwise returns the warped frame.
     */
    public GLTexture applyFaceEffects(GLTexture texture) {
        PTFaceArr faces = FaceUtils.faceInfo;
        if (warpConfig.changed || faces == null || faces.faceCount == 0) {
            return texture;
        }
        if (aligner == null) {
            aligner = new FaceLandmarkAligner();
        }
        if (copyDrawer == null) {
            copyDrawer = new QuadDrawer();
        }
        // Count, then per face 4 box values and 106 points, in clip space with y up.
        float[] info = faces.getOldFaceInfo();
        float[] landmarks = Arrays.copyOfRange(info, 5, 5 + 212);
        // No preset selected (-1) reads preset 0, whose level then decides; at its default it
        // moves nothing.
        aligner.fitLandmarks(landmarks, texture.width, texture.height, Math.max(warpConfig.selectedIndex, 0),
                warpConfig.originalValues, warpConfig.currentValues);

        FaceShapeWarper model = aligner.faceModel;
        FaceReshaper reshaper = model.landmarks;
        FaceWarper mesh = model.faceMesh;
        GLTexture out = drawMesh(aligner.refiner, texture, reshaper.baseLandmarks, reshaper.normalizedPoints, reshaper.faceIndices);
        out = drawMesh(aligner.shapeFitter, out, mesh.landmarkCoords, mesh.scratchCoords, mesh.indices);
        WarpPoints contour = model.contour;
        if (contour.isActive()) {
            out = drawMesh(aligner.noseParams, out, contour.xValues, contour.yValues, contour.indices);
        }
        return out;
    }

    /**
     * Draws src over a triangle mesh: positions in clip space, texture coordinates 0..1. Parts the
     * mesh leaves uncovered keep the unwarped frame. src is released when a new texture is made.
     */
    public GLTexture drawMesh(GlProgram program, GLTexture src, float[] positions, float[] texCoords, short[] indices) {
        if (positions == null || texCoords == null || indices == null || indices.length == 0) {
            return src;
        }
        GLTexture dst = RenderTargetPool.getInstance().createTexture(src.width, src.height);
        RenderTargetPool.getInstance().attachTexture(dst);
        copyDrawer.draw(src.textureId, null, null);
        GLES20.glUseProgram(program.programId);
        program.bindTexture("inputImageTexture", src.textureId, 0);
        if (program.vertexMatrixLoc != -1) {
            GLES20.glUniformMatrix4fv(program.vertexMatrixLoc, 1, false, GlUtils2.identityMatrix, 0);
        }
        if (program.textureMatrixLoc != -1) {
            GLES20.glUniformMatrix4fv(program.textureMatrixLoc, 1, false, GlUtils2.identityMatrix, 0);
        }
        GLES20.glVertexAttribPointer(program.positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils2.toFloatBuffer(positions));
        GLES20.glEnableVertexAttribArray(program.positionLoc);
        GLES20.glVertexAttribPointer(program.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils2.toFloatBuffer(texCoords));
        GLES20.glEnableVertexAttribArray(program.texCoordLoc);
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices).position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(program.positionLoc);
        GLES20.glDisableVertexAttribArray(program.texCoordLoc);
        GLES20.glUseProgram(0);
        RenderTargetPool.getInstance().unbindFramebuffer();
        src.release();
        return dst;
    }

    public void release() {
        if (aligner != null) {
            aligner.pointBuffer.release();
            aligner.shapeFitter.release();
            aligner.refiner.release();
            aligner.frameState.release();
            aligner.poseParams.release();
            aligner.noseParams.release();
            aligner = null;
        }
        if (copyDrawer != null) {
            copyDrawer.release();
            copyDrawer = null;
        }
    }
}
