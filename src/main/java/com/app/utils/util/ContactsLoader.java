/*
 * Reads every phone entry from the contacts provider on a new thread for each load call and passes
 * the resulting JSON text to the callback. read uses the Context stored in ContextHolder, so that
 * must be initialised first. Any exception, such as missing permission, is printed, and the rows
 * gathered so far are still returned.
 */
package com.app.utils.util;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 通讯录读取: 在后台线程读出姓名和号码, 以JSON数组 [{"name","phone"}] 回调; 没有权限时为空数组
 */
public class ContactsLoader {

    private static ContactsLoader instance;

    /**
     * 读取完成的回调(在后台线程)
     */
    public interface ContactsCallback {
        void onContactsLoaded(String contacts);
    }

    public static synchronized ContactsLoader getInstance() {
        if (instance == null) {
            instance = new ContactsLoader();
        }
        return instance;
    }

    public void load(final ContactsCallback callback) {
        // Each call starts its own thread; calls are neither queued nor merged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onContactsLoaded(read());
            }
        }).start();
    }

    private String read() {
        JsonArray contacts = new JsonArray();
        Cursor cursor = null;
        try {
            cursor = ContextHolder.getInstance().getContext().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
            // Each phone-number row produces one object, so a contact with two numbers appears
            // twice. A null cursor yields the empty array text "[]".
            while (cursor != null && cursor.moveToNext()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("name", cursor.getString(0));
                contact.addProperty("phone", cursor.getString(1));
                contacts.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts.toString();
    }
}
