package com.ixridor.sdk.network.mraid.properties;

import java.util.Random;

/**
 * A new random number on each creation, sent as "random_number" so that no cache answers the
 * request.
 */
public class MraidRandomNumberProperty extends MraidBaseProperty {

    private static final Random RANDOM = new Random();

    private final int randomNumber;

    MraidRandomNumberProperty(int randomNumber) {
        this.randomNumber = randomNumber;
    }

    public static MraidRandomNumberProperty createWithRandomNumber() {
        return new MraidRandomNumberProperty(RANDOM.nextInt(Integer.MAX_VALUE));
    }

    @Override
    public String toGet() {
        return getKey() + "=" + randomNumber;
    }

    @Override
    public String toJson() {
        return "\"" + getKey() + "\":" + randomNumber;
    }

    @Override
    public String getKey() {
        return "random_number";
    }
}
