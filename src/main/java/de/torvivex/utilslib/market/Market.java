package de.torvivex.utilslib.market;

/**
 * The store the app is sold in, with the address of an app's page there.
 */
public enum Market {
    GOOGLE("google", "market://details?id=");

    private final String shortName;
    private final String appPage;

    Market(String shortName, String appPage) {
        this.shortName = shortName;
        this.appPage = appPage;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAppPage(String packageName) {
        return appPage + packageName;
    }
}
