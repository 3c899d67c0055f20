/*
 * Shows a report-type dialog with three buttons and a close icon, and each choice dismisses the
 * dialog first. The first two buttons both open DailyReportActivity and differ only in the value
 * they put in the static Constants_ct.reportTypes just before launching. The third button opens
 * RefuelAddressReport without touching that field.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.DailyReportActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.RefuelAddressReport;

public class SelectReport {
    public static void selectReportAction(final Context switchContx){
        final View dialogView = ((LayoutInflater) switchContx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(
                        R.layout.custom_report_alert, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(switchContx);
        dialogBuilder.setView(dialogView);
        final AlertDialog dig= dialogBuilder.show();
        // Touches outside do not close the dialog; only a button or the close icon does.
        dig.setCanceledOnTouchOutside(false);
        final Button daily = (Button) dialogView.findViewById(R.id.dailyreport_btn);
        final Button weekly = (Button) dialogView.findViewById(R.id.weeklyreport_btn);
        final Button monthly = (Button) dialogView.findViewById(R.id.monthreport_btn);
        ImageView closeSign = (ImageView) dialogView.findViewById(R.id.close);
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
                // Must be set before startActivity, since both report buttons launch the same
                // activity and this field is their only difference.
                Constants_ct.reportTypes= "PDO Asset Report";
                Intent popIntent = new Intent(switchContx, DailyReportActivity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(switchContx, R.anim.animation2, R.anim.animation).toBundle();
                switchContx.startActivity(popIntent, bndlanimation);
            }
        });
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
                Constants_ct.reportTypes="PDO Resource Report";
                Intent popIntent = new Intent(switchContx, DailyReportActivity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(switchContx, R.anim.animation2, R.anim.animation).toBundle();
                switchContx.startActivity(popIntent, bndlanimation);
            }
        });
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
                // reportTypes keeps whatever value an earlier choice left in it.
                Intent popIntent = new Intent(switchContx, RefuelAddressReport.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(switchContx, R.anim.animation2, R.anim.animation).toBundle();
                switchContx.startActivity(popIntent, bndlanimation);
            }
        });
        closeSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without launching anything or changing reportTypes.
                dig.dismiss();
            }
        });
    }
}
