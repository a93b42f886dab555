package com.taltalia.base;

/**
 * Facts about the hosting app that the SDK needs, set by the app at start.
 */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();
    private String applicationId;

    public static AppEnvironment getInstance() {
        return instance;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
