package ru.vallemex.island;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
