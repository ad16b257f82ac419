/*
 * Supplies a DataReportService whose reportData reads the gateway URL from AppConfig on every
 * call. It POSTs the request, serialised by fastjson, through a shared OkHttp client and parses
 * the reply body into a DataReportResult. The call blocks the calling thread until the reply
 * arrives. A separate static slot holds a result that callers store and read themselves.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Security data report: its RPC service posts a request as JSON to the gateway of the app setting
 * "data_report_url"; the last result is kept for the app.
 */
public class ReportUploader {

    public static final String URL_KEY = "data_report_url";

    /**
     * A single client serves all calls, so OkHttp's connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * volatile, so a result set on one thread is seen by readers on others.
     */
    private static volatile DataReportResult result;

    private final DataReportService rpcService = new DataReportService() {
        @Override
        public DataReportResult reportData(DataReportRequest request) throws Exception {
            String url = AppConfig.getInstance().getString(URL_KEY);
            // A missing setting fails the call with an IOException before any network use.
            if (url == null) {
                throw new IOException("no report gateway");
            }
            Request httpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON.toJSONString(request), MediaType.parse("application/json")))
                    .build();
            // try-with-resources closes the response and frees its connection on every path,
            // including the error throw below.
            try (Response response = CLIENT.newCall(httpRequest).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply, such as 500, fails as "HTTP 500" without its body being
                    // parsed.
                    throw new IOException("HTTP " + response.code());
                }
                return JSON.parseObject(response.body().string(), DataReportResult.class);
            }
        }
    };

    /**
     * Each ReportUploader has its own service object, but all of them share CLIENT.
     */
    public static DataReportService getRpcService(ReportUploader owner) {
        return owner.rpcService;
    }

    public static void setResult(DataReportResult value) {
        result = value;
    }

    public static DataReportResult getResult() {
        return result;
    }
}
