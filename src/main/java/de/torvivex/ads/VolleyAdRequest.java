/*
 * Holds the parameters of an ad request, filled in from the app's context, as Gson-annotated
 * fields. The constructor reads the package name and version code from the PackageManager. It
 * takes the size string from the AdSize and the short market name from the Market. Every value is
 * stored as a string under the JSON key given by its SerializedName.
 */
package de.torvivex.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.torvivex.ads.interfaces.AdSize;
import de.torvivex.utilslib.market.Market;

public class VolleyAdRequest {
  private static final String OPERATING_SYSTEM = "android";

  @Expose
  @SerializedName("app")
  private String packageName;

  @Expose
  @SerializedName("appVersion")
  private String appVersion;

  @Expose
  @SerializedName("os")
  private String os;

  @Expose
  @SerializedName("version")
  private String version;

  @Expose
  @SerializedName("size")
  private String size;

  @Expose
  @SerializedName("placement")
  private String placement;

  @Expose
  @SerializedName("market")
  private String market;

  public VolleyAdRequest(Context context, String placement, Market market, AdSize size, int requestVersion) {
    packageName = context.getPackageName();
    // Stored as a decimal string, so a version code of 42 becomes "42".
    appVersion = String.valueOf(appVersion(context));
    os = OPERATING_SYSTEM;
    version = String.valueOf(requestVersion);
    // Size and market must be non-null, or their accessor calls throw.
    this.size = size.size();
    this.placement = placement;
    this.market = market.getShortName();
  }

  /**
   * Looks up this app's own package info and returns its versionCode. If the package is not found,
   * it prints the stack trace and returns 0, so the request carries "0".
   */
  private int appVersion(Context context) {
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }
}
