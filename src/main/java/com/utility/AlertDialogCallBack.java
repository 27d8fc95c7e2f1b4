package com.utility;

/**
 * Answer of a dialog shown by DialogUtility: onSubmit for OK or Yes, onCancel for No or a
 * dismissal by Back.
 */
public interface AlertDialogCallBack {
    void onSubmit();

    void onCancel();
}
