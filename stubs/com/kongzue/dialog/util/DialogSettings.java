// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): the dialog colour themes.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum THEME {
        LIGHT,  // white panel, dark text (the default)
        DARK    // dark panel, white text
    }
}
