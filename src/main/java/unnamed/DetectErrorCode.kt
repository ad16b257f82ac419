/*
 * Pairs each detection outcome with a numeric code and a user-facing message. Success is 0, face
 * and action faults use 11xx, and camera, permission, timeout and liveness faults use 41xxx.
 */
package unnamed

enum class DetectErrorCode(val code: Int, val msg: String) {
    SUCCESS(0, "成功"),
    ERROR_NO_FACE(1101, "没有检测到人脸"),
    ERROR_MORE_ONE_FACE(1102, "检测到多张人脸"),
    CODE_ERROR_MAX_RETRY_TIMES(1103, "超过最大重试次数"),
    CODE_ACTION_WRONG(1104, "动作错误"),
    ERROR_USER_CANCEL(41000, "用户取消"),
    ERROR_NO_CAMERA_PERMISSION(41002, "权限异常，未获取权限"),
    ERROR_CAMERA(41003, "相机运行中出错"),
    ERROR_NO_FACING_IMG(41005, "未获取到有效正视图片"),
    ERROR_TIMEOUT(41007, "超时"),
    ERROR_NOT_IN_CENTER(41008, "检测中人脸移出框外"),
    ERROR_NOT_LIVE(41009, "非活体"),
    ERROR_INIT_MODEL(41012, "初始化模型失败，请重试"),
    ERROR_INIT_SDK(41013, "初始化 SDK 异常"),
}
