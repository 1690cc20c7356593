/*
 * Callbacks through which UserPresenter drives its screen: the progress popup, toasts, hiding the
 * keyboard and closing.
 */
package com.prilazo.tools.demo.present;

import android.view.View;

public interface IUserView {
    void showDialog(View view);
    void dismissDialog();
    void showToast(String message);
    void finishActivity();
    void hideSoft(View view);
}
