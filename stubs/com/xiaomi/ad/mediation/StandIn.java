// Part of the stand-in for the Xiaomi ad mediation SDK, which no registry serves; no real ad is
// fetched. What its loaders share: the switch that says whether there is an ad to give, answers
// posted to the main thread as a network answer comes, and the plain ad that they show.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandIn {
    /** false: every banner, template, interstitial, reward video and splash load fails. */
    public static boolean hasAd = true;

    private static final int NO_AD = -300;

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static MMAdError noAd() {
        MMAdError error = new MMAdError(NO_AD);
        error.errorMessage = "no ad to give";
        return error;
    }

    /** A box of the given colour with the word 广告 and a close button. */
    static View box(Context context, int color, View.OnClickListener onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setBackgroundColor(color);
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.BLACK);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(onClose);
        box.addView(word);
        box.addView(close);
        return box;
    }

    /** Puts the ad into the container; its close button takes it out and runs onDismiss. */
    public static View show(ViewGroup container, int color, final Runnable onDismiss) {
        View box = box(container.getContext(), color, new View.OnClickListener() {
            @Override
            public void onClick(View close) {
                remove((View) close.getParent());
                onDismiss.run();
            }
        });
        container.addView(box);
        return box;
    }

    public static void remove(View ad) {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }

    /** Opens the ad full screen over the activity; its close button closes it and runs onClose. */
    public static void dialog(Activity activity, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(box(activity, Color.rgb(0xC8, 0xE6, 0xC9), new View.OnClickListener() {
            @Override
            public void onClick(View close) {
                dialog.dismiss();
                onClose.run();
            }
        }));
        dialog.show();
    }
}
