package com.alibaba.android.ark;

// Stand-in for the AIM IM SDK's per-user manager and its services.
public class AIMManager {
    private final AIMConvService convService = new AIMConvService();
    private final AIMGroupService groupService = new AIMGroupService();
    private final AIMMsgService msgService = new AIMMsgService();
    private final AIMMediaService mediaService = new AIMMediaService();
    private final AIMUtService utService = new AIMUtService();
    private final AIMAuthService authService;

    AIMManager(AIMEngine engine, AIMUserId userId) {
        authService = new AIMAuthService(engine, userId, utService);
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMMediaService GetMediaService() {
        return mediaService;
    }

    public AIMAuthService GetAuthService() {
        return authService;
    }

    public AIMUtService GetUtService() {
        return utService;
    }
}
