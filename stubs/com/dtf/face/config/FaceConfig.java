package com.dtf.face.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import unnamed.UiConfigLoader;

// Stand-in for the DTF face SDK's face page UI config bean: icons as Base64 or paths, and dialog
// colours that every face dialog takes.
public class FaceConfig {
    public String noticeIconBase64;
    public String noticeIconPath;
    public String submitLoadingIconBase64;
    public String submitLoadingIconPath;
    public String exitIconBase64;
    public String exitIconPath;
    public String dialogTitleColor;
    public String dialogMsgColor;
    public String dialogConfirmColor;
    public String dialogCancelColor;
    public double dialogBgAlpha = 0.25;

    public String getNoticeIconBase64() {
        return noticeIconBase64;
    }

    public String getNoticeIconPath() {
        return noticeIconPath;
    }

    public String getSubmitLoadingIconBase64() {
        return submitLoadingIconBase64;
    }

    public String getSubmitLoadingIconPath() {
        return submitLoadingIconPath;
    }

    public String getExitIconBase64() {
        return exitIconBase64;
    }

    public String getExitIconPath() {
        return exitIconPath;
    }

    public double getDialogBgAlpha() {
        return dialogBgAlpha;
    }

    public UiConfigLoader.DialogStyle getDialogInterruptConfig(Context context, int screenWidth, int orientation) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogExitConfig(Context context, int screenWidth, int orientation) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogNetworkFailedConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogSDKErrConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogCamOpenFailedConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogArchSysFailedConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogTimeOutConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    public UiConfigLoader.DialogStyle getDialogTooManyRetriesConfig(Context context, int screenWidth) {
        return style(dialogTitleColor, dialogMsgColor, dialogConfirmColor, dialogCancelColor);
    }

    // A colour left out or unreadable stays 1, which UiConfigLoader reads as "not configured".
    static UiConfigLoader.DialogStyle style(String title, String msg, String confirm, String cancel) {
        UiConfigLoader.DialogStyle style = new UiConfigLoader.DialogStyle();
        style.titleColor = color(title);
        style.msgColor = color(msg);
        style.confirmColor = color(confirm);
        style.cancelColor = color(cancel);
        return style;
    }

    private static int color(String value) {
        try {
            return TextUtils.isEmpty(value) ? 1 : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }
}
