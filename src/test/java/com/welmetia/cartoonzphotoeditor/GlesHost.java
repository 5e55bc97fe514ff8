package com.welmetia.cartoonzphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.RuntimeEnvironment;

/** The host reports OpenGL ES 2, which GPUImageView needs before the editor starts. */
final class GlesHost {
    private GlesHost() {
    }

    static void reportOpenGlEs2() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
    }
}
