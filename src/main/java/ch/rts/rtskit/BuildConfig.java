package ch.rts.rtskit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ch.rts.rtsinfo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rtsinfo";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "1.4.15";
  public static final boolean USE_PUSH_NOTIFICATION = true;
  public static final boolean USE_HOCKEYAPP = false;
  public static final boolean USE_PLAY_STORE = true;
}
