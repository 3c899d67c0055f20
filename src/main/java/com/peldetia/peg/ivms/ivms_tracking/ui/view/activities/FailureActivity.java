/*
 * Shows a failure message passed in the 'msg' intent extra and offers links to register or to
 * enter a code. When the message is the renewal-not-approved text, the register link is hidden and
 * gets no handler; otherwise it opens RegisterationActivity. The enter-code link always opens
 * EnterCodeActvity.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldetia.peg.ivms.ivms_tracking.R;

public class FailureActivity extends AppCompatActivity {
    private Context context;
    private TextView msg_txt,register_txt,entercode_txt;
    /**
     * Both click handlers reuse these two fields for the intent and animation options they launch
     * with.
     */
    private Intent slideactivity;
    private Bundle bndlanimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure);
        context = this;
        // The 'msg' extra is required: without it the message is null and the equalsIgnoreCase
        // call throws.
        Intent i = getIntent();
        String message = i.getStringExtra("msg");
        msg_txt = findViewById(R.id.textView3);
        msg_txt.setText(message);
        register_txt=findViewById(R.id.register_txt);
        entercode_txt=findViewById(R.id.entercode_txt);
        // The match ignores case but must cover the whole text, so any other wording keeps the
        // register link active.
        if(message.equalsIgnoreCase("Renewal request for this device is not yet approved")){
            register_txt.setVisibility(View.GONE);
        }
        if(!message.equalsIgnoreCase("Renewal request for this device is not yet approved")) {
            register_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideactivity = new Intent(context, RegisterationActivity.class);
                    bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(slideactivity, bndlanimation);
                }
            });
        }
        entercode_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideactivity = new Intent(context, EnterCodeActvity.class);
                bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });
    }
}
