package de.evvilia.e2n.plan.b;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
