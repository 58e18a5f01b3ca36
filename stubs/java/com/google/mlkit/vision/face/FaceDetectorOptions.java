// Stand-in for ML Kit face detection options (not served).
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    /**
     * These two mode constants are private in this stub, whereas ML Kit makes CONTOUR_MODE_NONE
     * and PERFORMANCE_MODE_FAST public, so callers cannot name them here.
     */
    private static final int CONTOUR_MODE_NONE = 1, PERFORMANCE_MODE_FAST = 1;

    final int classificationMode, contourMode, performanceMode;
    final boolean tracking;

    private FaceDetectorOptions(Builder b) {
        classificationMode = b.classificationMode;
        contourMode = b.contourMode;
        performanceMode = b.performanceMode;
        tracking = b.tracking;
    }

    public static class Builder {
        private int classificationMode = CLASSIFICATION_MODE_NONE, contourMode = CONTOUR_MODE_NONE,
                performanceMode = PERFORMANCE_MODE_FAST;
        private boolean tracking;

        public Builder setClassificationMode(int mode) { classificationMode = mode; return this; }

        public Builder setContourMode(int mode) { contourMode = mode; return this; }

        public Builder setPerformanceMode(int mode) { performanceMode = mode; return this; }

        public Builder enableTracking() { tracking = true; return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(this); }
    }
}
