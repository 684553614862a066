/*
 * Serializable wrapper holding one level map as a two-dimensional byte array.
 */
package com.jalreto.game.Bounce.bounce;

import java.io.Serializable;

public class Data implements Serializable {

    private static final long serialVersionUID = 42L;
    public byte[][] map;

    public Data() {
    }

    public Data(byte[][] map) {
        this.map = map;
    }
}
