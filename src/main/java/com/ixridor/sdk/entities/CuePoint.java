package com.ixridor.sdk.entities;

import java.io.Serializable;

/**
 * A mid-roll cue: a unique identifier and the playback second at which it fires.
 */
public class CuePoint implements Serializable {

    private final int identifier;
    private final int value;

    public CuePoint(int identifier, int value) {
        this.identifier = identifier;
        this.value = value;
    }

    public int getIdentifier() {
        return identifier;
    }

    public int getValue() {
        return value;
    }
}
