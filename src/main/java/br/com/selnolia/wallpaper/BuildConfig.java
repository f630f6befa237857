package br.com.selnolia.wallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "br.com.selnolia.wallpaper";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "0.2.0-alpha02";
  public static final String API_BASE_URL = "https://wallpaper.example/api/v1/";
  public static final String RELEASE_MANIFEST_URL = "https://wallpaper.example/downloads/latest.json";
}
