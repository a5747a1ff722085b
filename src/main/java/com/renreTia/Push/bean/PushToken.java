/*
 * Callback that receives a push token along with its provider type string.
 */
package com.renreTia.Push.bean;

public abstract class PushToken {
  public abstract void Callback(String tokenType,String Token);
}
