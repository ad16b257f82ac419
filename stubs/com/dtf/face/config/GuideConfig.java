package com.dtf.face.config;

import android.content.Context;

import unnamed.UiConfigLoader;

// Stand-in for the DTF face SDK's guide page UI config bean: title icons as Base64 or paths, and
// the guide dialogs' colours.
public class GuideConfig {
    public String titleBackBase64;
    public String titleBackPath;
    public String titleCloseBase64;
    public String titleClosePath;
    public String dialogTitleColor;
    public String dialogMsgColor;
    public String dialogConfirmColor;
    public String dialogCancelColor;

    public String getTitleBackBase64() {
        return titleBackBase64;
    }

    public String getTitleBackPath() {
        return titleBackPath;
    }

    public String getTitleCloseBase64() {
        return titleCloseBase64;
    }

    public String getTitleClosePath() {
        return titleClosePath;
    }

    public UiConfigLoader.DialogStyle getDialogPermissionFailedConfig(Context context, int screenWidth) {
        return FaceConfig.style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogNetworkFailedConfig(Context context, int screenWidth) {
        return FaceConfig.style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogSupportFailedConfig(Context context, int screenWidth) {
        return FaceConfig.style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogExitConfig(Context context, int screenWidth, int orientation) {
        return FaceConfig.style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }
}
