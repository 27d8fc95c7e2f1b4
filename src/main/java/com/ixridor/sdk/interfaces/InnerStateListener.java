/*
 * Open and close notifications that carry no arguments.
 */
package com.ixridor.sdk.interfaces;

public interface InnerStateListener
{
    void onOpen();
    void onClose();
}
