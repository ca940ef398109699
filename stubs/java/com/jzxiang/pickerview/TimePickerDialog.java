package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for com.jzxiang.pickerview's TimePickerDialog, which no registry here serves:
 * the platform's date picker (year, month and day, the one Type) in a support-v4 DialogFragment; its confirm
 * button hands the chosen day, at midnight, in milliseconds to the callback. The wheels'
 * cyclic scrolling has no counterpart in the platform picker.
 */
public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private int themeColor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                callBack.onDateSet(TimePickerDialog.this, day.getTimeInMillis());
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onStart() {
        super.onStart();
        ((DatePickerDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(themeColor));
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
