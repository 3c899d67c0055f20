/*
 * Shows a language picker dialog and switches the app locale to Arabic or English. On opening, it
 * re-applies the code saved under "Language" in the "ivms_tracking" preferences. A button press
 * saves the new code, sets the default Locale and the context's resource configuration, re-sets
 * textView2's text, and starts Dashboard with a custom animation. The static textView2 and
 * sharedpreferences fields are filled by selectLanguageAction and read by the private helpers, so
 * those helpers work only after it has run.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;

import java.util.Locale;

public class SelectLanguage {
    private static TextView textView2;
    private static SharedPreferences sharedpreferences;
    public static void selectLanguageAction(final Context switchContx){
        LayoutInflater inflater = (LayoutInflater) switchContx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(
                        R.layout.select_language_dialog, null);
        }
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(switchContx);
        dialogBuilder.setView(dialogView);
        // show() both builds and displays the dialog. Outside touches do not dismiss it, so the
        // user must pick a language or tap close.
        final AlertDialog dig= dialogBuilder.show();
        dig.setCanceledOnTouchOutside(false);
        final Button arabic = (Button) dialogView.findViewById(R.id.arabic_btn);
        final Button english = (Button) dialogView.findViewById(R.id.english_btn);
        ImageView closeSign = (ImageView) dialogView.findViewById(R.id.close);
        textView2 = (TextView) dialogView.findViewById(R.id.textView2);
        // Must be assigned before loadLocale, which reads it directly and again through
        // saveLocale.
        sharedpreferences = switchContx.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);

        // Apply the saved language
        loadLocale(switchContx);

        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
                // The locale is changed before Dashboard is started, so the new activity is
                // created under the updated configuration.
                changeLang("ar",switchContx);
                Intent popIntent = new Intent(switchContx, Dashboard.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(switchContx, R.anim.animation, R.anim.animation2).toBundle();
                switchContx.startActivity(popIntent, bndlanimation);
            }
        });
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
                changeLang("en",switchContx);
                Intent popIntent = new Intent(switchContx, Dashboard.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(switchContx, R.anim.animation, R.anim.animation2).toBundle();
                switchContx.startActivity(popIntent, bndlanimation);
            }
        });
        closeSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
            }
        });
    }
    private static void changeLang(String lang, Context cntx)
    {
        // An empty code, such as the default when nothing has been saved yet, leaves the locale
        // untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        // Saved first so that the next loadLocale re-applies the same code.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // Only the locale field of this new Configuration is set before it is passed to
        // updateConfiguration.
        Configuration config = new Configuration();
        config.locale = myLocale;
        cntx.getResources().updateConfiguration(config, cntx.getResources().getDisplayMetrics());
        updateTexts();
    }

    private static void saveLocale(String lang)
    {
        SharedPreferences.Editor editor;
        editor =   sharedpreferences.edit();
        editor.putString("Language",lang);
        // commit writes synchronously and returns only after the preference is stored.
        editor.commit();
    }

    private static void loadLocale(Context cntx)
    {
        String language =sharedpreferences.getString("Language", "");
        changeLang(language,cntx);
    }

    private static void updateTexts()
    {
        // Re-reads the string resource so the dialog text follows the locale just applied.
        textView2.setText(R.string.select_language);
    }
}
