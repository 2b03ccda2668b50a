package com.qmsy.ld;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesWiringTest {
    @Test
    public void appNameComesFromTheAppResources() {
        assertEquals("SuperSDK Demo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
