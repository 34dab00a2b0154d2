/*
 * Puts the video stand-in and the SDK's static state back after each Robolectric test (a shadow's
 * @Resetter is not called for shadows registered in robolectric.properties): a fresh VideoServer,
 * and the statics that would carry one test's SDK into the next (AvcCore.instance with its worker,
 * AvcCore's settings, the Network*Event singletons, SDK.core, AvcApp.instance, VideoMainActivity's
 * login fields). Registered in META-INF/services/org.robolectric.internal.ShadowProvider.
 */
package fenvifen.shadow;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class VideoServerReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        VideoServer.reset();
        Object core = get("com.fenvifen.base.AvcCore", null, "instance");
        if (core != null) {
            ExecutorService worker = (ExecutorService) get("com.fenvifen.base.AvcCore", core, "threadPool");
            if (worker != null) {
                worker.shutdownNow();
            }
        }
        set("com.fenvifen.base.AvcCore", "instance", null);
        // AvcCore's static settings, back to their declared values
        set("com.fenvifen.base.AvcCore", "AUDIO_LEVEL", 0);
        set("com.fenvifen.base.AvcCore", "ROTATION_DEFAULT", 0);
        set("com.fenvifen.base.AvcCore", "WIDTH_CAMERA", 1280);
        set("com.fenvifen.base.AvcCore", "HEIGHT_CAMERA", 720);
        set("com.fenvifen.base.AvcCore", "FRAME_RATE", 15);
        set("com.fenvifen.base.AvcCore", "BIT_RATE", 512);
        set("com.fenvifen.base.AvcCore", "WEB_PORT", 8080);
        for (String event : new String[]{"Comm", "IMS", "MMS", "DEV", "REC"}) {
            set("com.fenvifen.jni.Network" + event + "Event", "mEvent", null);
        }
        set("com.fenvifen.SDK", "core", null);
        set("com.fenvifen.base.AvcApp", "instance", null);
        set("com.fenvifen.evcall.activity.VideoMainActivity", "ip", null);
        set("com.fenvifen.evcall.activity.VideoMainActivity", "userId", null);
        set("com.fenvifen.evcall.activity.VideoMainActivity", "pwd", null);
        set("com.fenvifen.evcall.activity.VideoMainActivity", "isMuc", true);
        set("com.fenvifen.evcall.activity.VideoMainActivity", "isTcp", false);
    }

    private static Field field(String className, String name) throws Exception {
        Field f = Class.forName(className, false, VideoServerReset.class.getClassLoader()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String className, Object target, String name) {
        try {
            return field(className, name).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    private static void set(String className, String name, Object value) {
        try {
            field(className, name).set(null, value);
        } catch (ClassNotFoundException e) {
            // not loaded in this build
        } catch (Exception e) {
            throw new IllegalStateException(className + "." + name, e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
