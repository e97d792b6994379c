package au.com.talretor.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
