/*
 * Empty type used for the snackbar's listener field. It declares no methods.
 */
package com.kk.browser.ui.snackbar;

public interface SnackbarCallback {
}
