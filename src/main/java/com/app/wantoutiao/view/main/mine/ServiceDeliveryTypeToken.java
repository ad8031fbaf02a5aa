/*
 * Captures ArrayList of ServiceDeliveryData as a Gson type, keeping the element type that erasure
 * would drop.
 */
package com.app.wantoutiao.view.main.mine;

import com.app.wantoutiao.bean.config.ServiceDeliveryData;

import java.util.ArrayList;

class ServiceDeliveryTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ServiceDeliveryData>> {
    final MineFragment fragment;

    ServiceDeliveryTypeToken(MineFragment mineFragment) {
        fragment = mineFragment;
    }
}
