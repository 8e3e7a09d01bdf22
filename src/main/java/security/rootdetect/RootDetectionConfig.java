/*
 * Holds the settings for a root-detection run: an Android Context, a user ID, an alias and the set
 * of detection options. Values are collected in the nested Builder and copied into the config by
 * build(), after which the config exposes them only through getters.
 */
package security.rootdetect;

import android.content.Context;

import androidx.annotation.NonNull;

import callbacks.RootDetectionCallback;

import de.meldalio.smartcredentials.core.rootdetector.RootDetectionOption;

import java.util.Objects;
import java.util.Set;

public class RootDetectionConfig {

    private final Context context;
    private final String userId;
    private final String alias;
    private final Set<RootDetectionOption> rootDetectionOptions;


    /**
     * Reads the builder's fields at build time, so later setter calls on the same builder do not
     * change a config already built; the options set itself is shared by reference.
     */
    private RootDetectionConfig(@NonNull Builder builder) {
        context = builder.context;
        userId = builder.userId;
        alias = builder.alias;
        rootDetectionOptions = builder.rootDetectionOptions;
    }

    public String getAlias() {
        return alias;
    }

    public Context getContext() {
        return context;
    }

    public Set<RootDetectionOption> getRootDetectionOptions() {
        return rootDetectionOptions;
    }

    public String getUserId() {
        return userId;
    }

    public boolean hasRootDetectionOptions() {
        return rootDetectionOptions != null && !rootDetectionOptions.isEmpty();
    }

    public static class Builder {
        private final Context context;
        private final String userId;
        /**
         * Defaults are an empty alias and RootDetectionOption.ALL unless the setters are called.
         */
        private String alias = "";
        private RootDetectionCallback callback;
        private Set<RootDetectionOption> rootDetectionOptions = RootDetectionOption.ALL;

        public Builder(@NonNull Context context, @NonNull String userId) {
            Objects.requireNonNull(context, "Context must not be null.");
            Objects.requireNonNull(userId, "User ID must not be null.");
            this.context = context;
            this.userId = userId;
        }

        public Builder setAlias(@NonNull String alias) {
            Objects.requireNonNull(alias, "Alias must not be null.");
            this.alias = alias;
            return this;
        }

        /**
         * Accepts null or an empty set; hasRootDetectionOptions then reports false.
         */
        public Builder setRootDetectionOptions(
                Set<RootDetectionOption> rootDetectionOptions) {
            this.rootDetectionOptions = rootDetectionOptions;
            return this;
        }

        public RootDetectionConfig build() {
            return new RootDetectionConfig(this);
        }
    }
}
