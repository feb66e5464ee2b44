/*
 * Splits the raw SDK result on ';' and keeps the brace-wrapped value of each of three known keys;
 * other segments are dropped, and toString writes the fields back in the same form.
 */
package com.dalbelio.module.pay.data;

/**
 * Parses the string PayTask.pay returns, e.g. "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 is a finished payment; keys that are absent read as null.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0)
            return;
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; in the
            // other order its segment would take the result branch and not be parsed.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * The text between the braces of key={...}.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // The key must open the segment: "memo={ab}" gives prefix length 6 and end 8, so the value
        // is "ab"; with no closing brace the value is null.
        if (start != 0 || end < prefix.length())
            return null;
        return content.substring(prefix.length(), end);
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
