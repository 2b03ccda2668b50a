package com.ld.sdk;

/**
 * Plugin entry read from the asset config: class name and display name.
 */
public class PluginConfig {
    public String className;
    public String displayName;

    final PluginLoader loader;

    public PluginConfig(PluginLoader loader) {
        this.loader = loader;
    }
}
