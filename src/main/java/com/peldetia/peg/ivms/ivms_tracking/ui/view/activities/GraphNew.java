/*
 * Shows a timeline chart, drawn in a WebView, of the event rows held in Constants_ct.tableArray.
 * onCreate sets up the toolbar and the locale. If rows exist, readJScontent wraps them in an HTML
 * page that loads the Google Charts timeline package, and invokeCharHtmlView enables JavaScript
 * and loads that page. The screen also offers a logout prompt.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;

public class GraphNew extends AppCompatActivity {

    private WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Constants_ct.loadLocaleLanguage(this);

        webView = findViewById(R.id.timeLine_google_View);
        // With no rows stored, the WebView is left blank.
        if (Constants_ct.tableArray != null)
            readJScontent(Constants_ct.tableArray, webView);
    }

    /**
     * The data string is pasted as it is inside addRows([...]), so it must already be JavaScript
     * row literals holding two strings and two dates each, matching the four columns. The four
     * listed colors are assigned per row label, and bar labels are hidden.
     */
    private void readJScontent(String data, WebView web) {
        String s = "<html>\n" +
                "  <head>\n" +
                "  <body bgcolor=\"#E6E6FA\">\n" +
                "    <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "      google.charts.load('current', {'packages':['timeline']});\n" +
                "      google.charts.setOnLoadCallback(drawChart);\n" +
                "      function drawChart() {\n" +
                "        var container = document.getElementById('timeline');\n" +
                "        var chart = new google.visualization.Timeline(container);\n" +
                "        var dataTable = new google.visualization.DataTable();\n" +
                "\n" +
                "        dataTable.addColumn({ type: 'string', id: 'event' });\n" +
                "        dataTable.addColumn({ type: 'string', id: 'eventtype' });\n" +
                "        dataTable.addColumn({ type: 'date', id: 'Start' });\n" +
                "        dataTable.addColumn({ type: 'date', id: 'End' });\n" +
                "        dataTable.addRows([\n" + data +
                "]);\n" +
                "\n" +
                " var options = {\n" +
                "\n" +
                "                    colors: ['#CA2B24', '#3169F5', '#f2a800','#c69c6e'],\n" +
                "\n" +
                "                    timeline: {\n" +
                "\n" +
                "                        showBarLabels:false,\n" +
                "\n" +
                "                        colorByRowLabel:true\n" +
                "\n" +
                "                    }\n" +
                "\n" +
                "                };"+
                "        chart.draw(dataTable,options);\n" +
                "      }\n" +
                "    </script>\n" +
                "  </head>\n" +
                "  <body>\n" +
                "    <div id=\"timeline\" style=\"height: 200px;\"></div>\n" +
                "  </body>\n" +
                "</html>\n";

        invokeCharHtmlView(s, web);
    }

    @SuppressLint("JavascriptInterface")
    private void invokeCharHtmlView(final String s, final WebView web) {

        // Exposes an object to page scripts under the name AndroidFunction; the object has no
        // methods, only a stored context.
        web.addJavascriptInterface(new MyJavaScriptInterface(GraphNew.this), "AndroidFunction");

        WebSettings webSettings = web.getSettings();
        // Needed for the chart loader and the drawing script to run.
        webSettings.setJavaScriptEnabled(true);
        web.getSettings().setBuiltInZoomControls(true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The asset page load is followed at once by the generated HTML. That HTML uses
                // the asset folder as its base URL, so relative references resolve against the
                // app's assets.
                web.loadUrl("file:///android_asset/g_timetinethart.htm");
                web.loadDataWithBaseURL("file:///android_asset/", s, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Holds the activity context handed in by invokeCharHtmlView.
     */
    public class MyJavaScriptInterface {

        MyJavaScriptInterface(Context c) {

            mContext = c;
        }

        Context mContext;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Takes a View so it can be bound as a layout click handler; it shows the logout confirmation
     * from LogoutMsg.
     */
    public void invokeLogoutCall(View view){

        LogoutMsg.logOutAlertMsg(this);
    }
}
