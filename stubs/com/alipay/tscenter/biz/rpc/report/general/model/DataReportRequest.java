package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

// Stand-in for the security report RPC's request bean.
public class DataReportRequest {
    public String os;
    public String bizType;
    public Map<String, String> bizData;
}
