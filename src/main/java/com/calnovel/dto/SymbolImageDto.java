/*
 * Wraps one int image id that is set only at construction, since no setter exists.
 */
package com.calnovel.dto;

import java.io.Serializable;

public class SymbolImageDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private int imageId;

    public SymbolImageDto(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

}
