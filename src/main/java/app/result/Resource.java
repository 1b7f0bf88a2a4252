/*
 * Holds a Status plus optional data and message in final fields; equals, hashCode and toString all
 * use those three fields. The observers read status to choose between showing data and showing an
 * error message.
 */
package app.result;

import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {
    public final Status status;
    public final T data;
    public final String message;


    public Resource(Status status, T data,
                    String message) {
        // Status must be non-null; data and message may be null.
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.data = data;
        this.message = message;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Resource)) {
            return false;
        } else {
            Resource other = (Resource) object;
            // Status is compared by identity, which suffices for enum constants; data and message
            // use null-safe equality.
            if (this.status != other.status) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, other.data)) {
                return false;
            } else {
                if (!Intrinsics.areEqual((Object) this.message, (Object) other.message)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int statusHash = this.status.hashCode();
        int messageHash = 0;
        T currentData = this.data;
        // Folds with multiplier 31: with status hash s, null data and a null message, the result
        // is s*31*31 = 961s.
        int result = (statusHash * 31 + (currentData != null ? currentData.hashCode() : 0)) * 31;
        String currentMessage = this.message;
        if (currentMessage != null) {
            messageHash = currentMessage.hashCode();
        }

        return result + messageHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Resource(status=");
        builder.append(this.status);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Error factory that requires a message; data is passed through and may be null.
     */
    public static final <T> Resource<T> error(String message, T data) {
        Intrinsics.checkNotNullParameter(message, "message");
        return new Resource<>(Status.ERROR, data, message);
    }
}
