/*
 * Plain container for the promoted NativeAd list from a server response. It is null until set.
 */
package com.app.wantoutiao.bean.ad;

import java.util.List;

public class NativedList {
    private List<NativeAd> promoteAdList;

    public List<NativeAd> getPromoteAdList() {
        return promoteAdList;
    }

    public void setPromoteAdList(List<NativeAd> promoteAdList) {
        this.promoteAdList = promoteAdList;
    }
}
