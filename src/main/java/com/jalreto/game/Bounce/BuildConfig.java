package com.jalreto.game.Bounce;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
