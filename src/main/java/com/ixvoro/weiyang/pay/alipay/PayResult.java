/*
 * Reads the three known keys from the map returned by Alipay's payV2. Any other key is ignored,
 * and a key that is absent leaves its field null, so getResultStatus can return null.
 */
package com.ixvoro.weiyang.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus（9000 为成功）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Each value is wrapped in braces, and a missing value prints as null, as in
        // resultStatus={9000};memo={null};result={...}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
