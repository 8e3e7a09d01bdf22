/*
 * Immutable pair of a value and a timestamp in a given TimeUnit. It is compared and hashed on all
 * three fields, so equal readings collapse into one entry in sets and maps.
 */
package app.schedulers;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

public final class TimedValue<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public TimedValue(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Only unit is checked for null; a null value is stored as given and is handled by equals
        // and hashCode.
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        this.unit = unit;
    }

    public long getTime() {
        return this.time;
    }

    @NonNull
    public T getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        boolean result;
        if (other instanceof app.schedulers.TimedValue) {
            app.schedulers.TimedValue timed = (app.schedulers.TimedValue) other;
            boolean matches;
            // Uses ObjectHelper.equals, so two null values match. The same instant in different
            // units, such as 1 SECONDS and 1000 MILLISECONDS, does not match.
            if (io.reactivex.internal.functions.ObjectHelper.equals(this.value, timed.value) && this.time == timed.time
                    && io.reactivex.internal.functions.ObjectHelper.equals(this.unit, timed.unit)) {
                matches = true;
            } else {
                matches = false;
            }

            result = matches;
            if (matches) {
                return result;
            }
        } else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        Object currentValue = this.value;
        int valueHash;
        if (currentValue != null) {
            valueHash = currentValue.hashCode();
        } else {
            valueHash = 0;
        }

        long currentTime = this.time;
        // For a null value and time 0 this reduces to unit.hashCode(), since both earlier terms
        // are 0.
        return (valueHash * 31 + (int)(currentTime ^ currentTime >>> 31)) * 31 + this.unit.hashCode();
    }

    /**
     * Prints, for example, Timed[time=5, unit=SECONDS, value=x] for value x at 5 seconds.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("Timed[time=");
        builder.append(this.time);
        builder.append(", unit=");
        builder.append(this.unit);
        builder.append(", value=");
        builder.append(this.value);
        builder.append("]");
        return builder.toString();
    }
}
