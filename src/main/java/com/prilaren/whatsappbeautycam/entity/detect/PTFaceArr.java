/*
 * Holds the faces found in one frame, with faceCount kept separately from the faces array, plus an
 * isTemp flag that starts true. Static factories build it from a packed float array, from a
 * SerializableMap, or as an empty set, and can convert or truncate an existing set. getFaceInfo
 * packs the faces back into the same float layout that createByFaceInfo reads, with variants that
 * scale or remap the coordinates.
 */
package com.prilaren.whatsappbeautycam.entity.detect;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.render2.AppUtils;

import java.util.Arrays;

public class PTFaceArr {

    public boolean isTemp = true;
    public final int faceCount;
    public final PTFace[] faces;

    public PTFaceArr(int faceCount, PTFace[] faces) {
        if (faces != null) {
            int length = faces.length;
        }
        this.faceCount = faceCount;
        this.faces = faces;
    }

    /**
     * Reads faces[0] through faces[faceCount-1], so faces must hold at least faceCount entries;
     * each one becomes a new 280-point face.
     */
    public static PTFaceArr convertToFaceVNN280(PTFaceArr af) {
        int faceCount = af.faceCount;
        PTFace[] newFaces = new PTFace[faceCount];
        for (int i = 0; i < faceCount; i++) {
            newFaces[i] = af.faces[i].toFaceVNN280();
        }
        return new PTFaceArr(faceCount, newFaces);
    }

    public static PTFaceArr createByFaceInfo(@NonNull float[] faceInfo) {
        int length = faceInfo.length;
        // face count, then per face 4 rect values and 212 landmark values
        int siglePts = 216;
        // Layout example: faceInfo[0]=2 gives size 433; face 1 has its rect at 217 to 220 and its
        // 212 landmark values at 221 to 432.
        int size = (int) faceInfo[0] * siglePts + 1;

        int faceCount = (int) faceInfo[0];
        PTFace[] ptFaces = new PTFace[faceCount];
        for (int i = 0; i < faceCount; i++) {
            float[] faceRect = new float[4];
            float[] landmarks = new float[212];
            float[] confidences = new float[106];
            System.arraycopy(faceInfo, 1 + 216 * i, faceRect, 0, faceRect.length);
            System.arraycopy(faceInfo, 5 + 216 * i, landmarks, 0, landmarks.length);
            // The packed input carries no confidences, so every one of the 106 points gets 1.
            Arrays.fill(confidences, 1);
            ptFaces[i] = new PTFace(PTFace.DETECT_TYPE_ST106, landmarks, faceRect, confidences);
        }
        return new PTFaceArr(faceCount, ptFaces);
    }

    public static PTFaceArr createFromSerializableMap(SerializableMap map) {
        int faceCount = map.getInt("faceCount", 0);
        PTFace[] faces = AppUtils.mapArray(
                map.getSerializableMapArray("faces"), PTFace.class, PTFace::createFromSerializableMap
        );
        // isTemp is read back from the map, replacing the default of true.
        boolean isTemp = map.getBoolean("isTemp");

        PTFaceArr faceArr = new PTFaceArr(faceCount, faces);
        faceArr.isTemp = isTemp;
        return faceArr;
    }

    public static PTFaceArr empty() {
        return new PTFaceArr(0, new PTFace[0]);
    }

    public static PTFaceArr limitTo(PTFaceArr ptFaceArr, int limitFaceCount) {
        int faceCount = ptFaceArr.faceCount;
        int newFaceCount = Math.min(ptFaceArr.faceCount, limitFaceCount);
        // Arrays.copyOf truncates shallowly and shares the PTFace objects; a limit above faceCount
        // keeps every face, and a negative limit makes copyOf throw.
        return new PTFaceArr(newFaceCount, Arrays.copyOf(ptFaceArr.faces, newFaceCount));
    }

    public void convertByRect(RectF rect) {
        if (this.faceCount <= 0) {
            return;
        }
        for (PTFace face : this.faces) {
            face.convertByRect(rect);
        }
    }

    /**
     * Returns false without writing for an index outside 0 to faceCount-1; otherwise copies 4 rect
     * values and the first 212 landmark values (106 points), so any array passed in must be at
     * least that long.
     */
    public boolean extractSingleFacePoints(int faceIndex, @Nullable float[] landmarks, @Nullable float[] faceRect) {
        if (faceIndex < 0 || faceIndex >= this.faceCount) {
            return false;
        }
        PTFace pt_face = this.faces[faceIndex];
        if (faceRect != null) {
            System.arraycopy(pt_face.faceRect, 0, faceRect, 0, 4);
        }
        if (landmarks != null) {
            System.arraycopy(pt_face.landmarks, 0, landmarks, 0, 212);
        }
        return true;
    }

    public float[] getFaceInfo(float width, float height) {
        float[] faceInfo = getFaceInfo();
        // Starting at 1 skips the count; the values then alternate x,y through each face's 4 rect
        // values and 212 landmark values, so the rect is scaled too.
        for (int i = 1, len = faceInfo.length - 1; i < len; i += 2) {
            faceInfo[i] *= width;
            faceInfo[i + 1] *= height;
        }
        return faceInfo;
    }

    public float[] getFaceInfo() {
        int size = this.faceCount * 216 + 1;
        float[] faceInfo = new float[size];
        faceInfo[0] = this.faceCount;
        for (int i = 0; i < this.faces.length; i++) {
            PTFace face = this.faces[i];
            System.arraycopy(face.faceRect, 0, faceInfo, 1 + i * 216, 4);
            System.arraycopy(face.landmarks, 0, faceInfo, 5 + i * 216, 212);
        }
        return faceInfo;
    }

    public float[] getOldFaceInfo() {
        float[] faceInfo = getFaceInfo();
        for (int i = 1, len = faceInfo.length - 1; i < len; i += 2) {
            // Maps x from 0..1 to -1..1 and flips y, e.g. x=0.25 gives -0.5 and y=0.25 gives 0.5.
            faceInfo[i] = faceInfo[i] * 2 - 1;
            faceInfo[i + 1] = 2 * (1 - faceInfo[i + 1]) - 1;
        }
        return faceInfo;
    }

    public SerializableMap toSerializableMap() {
        SerializableMap map = new SerializableMap();
        map.putInt("faceCount", this.faceCount);
        map.putSerializableMapArray("faces", AppUtils.mapArray(this.faces, SerializableMap.class, PTFace::toSerializableMap));
        // The boolean goes in through put and is read back by getBoolean in
        // createFromSerializableMap.
        map.put("isTemp", this.isTemp);
        return map;
    }
}
