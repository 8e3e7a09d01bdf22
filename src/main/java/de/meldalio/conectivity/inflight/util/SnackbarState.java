/*
 * Describes one snackbar: title and message string resources, optional text, a layout and a
 * dismiss flag. It can be written to and read from a Parcel. It is built through
 * SnackbarStateBuilder, which exposes setters only for title and message, so text stays null and
 * dismissable stays false unless the builder fields are set some other way. The layout is always
 * layout_snackbar when the builder is used, but a parceled copy keeps whatever layout value was
 * written. equals and hashCode cover all five fields, so two states with the same resources and
 * text compare equal.
 */
package de.meldalio.conectivity.inflight.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import de.meldalio.conectivity.inflight.R;

import java.util.Objects;

public class SnackbarState implements Parcelable {

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<SnackbarState> CREATOR = new Creator<SnackbarState>() {
        @Override
        public SnackbarState createFromParcel(Parcel in) {
            return new SnackbarState(in);
        }

        @Override
        public SnackbarState[] newArray(int size) {
            return new SnackbarState[size];
        }
    };

    @StringRes
    private final int titleRes;

    @StringRes
    private final int messageRes;

    private final String text;

    @LayoutRes
    private final int layoutRes;

    private final boolean dismissable;

    SnackbarState(final SnackbarStateBuilder builder) {
        titleRes = builder.titleRes;
        messageRes = builder.messageRes;
        text = builder.text;
        // The builder has no layout field, so every built state uses this one layout.
        layoutRes = R.layout.layout_snackbar;
        dismissable = builder.dismissable;
    }

    public static SnackbarStateBuilder builder() {
        return new SnackbarStateBuilder();
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getText() {
        return text;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to a plain SnackbarState.
        if (o == null || SnackbarState.class != o.getClass()) return false;
        SnackbarState that = (SnackbarState) o;
        return titleRes == that.titleRes &&
                messageRes == that.messageRes &&
                layoutRes == that.layoutRes &&
                dismissable == that.dismissable &&
                Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleRes, messageRes, text, layoutRes, dismissable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below: title,
        // message, text, layout, flag. Changing one without the other would mix up the fields.
        dest.writeInt(this.titleRes);
        dest.writeInt(this.messageRes);
        dest.writeString(this.text);
        dest.writeInt(this.layoutRes);
        // A Parcel written this way stores the boolean as one byte, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.dismissable ? (byte) 1 : (byte) 0);
    }

    protected SnackbarState(Parcel in) {
        this.titleRes = in.readInt();
        this.messageRes = in.readInt();
        this.text = in.readString();
        this.layoutRes = in.readInt();
        this.dismissable = in.readByte() != 0;
    }

    /**
     * Its constructor is package-private, so code outside this package gets a builder only through
     * SnackbarState.builder().
     */
    public static final class SnackbarStateBuilder {
        @StringRes
        private int titleRes;
        @StringRes
        private int messageRes;
        private String text;
        private boolean dismissable;

        SnackbarStateBuilder() {
        }

        public SnackbarStateBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public SnackbarStateBuilder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }
    }

}
