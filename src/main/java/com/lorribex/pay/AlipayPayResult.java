package com.lorribex.pay;

/**
 * Parses the result string returned by the Alipay PayTask:
 * resultStatus={9000};memo={...};result={...&success="true"&...}.
 * Every getter returns "" for a missing part.
 */
public class AlipayPayResult {
    private String mResultStatus = "";
    private String mMemo = "";
    private String mResult = "";

    public AlipayPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        mResultStatus = getValue(rawResult, "resultStatus", false);
        mMemo = getValue(rawResult, "memo", false);
        // result may itself hold braces, so it runs to the last closing brace.
        mResult = getValue(rawResult, "result", true);
    }

    /**
     * The text between "key={" and its closing brace; the key must open the string or follow ";".
     */
    private static String getValue(String raw, String key, boolean toLastBrace) {
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            int index = raw.indexOf(";" + prefix);
            if (index < 0) {
                return "";
            }
            start = index + 1 + prefix.length();
        }
        int end = toLastBrace ? raw.lastIndexOf('}') : raw.indexOf('}', start);
        if (end < start) {
            return "";
        }
        return raw.substring(start, end);
    }

    /**
     * The value of name="value" among the &-joined pairs of result, without quotes.
     */
    private String getResultParam(String name) {
        for (String pair : mResult.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).replace("\"", "").trim();
            }
        }
        return "";
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * trade_no when result has one, else out_trade_no.
     */
    public String getResultTradeNo() {
        String tradeNo = getResultParam("trade_no");
        return tradeNo.isEmpty() ? getResultParam("out_trade_no") : tradeNo;
    }

    public String getResultSuccess() {
        return getResultParam("success");
    }
}
