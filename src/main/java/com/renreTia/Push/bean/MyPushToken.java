/*
 * Declares an empty class with no fields or methods.
 */
package com.renreTia.Push.bean;

public class MyPushToken {
}
