/*
 * Binds each DailyEventList item to a row that shows duration, distance, a formatted creation
 * time, registration number and a speedometer gauge. getView inflates a row only when no recycled
 * view is passed in, and it keeps that row's child views in a ViewHolder stored as the view's tag.
 * It then refills every field for the current item. A lastPosition field, kept across calls, picks
 * the slide-in animation: rows bound after a lower position rise from the bottom, and the others
 * drop from the top.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DailyEventList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SpeedometerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GraphAdapter extends ArrayAdapter<DailyEventList> {
    /**
     * This is the same context passed to the superclass; it is used only to load the row
     * animations.
     */
    private Context mContext;
    /**
     * Starts at -1, so the first bound row (position 0) counts as moving down and gets
     * up_from_bottom.
     */
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder{
        TextView duration,address,date,spdtxt,regNo;
        SpeedometerView speedometer;
    }
    public GraphAdapter ( ArrayList<DailyEventList> data, Context context) {
        super(context, R.layout.row_item, data);
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        DailyEventList item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.daily_event_list_item, parent, false);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.event_dur_txt);
            viewHolder.address = (TextView) convertView.findViewById(R.id.evnt_address_txt);
            viewHolder.date = (TextView) convertView.findViewById(R.id.evnt_dt_txt);
            viewHolder.regNo = (TextView) convertView.findViewById(R.id.evnt_reg_no_txt);
            viewHolder.speedometer = (SpeedometerView) convertView.findViewById(R.id.Speedometer);
            viewHolder.spdtxt = (TextView) convertView.findViewById(R.id.spdtxt);

            result=convertView;

            // The tag lets the else branch get this holder back when the view returns as
            // convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Scrolling down binds rising positions, so 5 after 4 gives up_from_bottom; scrolling
        // back, 3 after 4 gives down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;
        // Only the first space-separated token feeds the gauge, so "72 km/h" yields "72", while
        // the full text still goes to spdtxt below. If the first token is not a number,
        // Float.parseFloat throws.
        String[] spd = item.getSPEED().split(" ");
        String speed = spd[0];
        viewHolder.duration.setText(item.getEVENT_DURATION());
        viewHolder.address.setText(item.getDISTANCE());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        dateFormat.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        // CREATED_DT must be a decimal string of epoch milliseconds. It is shown in
        // Constants_ct.TIME_ZONE in 12-hour form with AM/PM, for example "05/03/2021 02:07:09 PM".
        viewHolder.date.setText(dateFormat.format(new Date(Long.parseLong(item.getCREATED_DT()))));
        viewHolder.regNo.setText(item.getREG_NO());
        viewHolder.speedometer.setSpeed(Float.parseFloat(speed));
        viewHolder.speedometer.setMajorTickStep();
        viewHolder.speedometer.setMinorTicks();
        viewHolder.speedometer.setLabelConverter(new SpeedometerView.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Gauge labels are rounded to whole numbers, so a tick at 59.6 reads "60".
                return String.valueOf((int) Math.round(progress));
            }
        });
        // The coloured bands are 30-60 green, 60-90 yellow and 90-400 red.
        viewHolder.speedometer.addColoredRange(30, 60, Color.GREEN);
        viewHolder.speedometer.addColoredRange(60, 90, Color.YELLOW);
        viewHolder.speedometer.addColoredRange(90, 400, Color.RED);
        viewHolder.spdtxt.setText(item.getSPEED());
        // Return the completed view to render on screen

        return convertView;
    }

}
