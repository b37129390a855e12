package de.dalmelor.martin.gameapi;

import android.os.Build;

import java.util.Locale;

/**
 * Describes the client that sends a request: system, its version and the user's locale.
 */
public class ClientInfo {

    private String os = "android";
    private String osVersion = Build.VERSION.RELEASE;
    private String language = Locale.getDefault().getLanguage();
    private String countryCode = Locale.getDefault().getCountry();
}
