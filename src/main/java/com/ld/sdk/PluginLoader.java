/*
 * Reads plugin/plugin_config.xml from the app's assets and keeps the class name and display name
 * of its first plugin element. It later instantiates that class by reflection through its
 * no-argument constructor. loadConfig must succeed before createPluginInstance returns anything
 * but null. Read, parse, lookup and constructor failures are printed and surface as null or false.
 */
package com.ld.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginLoader {
    /**
     * Created lazily in the synchronized getInstance, so all callers share one loaded config.
     */
    private static PluginLoader instance;
    private PluginConfig config;

    private PluginLoader() {

    }

    public static synchronized PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    private static String readAssetText(Context context, String path) {
        InputStreamReader isr = null;
        BufferedReader reader = null;

        try {
            isr = new InputStreamReader(context.getAssets().open(path));
            reader = new BufferedReader(isr);
            String readed;
            StringBuilder builder = new StringBuilder();
            // Lines are concatenated without the line breaks that readLine removes.
            while ((readed = reader.readLine()) != null) {
                builder.append(readed);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public Object createPluginInstance(Context ctx) {
        // Returns null until loadConfig has stored a config with a class name.
        if (config == null || config.className == null) {
            return null;
        }

        Class<?> pluginCls = null;
        try {
            // Class.forName uses this class's own loader, so the plugin class must be reachable
            // from it.
            pluginCls = Class.forName(config.className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Object pluginInstance;
        try {
            Constructor<?> cons = pluginCls.getDeclaredConstructor();
            pluginInstance = cons.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return pluginInstance;
    }

    public boolean loadConfig(Context ctx) {
        config = parsePluginConfig(ctx, "plugin/plugin_config.xml");
        // A failed parse replaces any earlier config with null.
        return config != null;
    }

    public PluginConfig parsePluginConfig(Context ctx, String path) {
        String xmlStr = readAssetText(ctx, path);
        if (xmlStr == null) {
            Log.e("LdMgUtil", "fail to load xml, " + path);
            return null;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xmlStr));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    // START_DOCUMENT shares the tag branch; getName is null at that event, so it
                    // simply breaks out.
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        if ("plugin".equals(nodeName)) {
                            PluginConfig config = new PluginConfig(this);
                            // Attributes are read by position, not by name: the first becomes the
                            // class name and the second the display name, so their order in the
                            // XML matters.
                            config.className = xmlPullParser.getAttributeValue(0);
                            config.displayName = xmlPullParser.getAttributeValue(1);

                            Log.d("LdMgUtil", "Curr Supported Plugin: "
                                    + config.displayName
                                    + "; pluginName:" + config.className);

                            // Parsing stops at the first plugin element; any later ones are
                            // ignored.
                            return config;
                        }
                    default:
                        break;
                }

                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
