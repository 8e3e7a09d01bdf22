/* Stand-in for the credentials SDK's root checks; each option is one real check of this device. */
package de.meldalio.smartcredentials.core.rootdetector;

import android.os.Build;

import java.io.File;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum RootDetectionOption {
    /** An su binary on one of the usual paths. */
    SU_BINARY {
        @Override
        public boolean detect() {
            for (String dir : SU_DIRS) {
                if (new File(dir, "su").exists()) {
                    return true;
                }
            }
            return false;
        }
    },
    /** A build signed with the public test keys. */
    TEST_KEYS {
        @Override
        public boolean detect() {
            return Build.TAGS != null && Build.TAGS.contains("test-keys");
        }
    },
    /** A superuser app installed in the system partition. */
    SUPERUSER_APK {
        @Override
        public boolean detect() {
            return new File("/system/app/Superuser.apk").exists();
        }
    };

    private static final String[] SU_DIRS = {"/system/bin", "/system/xbin", "/sbin", "/system/sd/xbin",
            "/system/bin/failsafe", "/data/local/xbin", "/data/local/bin", "/data/local", "/su/bin"};

    public static final Set<RootDetectionOption> ALL = Collections.unmodifiableSet(EnumSet.allOf(RootDetectionOption.class));

    public abstract boolean detect();

    /** True when any of the given checks finds root. */
    public static boolean isRooted(Set<RootDetectionOption> options) {
        for (RootDetectionOption option : options) {
            if (option.detect()) {
                return true;
            }
        }
        return false;
    }
}
