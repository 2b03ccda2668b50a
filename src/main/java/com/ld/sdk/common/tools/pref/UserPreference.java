/*
 * A single shared Preference built with the name "ld_user_preference"; the constructor is private
 * and getUserPreference returns that one instance.
 */
package com.ld.sdk.common.tools.pref;

public class UserPreference extends Preference {
    private static final UserPreference INSTANCE = new UserPreference();

    private UserPreference() {
        super("ld_user_preference");
    }

    public static UserPreference getUserPreference() {
        return INSTANCE;
    }
}
