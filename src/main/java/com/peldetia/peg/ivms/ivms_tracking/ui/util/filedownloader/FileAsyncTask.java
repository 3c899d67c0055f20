/*
 * Saves Base64 report content to a file under the app's external files directory on a background
 * thread, with a modal progress dialog shown meanwhile. execute takes three strings in this order:
 * the Base64 content, the subfolder name and the file name. When the write finishes, the returned
 * path appears in a toast and FileDownloader.fileViewer is asked to open the report.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.filedownloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class FileAsyncTask extends AsyncTask<String, Void, String> {
    private Context context;
    private ProgressDialog dialog;

    public FileAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        // The dialog can't be cancelled, so the user waits until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    protected String doInBackground(String... params) {
        String fileContent = params[0];

        // Files in this directory belong to the app and need no storage permission.
        File storePath = context.getExternalFilesDir(null);
        String storeLocation = storePath.getAbsolutePath();
        File myDir = new File(storeLocation, params[1]);

        //Create Directory if not exist========================>
        if (!myDir.exists())
            myDir.mkdirs();

        //Create file if not exist==============================>
        String fileName = params[2];

        String reportPath = myDir.toString() + "/" + fileName;
        Log.d("STORE LOCATION --> ", reportPath);
        File reportFile = new File(myDir, fileName);
        try {
            // createNewFile returns false if the file already exists; the stream opened in
            // FileDownloader then overwrites it.
            reportFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Decode the Base64 data and write it to the file====================================>
        FileDownloader.FileDownloader(fileContent, reportFile);

        // This string becomes the result passed to onPostExecute.
        return reportPath;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPreExecute();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The viewer opens the path built from Constants_ct, not this result, so both must name
        // the same file for the new report to open.
        Toast.makeText(context, "Successfully downloaded " + " \n" + result, Toast.LENGTH_SHORT).show();

        //File Viewer Part=================================================>
        FileDownloader.fileViewer(context);

    }

}
