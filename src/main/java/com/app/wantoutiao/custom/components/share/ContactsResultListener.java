package com.app.wantoutiao.custom.components.share;

import android.os.Message;

import com.app.utils.util.ContactsLoader;

class ContactsResultListener implements ContactsLoader.ContactsCallback {
    final ShareJsBridge bridge;

    ContactsResultListener(ShareJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onContactsLoaded(String contacts) {
        Message message = Message.obtain();
        // 通讯录结果消息
        message.what = ShareJsBridge.MSG_CONTACTS_LOADED;
        message.obj = contacts;
        bridge.handler.sendMessage(message);
    }
}
