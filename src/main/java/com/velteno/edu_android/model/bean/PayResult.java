/*
 * Built from the raw map of an Alipay result by copying the resultStatus and result entries; a
 * missing key leaves that field null. Success is a text comparison,
 * "9000".equals(getResultStatus()).
 */
package com.velteno.edu_android.model.bean;

import java.util.Map;

/**
 * description：支付宝支付结果
 */
public class PayResult {

    private String resultStatus;//9000 为支付成功
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
