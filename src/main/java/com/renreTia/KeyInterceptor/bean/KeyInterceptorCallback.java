/*
 * Receives each registered key press that KeyInterceptor consumes.
 */
package com.renreTia.KeyInterceptor.bean;

import android.view.KeyEvent;

public abstract class KeyInterceptorCallback {
    public abstract boolean onKeyDown(int keyCode, KeyEvent event) ;

}
