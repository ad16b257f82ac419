/*
 * Follows record start and stop to learn the current order, and sends each PCM buffer under that
 * order to CroManager.
 */
package unnamed;

import com.alibaba.security.wukong.model.CCRCRiskSample;

/**
 * Feeds the recorder's PCM to CRO risk detection for the order being recorded.
 */
public class PcmConsumer implements RecordStateListener {

    /**
     * volatile so a PCM callback sees the latest start or stop; it is null outside a recording.
     */
    public volatile String orderId;

    @Override
    public void onRecordStart(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onRecordStop(String orderId) {
        this.orderId = null;
    }

    public void onPcm(byte[] data, int length, int sampleRate) {
        // Copies just the first length bytes, so the sample owns an array sized to the valid data.
        byte[] pcm = new byte[length];
        System.arraycopy(data, 0, pcm, 0, length);
        CroManager.getInstance().detect(orderId, new CCRCRiskSample(pcm, sampleRate));
    }
}
