/*
 * Carries the inputs of one verification request in public fields, set either directly or through
 * setters. Most setters return this so calls can be chained, but setFaceRect and setExtraPairs
 * return void and end a chain. The getters and setters only read and assign, with no validation.
 * Arrays, lists and the Context are stored by reference, so later changes by the caller show
 * through, and unset fields stay null or zero.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.dtf.face.config.ProtocolContent;
import com.dtf.face.network.model.OCRInfo;

import java.util.List;

public class VerifyRequest {

    public String signature;
    public String appId;
    public String bizNo;
    public String bizToken;
    /**
     * Both thresholds start at 0f and are stored as given, with no range enforced here.
     */
    public float minQuality;
    public float minScore;
    public String orderNo;
    public String baseUrl;
    public String faceToken;
    /**
     * imageData, videoData and frameData hold the caller's own arrays, so changing an array after
     * setting it also changes this request.
     */
    public byte[] imageData;
    public List<String> imageList;
    public List<String> pageList;
    public byte[] videoData;
    /**
     * Holds a strong reference to the Context for as long as this request is reachable.
     */
    public Context context;
    public List<String> actionList;
    public List<Pair<String, String>> extraPairs;
    public String locale;
    public ProtocolContent protocol;
    public byte[] frameData;
    /**
     * Starts at 0 and changes only through setRetryCount or direct assignment; nothing in this
     * class increments it.
     */
    public int retryCount = 0;
    public String accessKey;
    public String language;
    public OCRInfo ocrInfo;
    public String requestId;
    /**
     * Written by setFaceRect and read back by getFaceRect; no other member here uses it.
     */
    public Rect faceRect;

    public VerifyRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public List<Pair<String, String>> getExtraPairs() {
        return extraPairs;
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
    }

    public VerifyRequest setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public String getBizNo() {
        return bizNo;
    }

    /**
     * Returns the stored array itself, so callers that modify it also modify this request.
     */
    public byte[] getImageData() {
        return imageData;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public VerifyRequest setActionList(List<String> actionList) {
        this.actionList = actionList;
        return this;
    }

    public VerifyRequest setFrameData(byte[] frameData) {
        this.frameData = frameData;
        return this;
    }

    public VerifyRequest setProtocol(ProtocolContent protocol) {
        this.protocol = protocol;
        return this;
    }

    public VerifyRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public VerifyRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Returns void like setFaceRect, and getExtraPairs later returns this same list instance.
     */
    public void setExtraPairs(List<Pair<String, String>> extraPairs) {
        this.extraPairs = extraPairs;
    }

    public VerifyRequest setBizNo(String bizNo) {
        this.bizNo = bizNo;
        return this;
    }

    public VerifyRequest setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public float getMinQuality() {
        return minQuality;
    }

    public VerifyRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Accepts any int, including negative values, without checking.
     */
    public VerifyRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public VerifyRequest setFaceToken(String faceToken) {
        this.faceToken = faceToken;
        return this;
    }

    public VerifyRequest setVideoData(byte[] videoData) {
        this.videoData = videoData;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public VerifyRequest setImageData(byte[] imageData) {
        this.imageData = imageData;
        return this;
    }

    public VerifyRequest setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public VerifyRequest setBizToken(String bizToken) {
        this.bizToken = bizToken;
        return this;
    }

    public String getLocale() {
        return locale;
    }

    public String getRequestId() {
        return requestId;
    }

    public VerifyRequest setMinScore(float minScore) {
        this.minScore = minScore;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBizToken() {
        return bizToken;
    }

    public VerifyRequest setOcrInfo(OCRInfo ocrInfo) {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public byte[] getFrameData() {
        return frameData;
    }

    public List<String> getPageList() {
        return pageList;
    }

    public float getMinScore() {
        return minScore;
    }

    public VerifyRequest setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public VerifyRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public OCRInfo getOcrInfo() {
        return ocrInfo;
    }

    public VerifyRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public VerifyRequest acceptText(String s) {
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public VerifyRequest acceptFlag(boolean b) {
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public VerifyRequest acceptBytes(byte[] bytes) {
        return this;
    }

    public ProtocolContent getProtocol() {
        return protocol;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public VerifyRequest acceptRect(RectF rectF) {
        return this;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Chained setters apply in call order, so setting the same field twice keeps the last value.
     */
    public VerifyRequest setMinQuality(float minQuality) {
        this.minQuality = minQuality;
        return this;
    }

    public VerifyRequest setPageList(List<String> pageList) {
        this.pageList = pageList;
        return this;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
