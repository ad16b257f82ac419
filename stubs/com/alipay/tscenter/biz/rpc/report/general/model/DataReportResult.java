package com.alipay.tscenter.biz.rpc.report.general.model;

// Stand-in for the security report RPC's result bean.
public class DataReportResult {
    public boolean success;
    public String resultCode;
}
