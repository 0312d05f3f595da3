/*
 * Parses a raw payment reply once, in the constructor, and keeps only its resultStatus value.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 支付宝支付结果, 原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each ';'-separated item is checked; for resultStatus={9000} the text between the first
        // '{' and the last '}' gives "9000", and a later matching item would replace it. A null
        // input leaves resultStatus null.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus=")) {
                resultStatus = item.substring(item.indexOf('{') + 1, item.lastIndexOf('}'));
            }
        }
    }

    /**
     * "9000" 为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
