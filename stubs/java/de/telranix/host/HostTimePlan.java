// Stand-in for the host server: a time plan that reads devices at a fixed interval.
package de.telranix.host;

import de.telranix.pasw.tm.core.api.ti.ITimeInstant;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantAccessor;
import de.telranix.pasw.tm.core.api.ti.ITimeInstantDetails;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.json.JsonObject;

/**
 * A time plan of the data file: "id", "groupName", "start" (an instant) and "intervalMinutes".
 * It triggers at the start and every interval after it.
 */
class HostTimePlan implements ITimeInstantDetails, ITimeInstantAccessor {

    private final String groupName;
    private final long startNanos;
    private final long intervalNanos;

    HostTimePlan(JsonObject data) {
        this.groupName = data.getString("groupName");
        this.startNanos = ChronoUnit.NANOS.between(Instant.EPOCH, Instant.parse(data.getString("start")));
        this.intervalNanos = TimeUnit.MINUTES.toNanos(data.getInt("intervalMinutes"));
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public <T> Optional<T> lookup(Class<T> type) {
        return type.isInstance(this) ? Optional.of(type.cast(this)) : Optional.empty();
    }

    @Override
    public Optional<ITimeInstant> getNextTriggerTime(long nanos) {
        long next = nanos < startNanos
                ? startNanos
                : startNanos + ((nanos - startNanos) / intervalNanos + 1) * intervalNanos;
        return Optional.of(() -> next);
    }
}
