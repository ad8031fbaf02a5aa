package com.app.wantoutiao.bean;

/**
 * NativeAd 的父类
 */
public class InstallBean {
}
