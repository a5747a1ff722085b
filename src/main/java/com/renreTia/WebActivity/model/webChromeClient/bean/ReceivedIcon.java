/*
 * Declares an empty concrete class with no members, so it defines no callback to implement.
 */
package com.renreTia.WebActivity.model.webChromeClient.bean;

public class ReceivedIcon {
}
