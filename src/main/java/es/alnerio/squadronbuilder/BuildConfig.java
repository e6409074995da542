package es.alnerio.squadronbuilder;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
}
