/*
 * Runs one data report RPC for its owner and stores the outcome in ReportUploader's static result,
 * which every task shares, so the task that finishes last decides it.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportUploadTask implements Runnable {
    public final ReportUploader owner;
    public final DataReportRequest request;

    public ReportUploadTask(ReportUploader owner, DataReportRequest dataReportRequest) {
        this.owner = owner;
        this.request = dataReportRequest;
    }

    @Override
    public void run() {
        try {
            DataReportResult result = ReportUploader.getRpcService(owner).reportData(request);
            ReportUploader.setResult(result);
        } catch (Throwable t) {
            DataReportResult result = new DataReportResult();
            ReportUploader.setResult(result);
            ReportUploader.getResult().success = false;
            String message = ThrowableUtil.stackTraceOf(t);
            ReportUploader.getResult().resultCode = "static data rpc upload error, " + message;
        }
    }
}
