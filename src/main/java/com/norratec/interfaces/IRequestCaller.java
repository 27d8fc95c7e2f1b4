/*
 * Supplies request keys and values as parallel arrays, paired by index.
 */
package com.norratec.interfaces;

public interface IRequestCaller {
    Object[] getKeys();
    Object[] getValues();
}
