/*
 * A background task framed by a modal "uploading" progress dialog. onPreExecute shows the dialog
 * and doInBackground runs off the UI thread. Then onPostExecute, or onCancelled if the task was
 * cancelled, dismisses the dialog and reports the boolean outcome to the optional listener.
 */
package com.jy.carkeyuser.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jy.carkeyuser.connection.http.apirequest.GetUpLoadFilePathRequest;
import com.jy.carkeyuser.ui.view.CKProgressDialog;

public class FileUploadTask extends AsyncTask<Void, String, Boolean> {

    private CKProgressDialog ckProgressDialog;
    private OnTaskFinishedListener onTaskFinishedListener;
    private String filePathFromServer;

    private Context context;
    private String fileBase;

    public FileUploadTask(Context context, String fileBase) {
        this(context, fileBase, null);
    }

    public FileUploadTask(Context context, String fileBase, OnTaskFinishedListener onTaskFinishedListener) {
        this.context = context;
        this.fileBase = fileBase;
        ckProgressDialog = new CKProgressDialog(context, "上传中~~");
        this.onTaskFinishedListener = onTaskFinishedListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // A null or empty fileBase ends the task at once with false.
        if (TextUtils.isEmpty(fileBase)) {
            return false;
        }

        GetUpLoadFilePathRequest request = new GetUpLoadFilePathRequest();
        // The token comes from the shared preferences, and a missing token gives an empty string.
        request.setToken(SPFUtils.init(context).getString("token"));
        request.setFile(fileBase);

        return false;
    }

    @Override
    protected void onPreExecute() {
        ckProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        ckProgressDialog.dismiss();

        finished(success);
    }

    /**
     * Runs instead of onPostExecute after cancellation, so the dialog is still dismissed and the
     * listener is still told.
     */
    @Override
    protected void onCancelled(Boolean success) {
        ckProgressDialog.dismiss();

        finished(success);
    }

    /**
     * The listener is optional; the two-argument constructor passes null, so nothing is reported.
     */
    private void finished(boolean success) {
        if (onTaskFinishedListener != null) {
            onTaskFinishedListener.onFinished(filePathFromServer, success);
        }
    }

    public interface OnTaskFinishedListener {
        public void onFinished(String filePath, boolean success);
    }
}
