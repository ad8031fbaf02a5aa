/*
 * Handles both buttons of the dialog built by showTextSizeDialog. Confirm maps the checked radio
 * button to an index 0..4, saves it and relabels textSizeValue; cancel only closes. Either way,
 * the click ends with the dialog dismissed.
 */
package com.app.wantoutiao.view.set;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.config.PushConfig;

class TextSizeDialogListener implements android.view.View.OnClickListener {

    final SetActivity activity;
    final RadioGroup group;

    TextSizeDialogListener(SetActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case com.app.wantoutiao.R.id.btn_positive:
                int sizeIndex = 0;
                // Mirrors the preselect switch in showTextSizeDialog: button1..button3 are android
                // ids, and button4 and button5 are app ids. Nothing checked (-1) or button1 falls
                // to the default of 0. For example, checking button4 stores 3 and shows
                // textSizeOptions[3].
                switch (group.getCheckedRadioButtonId()) {
                    case com.app.wantoutiao.R.id.button4:
                        sizeIndex = 3;
                        break;
                    case com.app.wantoutiao.R.id.button5:
                        sizeIndex = 4;
                        break;
                    case android.R.id.button2:
                        sizeIndex = 1;
                        break;
                    case android.R.id.button3:
                        sizeIndex = 2;
                        break;
                    default:
                        sizeIndex = 0;
                        break;
                }
                // The index is persisted and also kept in PushConfig.textSizeIndex, which
                // showTextSizeDialog reads to preselect next time.
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt(PrefKeys.textSizeKey, sizeIndex);
                editor.commit();
                PushConfig.textSizeIndex = sizeIndex;
                // textSizeOptions is indexed by the same value, so its five labels must stay in
                // button order.
                activity.textSizeValue.setText(activity.textSizeOptions[PushConfig.textSizeIndex]);
                break;
            case com.app.wantoutiao.R.id.btn_negative:
                if (activity.textSizeDialog != null) {
                    try {
                        activity.textSizeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Reached after both branches, so confirm also closes the dialog; a failing dismiss is
        // only logged.
        if (activity.textSizeDialog != null) {
            try {
                activity.textSizeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
