/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.app.wantoutiao.ad;

public class AdPlaceholder {
}
