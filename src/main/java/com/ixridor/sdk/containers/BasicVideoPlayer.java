/*
 * Declares an empty class with no fields or methods.
 */
package com.ixridor.sdk.containers;

public class BasicVideoPlayer {

}
