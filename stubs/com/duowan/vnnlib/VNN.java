package com.duowan.vnnlib;

/**
 * Stand-in for the VNN face-landmark SDK (a native model no registry serves). It runs no model:
 * applyFaceCpu reports the faces a run has handed to handFaces(...), as they would come from the
 * model, and no face otherwise.
 */
public class VNN {
    public static VNN_FaceFrameData[] handedFaces = new VNN_FaceFrameData[0];
    public static int nextHandle = 0;
    public static int facePoints = 278;

    public static class VNN_Image {
        public int width;
        public int height;
        public byte[] data;
        public int ori_fmt;
        public int pix_fmt;
        public int mode_fmt;
    }

    public static class VNN_FaceFrameData {
        public int faceLandmarksNum;
        public float[] faceLandmarks;
    }

    public static class VNN_FaceFrameDataArr {
        public int facesNum;
        public VNN_FaceFrameData[] facesArr = new VNN_FaceFrameData[0];
    }

    /** Input of a run: the faces (points as x,y pairs) the next frames contain. */
    public static void handFaces(float[]... landmarks) {
        VNN_FaceFrameData[] faces = new VNN_FaceFrameData[landmarks.length];
        for (int i = 0; i < landmarks.length; i++) {
            faces[i] = new VNN_FaceFrameData();
            faces[i].faceLandmarks = landmarks[i].clone();
            faces[i].faceLandmarksNum = landmarks[i].length / 2;
        }
        handedFaces = faces;
    }

    public static int createFace(String[] modelPaths) {
        return nextHandle++;
    }

    public static int destroyFace(int handle) {
        return 0;
    }

    public static int setFacePoints(int handle, int points) {
        facePoints = points;
        return 0;
    }

    public static int applyFaceCpu(int handle, VNN_Image image, VNN_FaceFrameDataArr out) {
        VNN_FaceFrameData[] faces = handedFaces;
        out.facesArr = new VNN_FaceFrameData[faces.length];
        for (int i = 0; i < faces.length; i++) {
            VNN_FaceFrameData face = new VNN_FaceFrameData();
            face.faceLandmarksNum = faces[i].faceLandmarksNum;
            face.faceLandmarks = faces[i].faceLandmarks.clone();
            out.facesArr[i] = face;
        }
        out.facesNum = faces.length;
        return 0;
    }

    /** Turns the points of every face by the given multiple of 90 degrees inside the unit square. */
    public static int processFaceResultRotate(int handle, VNN_FaceFrameDataArr arr, int rotation) {
        for (int f = 0; f < arr.facesNum; f++) {
            float[] p = arr.facesArr[f].faceLandmarks;
            for (int i = 0; i + 1 < p.length; i += 2) {
                float x = p[i], y = p[i + 1];
                switch (rotation) {
                    case 90: p[i] = 1f - y; p[i + 1] = x; break;
                    case 180: p[i] = 1f - x; p[i + 1] = 1f - y; break;
                    case 270: p[i] = y; p[i + 1] = 1f - x; break;
                    default: break;
                }
            }
        }
        return 0;
    }
}
