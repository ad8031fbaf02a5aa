/*
 * Carries the result of a task request, meaning whether it was granted and the reward amounts, and
 * shows that reward to the user. getIsGetTask(String) checks the grant flag and, when it is
 * granted, calls toastTaskMsg. That method builds the message from the nonzero amounts, shows it
 * through one shared toast and plays a coin sound. The toast and sound pool are static, so every
 * instance and subclass such as ChestBean shares them. initSound has to run once before playSound
 * can make any sound.
 */
package com.app.wantoutiao.bean.infor;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.config.AppConfig;

public class GetTaskBean {

    private String isGetTask;
    private String militaryExploit;
    private String militarPay;
    private String gold;
    private String cash;

    /**
     * True only when isGetTask is exactly "1"; null, "0" or any other value reads as not granted.
     */
    public boolean getIsGetTask() {
        return TextUtils.equals("1", isGetTask);
    }

    /**
     * Shows the reward toast with the given message when the task was granted.
     */
    public boolean getIsGetTask(String tMsg) {
        boolean isGet = getIsGetTask();
        if (isGet) {
            // The toast and sound happen only on the granted path, but the boolean is returned
            // either way so callers can branch on it.
            toastTaskMsg(tMsg);
        }
        return isGet;
    }

    public void setIsGetTask(String isGetTask) {
        this.isGetTask = isGetTask;
    }

    public String getMilitaryExploit() {
        return militaryExploit;
    }

    public void setMilitaryExploit(String militaryExploit) {
        this.militaryExploit = militaryExploit;
    }

    public String getMilitarPay() {
        return militarPay;
    }

    public void setMilitarPay(String militarPay) {
        this.militarPay = militarPay;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void toastTaskMsg(String tMsg) {
        // A null message is treated as empty so the reward lines can still be shown.
        if (tMsg == null) tMsg = "";
        // A newline is always appended, so the text is never empty by the check below, and every
        // call ends in the toast and the sound.
        tMsg += "\n";
        // Amounts that are null, empty or exactly "0" are left out. For example, message "Done"
        // with militaryExploit "10" and militarPay "0" gives "Done\n +10零钱".
        if (!TextUtils.isEmpty(militaryExploit) && !TextUtils.equals(militaryExploit, "0")) {
            tMsg += " +" + militaryExploit + "零钱";
        }
        if (!TextUtils.isEmpty(militarPay) && !TextUtils.equals(militarPay, "0")) {
            tMsg += " +" + militarPay + "金币";
        }
        if (!TextUtils.isEmpty(tMsg)) {
            showRewardToast(tMsg);
            playSound();
        }
    }


    /**
     * One toast shared by all instances. It is built on first use and then reused, so later calls
     * only swap its text.
     */
    private static Toast mToast;
    /**
     * Null until initSound runs; playSound does nothing while it is null.
     */
    private static SoundPool soundPool;

    public static void initSound() {
        if (soundPool == null) {
            // Both branches give a pool of at most two streams on the system stream. API 21 and
            // later set this through the builder and audio attributes, older versions through the
            // constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(2);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
                builder.setAudioAttributes(attrBuilder.build());

                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
            }
            // Loaded once with priority 1; the null check above keeps repeat calls from building
            // or loading again.
            soundPool.load(AppApplication.getContext(), R.raw.jinbi, 1);
        }
    }

    public static void playSound() {
        if (AppConfig.soundEnabled) {
            if (soundPool != null) {
                // Plays sample id 1 at full left and right volume, priority 0, no loop, normal
                // rate, and only when sound is enabled in AppConfig.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        }
    }

    public static void showRewardToast(final String tMsg) {
        // The first call inflates the custom layout, centres the toast and sets the short
        // duration.
        if (mToast == null) {
            try {
                mToast = new Toast(AppApplication.getContext());
                View view = LayoutInflater.from(AppApplication.getContext()).inflate(R.layout.view_sign_toast, null);
                TextView textView = (TextView) view.findViewById(R.id.sign_textView);
                if (textView != null) textView.setText(tMsg);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Later calls reuse the existing view; the text changes only if both the view and its
            // text view are found.
            if (mToast.getView() != null) {
                TextView textView = (TextView) mToast.getView().findViewById(R.id.sign_textView);
                if (textView != null) textView.setText(tMsg);
            }
        }

        // Runs on both paths, so each call shows the toast again.
        mToast.show();
    }
}
