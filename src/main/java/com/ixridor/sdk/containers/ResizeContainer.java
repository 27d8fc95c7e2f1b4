/*
 * Holds one SingleInnerContainer, fixed at construction, and hands it back unchanged through its
 * getter.
 */
package com.ixridor.sdk.containers;

public class ResizeContainer {
    private SingleInnerContainer singleInnerContainer;

    public ResizeContainer(SingleInnerContainer singleInnerContainer) {
        this.singleInnerContainer = singleInnerContainer;
    }

    public SingleInnerContainer getSingleInnerContainer() {
        return singleInnerContainer;
    }
}
