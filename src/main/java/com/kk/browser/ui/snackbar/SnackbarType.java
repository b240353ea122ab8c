/*
 * Chooses the snackbar layout and whether it times out: SETTING and TOAST time out, ADVERTISE does
 * not.
 */
package com.kk.browser.ui.snackbar;

public enum SnackbarType {
    ADVERTISE,
    SETTING,
    TOAST
}
