/*
 * Runs one tick of the home fragment's chest countdown per message. At 0 it shows the chest state,
 * cancels and drops the timer, and requests chest type "1". Above 0 it decrements and writes the
 * remaining time as mm:ss. Negative values do nothing.
 */
package com.app.wantoutiao.view.main.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for chest countdown timer ticks.
 */
class CountdownHandler extends Handler {
    final HomeFragment fragment;

    CountdownHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if(this.fragment.chestCountdown == 0) {
            this.fragment.showChestState(true);
            if(this.fragment.chestTimer != null) {
                this.fragment.chestTimer.cancel();
                this.fragment.chestTimer = null;
            }

            this.fragment.requestChest("1");
        } else if(this.fragment.chestCountdown > 0) {
            this.fragment.chestCountdown--;
            if(this.fragment.chestText != null) {
                // Format the remaining seconds as mm:ss
                String text = "";
                if(this.fragment.chestCountdown / 60 < 10) {
                    text = text + 0;
                }

                // The count drops before formatting, so 125 shows "02:04". Minutes are not wrapped
                // into hours, so 3700 shows "61:40".
                text = text + this.fragment.chestCountdown / 60 + ":";
                if(this.fragment.chestCountdown % 3600 % 60 < 10) {
                    text = text + "0";
                }

                text = text + this.fragment.chestCountdown % 3600 % 60;
                this.fragment.chestText.setText(text);
            }
        }

    }
}
