/*
 * Text that fills one placeholder in OpenBouns.desc, together with the colour to draw it in.
 */
package com.app.wantoutiao.bean.infor;

/**
 * 替换占位符的文字和颜色
 */
public class ReplaceBean {

    private String text;
    private String color;//如 #ea1f1f

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
