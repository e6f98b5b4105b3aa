package app.face.shape.warp;

/**
 * Brow parameters of FaceLandmarkAligner; the aligner sets none yet.
 */
public class OffsetBlurPass {
}
