/*
 * Names the states for capturing and uploading a face, including the state where the scene is too
 * dark to be valid.
 */
package unnamed;

public enum FaceCaptureState {

    INIT,

    FACE_CAPTURING,

    PAUSE,

    /**
     * 环境过暗导致无效
     */
    FACE_CAPTURING_DARK,

    FACE_CAPTURED,

    FACE_COMPLETED,

    UPLOADING,

    UPLOADED,

    FAILED,

    PHOTINUS,

    RET
}
