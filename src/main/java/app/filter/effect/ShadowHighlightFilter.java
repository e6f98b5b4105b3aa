/*
 * Builds a tone curve from the shadows and highlights settings and uploads it as a one-row lookup
 * texture for the fragment shader. setParam stores a clamped value and marks the curve dirty.
 * updateCurveTexture then moves two inner control points with smoothStep and checks whether the
 * five points lie on the identity line. If they do not, it samples a centripetal Catmull-Rom
 * spline through them, with computeTangent supplying phantom end points and curveSegmentY the knot
 * spacing; if they do, it writes an even ramp. The samples become RGBA bytes in a texture bound to
 * unit 1, and initLocations must run first so that the uniform locations are known.
 */
package app.filter.effect;

import android.opengl.GLES20;

import app.filter.RawShaderFilter;
import app.util.misc.Helpers;

import com.cherisher.beauty.camera.videocall.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ShadowHighlightFilter extends RawShaderFilter {
   /**
    * Last type passed to setParam, recorded even when that type matches neither parameter.
    */
   public int mode = 0;
   public int highlightsLocation;
   public int shadowsLocation;
   /**
    * Samples per unit of x: a segment of width dx gets about dx * sampleCount points, and the
    * identity ramp gets sampleCount + 1.
    */
   public int sampleCount = 1000;
   /**
    * The x and y values start equal, which is the identity line. Each rebuild overwrites index 1
    * and index 3, while the ends stay at 0 and 1.
    */
   public float[] curveX = new float[]{0.0F, 0.25F, 0.5F, 0.75F, 1.0F};
   public float[] curveY = new float[]{0.0F, 0.25F, 0.5F, 0.75F, 1.0F};
   public int pointCount = 5;
   /**
    * Sampled curve, rebuilt on each dirty update. Only pointsY reaches the texture, and pointsX
    * stays empty in the identity case.
    */
   public List<Float> pointsX = new ArrayList<>();
   public List<Float> pointsY = new ArrayList<>();
   public float highlights = 0.5F;
   public float shadows = 0.5F;
   /**
    * GL texture name for the curve, -1 until the first dirty update generates one.
    */
   public int curveTextureId = -1;
   public int curveTextureLocation;
   /**
    * Starts true so the first updateCurveTexture call builds the texture; setParam sets it again
    * whenever a value changes.
    */
   public boolean dirty = true;


   public ShadowHighlightFilter() {
      super(R.raw.pgfviuom, R.raw.shadow_highlight_fs);
   }

   @Override
   public void initLocations() {
      super.initLocations();
      this.highlightsLocation = GLES20.glGetUniformLocation(this.programId, "uHighlights");
      this.shadowsLocation = GLES20.glGetUniformLocation(this.programId, "uShadows");
      this.curveTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
      GLES20.glUseProgram(this.programId);
   }

   @Override
   public void updateCurveTexture() {
      // Everything up to the upload runs only when dirty, while the binding after this block runs
      // on every call.
      if(this.dirty) {
         GLES20.glUniform1f(this.shadowsLocation, this.highlights);
         GLES20.glUniform1f(this.highlightsLocation, this.shadows);
         this.pointsX.clear();
         this.pointsY.clear();
         // Index 1 is blended in two stages. The first uses highlights scaled over 0.5. The second
         // uses highlights minus 0.5 over the same span and passes the first result as edge0.
         // Example: highlights 0.25 gives inputs of 0.5 and then 0, since the negative value
         // clamps.
         this.curveX[1] = this.smoothStep(this.highlights, 0.21F, 0.25F, 0.5F);
         this.curveX[1] = this.smoothStep(this.highlights - 0.5F, this.curveX[1], 0.3F, 0.5F);
         this.curveY[1] = this.smoothStep(this.highlights, 0.15F, 0.25F, 0.5F);
         this.curveY[1] = this.smoothStep(this.highlights - 0.5F, this.curveY[1], 0.45F, 0.5F);
         this.curveX[3] = this.smoothStep(this.shadows, 0.71F, 0.79F, 1.0F);
         this.curveY[3] = this.smoothStep(this.shadows, 0.59F, 0.75F, 0.5F);
         this.curveY[3] = this.smoothStep(this.shadows - 0.5F, this.curveY[3], 0.87F, 0.5F);
         boolean isIdentity = true;

         // Any point whose x and y differ by at least 9e-6 rules out the identity shortcut.
         for(int index = 0; index < this.pointCount; ++index) {
            if(Math.abs(this.curveX[index] - this.curveY[index]) >= 9.0E-6D) {
               isIdentity = false;
            }
         }

         if(this.curveX[0] != 0.0F || this.curveX[this.pointCount - 1] != 1.0F) {
            isIdentity = false;
         }

         // Keeps the first two x values from coinciding, which would otherwise leave a zero-width
         // first segment.
         if(this.curveX[0] == 0.0F && this.curveX[1] == 0.0F) {
            this.curveX[1] = 0.01F;
         }

         if(this.curveX[0] == 1.0F && this.curveX[1] == 1.0F) {
            this.curveX[0] = 0.99F;
         }

         if(!isIdentity) {
            int samples = this.sampleCount;
            int count = this.pointCount;
            float[] xs = this.curveX;
            float[] ys = this.curveY;
            // Phantom points just outside both ends stand in for the missing outer neighbours of
            // the first and last segments.
            float[] tangentP0 = this.computeTangent(xs[1], ys[1], xs[0], ys[0]);
            float[] tangentLast = this.computeTangent(xs[count - 2], ys[count - 2], xs[count - 1], ys[count - 1]);

            for(int seg = 0; seg < count - 1; ++seg) {
               int next = seg + 1;
               // Rounds the segment width times sampleCount, with a minimum of 2. Example: x
               // running from 0.25 to 0.5 at 1000 samples gives 250 points, made up of the start,
               // 248 interior points and the end.
               int numSegments = Math.max((int)((xs[next] - xs[seg]) * samples + 0.5D), 2);
               float prevX = seg == 0?tangentP0[0]:xs[seg - 1];
               float prevY = seg == 0?tangentP0[1]:ys[seg - 1];
               float startX = xs[seg];
               float startY = ys[seg];
               float endX = xs[next];
               float endY = ys[next];
               // The last segment uses the phantom point, because xs[seg + 2] would be past the
               // array.
               float afterX = seg == count - 1 - 1?tangentLast[0]:xs[seg + 2];
               float afterY = seg == count - 1 - 1?tangentLast[1]:ys[seg + 2];
               // Knot values of the centripetal Catmull-Rom parameterization
               float t0 = this.curveSegmentY(0.0F, prevX, prevY, startX, startY);
               float t1 = this.curveSegmentY(t0, startX, startY, endX, endY);
               float t2 = this.curveSegmentY(t1, endX, endY, afterX, afterY);
               float span = t1 - t0;
               float step = span / (float)numSegments;
               // Start and end are added exactly, so each shared control point appears twice: once
               // as one segment's end and once as the next segment's start.
               this.pointsX.add(Float.valueOf(startX));
               this.pointsY.add(Float.valueOf(startY));
               if(startY == endY && (startY == 0.0F || startY == 1.0F)) {
                  // Flat segment at black or white: sample it linearly
                  for(int i = 1; i < numSegments - 1; ++i) {
                     float x = (float)i * step + startX;
                     if(x >= endX) {
                        break;
                     }

                     this.pointsX.add(Float.valueOf(x));
                     this.pointsY.add(Float.valueOf(startY));
                  }
               } else {
                  // Barry-Goldman evaluation of the Catmull-Rom spline
                  for(int i = 1; i < numSegments - 1; ++i) {
                     // t steps through [t0, t1), and the weights below are ratios of the distances
                     // from t to the knots 0, t0, t1 and t2.
                     float t = (float)i * step + t0;
                     float range01 = t0 - 0.0F;
                     float w1a = (t0 - t) / range01;
                     float fromStart = t - 0.0F;
                     float w1b = fromStart / range01;
                     float a1x = w1b * startX + w1a * prevX;
                     float a1y = w1b * startY + w1a * prevY;
                     float toT1 = t1 - t;
                     float w2a = toT1 / span;
                     float fromT0 = t - t0;
                     float w2b = fromT0 / span;
                     float a2x = w2b * endX + w2a * startX;
                     float a2y = w2b * endY + w2a * startY;
                     float toT2 = t2 - t;
                     float range12 = t2 - t1;
                     float w3a = toT2 / range12;
                     float w3b = (t - t1) / range12;
                     float range02 = t1 - 0.0F;
                     float wb1a = toT1 / range02;
                     float wb1b = fromStart / range02;
                     float range13 = t2 - t0;
                     float wb2a = toT2 / range13;
                     float wb2b = fromT0 / range13;
                     this.pointsX.add(Float.valueOf(((w3b * afterX + w3a * endX) * wb2b + a2x * wb2a) * w2b
                             + (wb1b * a2x + a1x * wb1a) * w2a));
                     this.pointsY.add(Float.valueOf(w2b * (wb2b * (w3b * afterY + w3a * endY) + wb2a * a2y)
                             + w2a * (wb1b * a2y + wb1a * a1y)));
                  }
               }

               this.pointsX.add(Float.valueOf(endX));
               this.pointsY.add(Float.valueOf(endY));
            }
         } else {
            // In the identity case, sampleCount + 1 evenly spaced values from 0 to 1 (1001 by
            // default) map each input to itself.
            float stepY = 1.0F / (float)this.sampleCount;

            for(int index = 0; index <= this.sampleCount; ++index) {
               this.pointsY.add(Float.valueOf((float)index * stepY));
            }
         }

         // Each sample becomes one texel with the curve value in red and alpha set to 1, so the
         // texture width equals the sample count.
         int length = this.pointsY.size() * 4;
         float[] texels = new float[length];

         for(int index = 0; index < this.pointsY.size(); ++index) {
            int base = index * 4;
            texels[base + 0] = ((Float)this.pointsY.get(index)).floatValue();
            texels[base + 1] = 0.0F;
            texels[base + 2] = 0.0F;
            texels[base + 3] = 1.0F;
         }

         // The texture is generated and its parameters set only once; later rebuilds rebind it and
         // replace its image.
         if(this.curveTextureId > -1) {
            GLES20.glBindTexture(3553, this.curveTextureId);
         } else {
            int[] textureIds = new int[]{0};
            int attempts = 0;

            // Retries generation up to ten times while GL returns the name 0.
            while(textureIds[0] == 0 && attempts < 10) {
               ++attempts;
               GLES20.glGenTextures(1, textureIds, 0);
            }

            this.curveTextureId = textureIds[0];
            GLES20.glBindTexture(3553, this.curveTextureId);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameterf(3553, 10242, 33071.0F);
            GLES20.glTexParameterf(3553, 10243, 33071.0F);
         }

         byte[] bytes = new byte[length];

         for(int index = 0; index < length; ++index) {
            // Converts by truncation, so 0.5 becomes 127 and 1.0 becomes 255.
            bytes[index] = (byte)((int)(texels[index] * 255.0F));
         }

         ByteBuffer buffer = ByteBuffer.allocateDirect(length * 2).order(ByteOrder.nativeOrder());
         buffer.put(bytes);
         buffer.position(0);
         // Uploads one row whose width is length / 4 and whose height is 1, replacing any earlier
         // image.
         GLES20.glTexImage2D(3553, 0, 6408, length / 4, 1, 0, 6408, 5121, buffer);
         GLES20.glBindTexture(3553, 0);
         if(this.curveTextureId != -1) {
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(3553, this.curveTextureId);
            GLES20.glUniform1i(this.curveTextureLocation, 1);
         }
      }

      // Rebinds the curve to unit 1 and points the sampler at it, so the shader sees the curve
      // even on calls that skip the rebuild.
      if(this.curveTextureId != -1) {
         GLES20.glActiveTexture(33985);
         GLES20.glBindTexture(3553, this.curveTextureId);
         GLES20.glUniform1i(this.curveTextureLocation, 1);
      }

   }

   /**
    * Adds to currentY the 0.375 power of Helpers.sqrtPowSum of the y difference and the squared x
    * difference. Chained calls accumulate the knots t0, t1 and t2 from 0.
    */
   public final float curveSegmentY(float currentY, float startX, float startY, float finishX, float finishY) {
      return (float)((double)currentY + Math.pow(Helpers.sqrtPowSum((double)(finishY - startY), 2.0D, Math.pow((double)(finishX - startX), 2.0D)), 0.375D));
   }

   /**
    * Divides value by startOffset and clamps the result to [0, 1] before passing it to
    * Helpers.scaleOffsetLinear with edge0 and value times edge1.
    */
   public final float smoothStep(float value, float edge0, float edge1, float startOffset) {
      value = Math.min(1.0F, Math.max(value / startOffset, 0.0F));
      return Helpers.scaleOffsetLinear(1.0F, value, edge0, value * edge1);
   }

   /**
    * Type 0 sets shadows and type 1 sets highlights, each clamped to [0, 1] and marking the curve
    * dirty; any other type changes only mode.
    */
   public void setParam(int type, float value) {
      this.mode = type;
      if(type == 0) {
         this.shadows = this.clamp(value, 0.0F, 1.0F);
         this.dirty = true;
      } else {
         if(type == 1) {
            this.highlights = this.clamp(value, 0.0F, 1.0F);
            this.dirty = true;
         }

      }
   }

   // Extrapolates a phantom end point just beyond (x1, y1), away from (x0, y0)
   public final float[] computeTangent(float x0, float y0, float x1, float y1) {
      // dx exceeds 1e-5 only for the start phantom, where x0 lies to the right. Example for the
      // end phantom: x0 0.75 and x1 1 give dx of -0.25 and extendedX of 1.0025, so y stays at y1.
      float dx = x0 - x1;
      float extendedX = x1 - 0.01F * dx;
      return new float[]{extendedX, dx > 1.0E-5F?Helpers.scaleOffsetLinear(extendedX, x1, (y0 - y1) / dx, y1):y1};
   }
}
