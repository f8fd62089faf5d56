package air.crazy.astrole.games681;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
