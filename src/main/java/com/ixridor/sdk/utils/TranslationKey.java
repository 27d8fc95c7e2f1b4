/*
 * Four keys by which texts for a store-picture prompt are looked up.
 */
package com.ixridor.sdk.utils;

public enum TranslationKey {
	STORE_PICTURE_TITLE,
	STORE_PICTURE_MESSAGE,
	STORE_PICTURE_OK,
	STORE_PICTURE_CANCEL;
}
