/*
 * Uploads the stored UBT rows to a server in two batches: errors (levels 3 and 4) and events
 * (levels 1 and 2). For each batch, readUbtEvents queries the rows, turns each row into a
 * "keyword,level,json" string and serializes the list with JsonUtil. buildBody wraps that in a
 * hand-written multipart/form-data body, and sendToServer POSTs it synchronously with OkHttp.
 * setUbtServerUrl must be called before posting. Rows are not deleted here; the caller acts on the
 * returned result.
 */
package com.jy.carkeyuser.common.ubt;

import android.text.TextUtils;

import com.jy.carkeyuser.common.ubt.database.UBTEventTable;
import com.jy.carkeyuser.common.ubt.database.UBTEventTable_Table;
import com.jy.carkeyuser.common.utils.JsonUtil;
import com.jy.carkeyuser.connection.http.http.OkHttpFactory;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过此类上传
 */

public class UBTPostManager {
    private String ubtServerUrl;

    public static final String PREFIX = "--";
    public static final String LINEND = "\r\n";
    public static final String MULTIPART_FROM_DATA = "multipart/form-data";
    /**
     * Must match the boundary in the Content-Type header and media type set in sendToServer, or
     * the server cannot split the parts.
     */
    public static final String BOUNDARY = "AaB03x";

    /**
     * 上传的事件类型，注意：目前该值和数据库数据无关，只和服务器类型有关.
     */
    public enum EventType {
        event,
        error
    }

    private String buildBody(String json, EventType type) {
        // For an error batch the result is --AaB03x, the type header, a blank line, error, then
        // the same boundary, the content header, a blank line, the JSON, and finally --AaB03x--,
        // with each line ended by CRLF.
        String boundaryPrefix = "--" + UBTPostManager.BOUNDARY + UBTPostManager.LINEND;
        String res = boundaryPrefix;
        res += "Content-Disposition: form-data; name=\"type\"" + UBTPostManager.LINEND + UBTPostManager.LINEND;
        res += getTypeStr(type) + UBTPostManager.LINEND;

        res += boundaryPrefix;
        res += "Content-disposition: form-data; name=\"content\"" + UBTPostManager.LINEND + UBTPostManager.LINEND;
        res += json + UBTPostManager.LINEND;
        res += "--" + UBTPostManager.BOUNDARY + "--" + UBTPostManager.LINEND;
        return res;
    }

    private String getTypeStr(EventType type) {
        return type == EventType.error ? "error" : "event";
    }

    private String getString(String strVal) {
        // Null or empty values become the placeholder "unknow", so every field in the joined
        // string is non-empty.
        return TextUtils.isEmpty(strVal) ? "unknow" : strVal;
    }

    /**
     * 从数据库中读取UBTEvent信息
     *
     * @param type
     * @return
     */
    private String readUbtEvents(EventType type) {
        String res = null;
        List<UBTEventTable> ubtEvents = (type == EventType.error) ? getErrors() : getEvents();

        // With no rows the method returns null, which postEventsToServer treats as nothing to
        // send.
        if (ubtEvents != null && ubtEvents.size() > 0) {
            List<String> listBeans = new ArrayList<>();
            for (UBTEventTable temp : ubtEvents) {
                String keyWord = getString(temp.getLogKeyword());
                String content = getString(JsonUtil.toJson(UBTServerModel.convertFromTable(temp)));
                // For example, a row with keyword login and level 1 yields "login,1," followed by
                // that row's JSON.
                String str = keyWord + "," + temp.getLogLevel() + "," + content;
                listBeans.add(str);
            }
            res = JsonUtil.toJson(listBeans);
        }
        return res;
    }

    /**
     * 如果当前无数据可上传，返回true
     *
     * @return
     */
    public boolean postEventsToServer() {
        // Both batches are always attempted, errors first, because both calls are made before the
        // results are combined.
        boolean errorPosted = postEventsToServer(EventType.error);
        boolean eventPosted = postEventsToServer(EventType.event);
        return errorPosted && eventPosted;
    }

    /**
     * 上传事件，可选是event还是error
     *
     * @param type
     * @return
     */
    public boolean postEventsToServer(EventType type) {
        String bodyJson = readUbtEvents(type);

        // An empty batch counts as success, so the scheduler can still clear the table and mark
        // the day.
        if (!TextUtils.isEmpty(bodyJson)) {
            String bodyStr = buildBody(bodyJson, type);
            return sendToServer(bodyStr);
        }
        return true;
    }

    private List<UBTEventTable> getEvents() {
        // Matches rows whose loglevel is 1 or 2.
        return new Select()
                .from(UBTEventTable.class)
                .where(UBTEventTable_Table.loglevel.is(UBTEventType.UBT_TYPE_COUNT))
                .or(UBTEventTable_Table.loglevel.is(UBTEventType.UBT_TYPE_PROPERTY))
                .queryList();
    }

    private List<UBTEventTable> getErrors() {
        return new Select()
                .from(UBTEventTable.class)
                .where(UBTEventTable_Table.loglevel.is(UBTEventType.UBT_TYPE_ERROR))
                .or(UBTEventTable_Table.loglevel.is(UBTEventType.UBT_TYPE_CRASH))
                .queryList();
    }

    private boolean sendToServer(String body) {
        if (!TextUtils.isEmpty(body)) {
            final OkHttpClient mOkHttpClient = OkHttpFactory.getInstance();

            final Request.Builder builder = new Request.Builder().url(ubtServerUrl);
            builder.header("connection", "keep-alive");
            builder.addHeader("Charsert", "UTF-8");
            builder.addHeader("Content-Type", UBTPostManager.MULTIPART_FROM_DATA + ";boundary=" + UBTPostManager.BOUNDARY);
            builder.addHeader("Content-Length", String.valueOf(body.length()));

            final MediaType mediaType = MediaType.parse(UBTPostManager.MULTIPART_FROM_DATA + ";boundary=" + UBTPostManager.BOUNDARY);
            builder.post(RequestBody.create(mediaType, body));
            try {
                // 执行请求并返回是否成功
                Response response = mOkHttpClient.newCall(builder.build()).execute();
                boolean success = response.isSuccessful();
                response.body().close();
                return success;
            } catch (IOException e) {
                // A network failure reports false, which leaves the rows in place for a later
                // attempt.
                return false;
            }
        }

        return false;
    }

    public void setUbtServerUrl(String ubtServerUrl) {
        this.ubtServerUrl = ubtServerUrl;
    }
}
