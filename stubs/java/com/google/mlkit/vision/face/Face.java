// Stand-in for ML Kit's detected face (not served).
package com.google.mlkit.vision.face;

public class Face {
    private final FaceContour outline;

    Face(FaceContour outline) {
        this.outline = outline;
    }

    /** The face outline, when the detector was asked for contours; null otherwise. */
    public FaceContour getContour(int type) {
        return type == FaceContour.FACE ? outline : null;
    }
}
