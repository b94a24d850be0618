package ug.go.agriculture.IrriTrackTest;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ug.go.agriculture.IrriTrackTest";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "11.3.0";
  public static final String BASE_URL = "http://203.0.113.11:801/api/IrriTracker/";
  public static final String BASE_ACDP_URL = "https://agri-portal.example/acdp/api/";
}
