/*
 * Writes Base64-decoded bytes to a given file and opens a stored report in an external viewer app.
 * FileDownloader decodes and writes synchronously, so callers run it off the main thread, as
 * FileAsyncTask does. fileViewer finds the report from the folder and file names in Constants_ct
 * and picks its MIME type from the extension.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.filedownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloader {

    public static void FileDownloader(String fileContent, File reportFile) {

        try {
            FileOutputStream fos = new FileOutputStream(reportFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            try {
                Base64.encodeToString(fileContent.getBytes("UTF-8"), Base64.DEFAULT);
                // Base64.DEFAULT accepts line breaks in the input. Malformed input throws
                // IllegalArgumentException, which the IOException handler below does not catch.
                byte[] decode = Base64.decode(fileContent, Base64.DEFAULT);
                // Empty content writes nothing and leaves a zero-length file.
                if (fileContent.getBytes().length > 0) {
                    bos.write(decode);
                }
                bos.flush();
            } finally {
                // Syncing forces the bytes to storage before close, so a viewer opened afterwards
                // reads the whole file.
                fos.getFD().sync();
                bos.close();
            }
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the caller still reports success.
            Log.e("File Downloader ", "Exception in download", e);
        }

    }

    //File viewer code============================================>
    public static void fileViewer(Context context){
        File storePath = context.getExternalFilesDir(null);
        String absolutePath = storePath.getAbsolutePath();
        File path = new File(absolutePath + "/" + Constants_ct.appname_folder + "/" + Constants_ct.report_fileName);
        Intent reportIntent = new Intent();
        reportIntent.setAction(Intent.ACTION_VIEW);  // 1. action
        Uri fileUri = Uri.fromFile(path);
        // The dot is escaped because split takes a regex. "report.pdf" gives "pdf" and the PDF
        // type; any other second segment, such as in "report.xls", gets the Excel type. With no
        // dot in the name, arr has one element and arr[1] throws.
        String arr[] = Constants_ct.report_fileName.split("\\.");
        String firstWord = arr[0];   //to get first word
        String lastWord = arr[1];  //  to get last word
        Log.i("FORMAT: -->", lastWord);
        if ("pdf".equals(lastWord)) {
            reportIntent.setDataAndType(fileUri, "application/pdf"); // 2. Data and Type

        } else {
            reportIntent.setDataAndType(fileUri, "application/vnd.ms-excel"); // 2. Data and Type
        }
        try {
            reportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 3. Extra
            // The chooser lets the user pick among the apps that can view this type.
            Intent newIntent = Intent.createChooser(reportIntent,"Choose");
            context.startActivity(newIntent); // 4. Start
        } catch (ActivityNotFoundException e) {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "Please enter valid credentials", "INFORMATION");
        }
        //file viewer code end=======================================================>
    }

}
