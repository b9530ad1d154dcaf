/*
 * Static helper that shows a one-button error dialog over whichever activity is on top of the
 * stack manager.
 */
package com.altavio.allchampion.util;

import android.app.Activity;

import com.altavio.allchampion.R;
import com.altavio.allchampion.ui.pop.AllChampionDialog;

/**
 * Shows an error message in the quiz's dialog over the top page.
 */
public class ErrorDialogUtils {

    public static void showError(String message) {
        Activity topActivity = AppActivityStackManger.getInstance().getTopActivity();
        // With no top activity the message is dropped without a dialog, so callers need no null
        // check of their own.
        if (topActivity == null) return;
        AllChampionDialog.Builder.singleDialog(topActivity).setText(message)
                .singeAction().setBackground(R.drawable.lesspopbg)
                .viewBackground(R.id.singlebtn, R.drawable.confrimbtn).build().popShow();
    }
}
