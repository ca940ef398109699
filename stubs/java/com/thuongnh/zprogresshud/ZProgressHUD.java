package com.thuongnh.zprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for ZProgressHUD, which no registry here serves: the platform's
 * progress dialog with a turning spinner, whichever spinner type is asked for.
 */
public class ZProgressHUD extends ProgressDialog {

    private ZProgressHUD(Context context) {
        super(context);
    }

    public static ZProgressHUD getInstance(Context context) {
        return new ZProgressHUD(context);
    }

    public void setSpinnerType(int spinnerType) {
        setProgressStyle(STYLE_SPINNER);
        setIndeterminate(true);
    }
}
