package de.meldalio.conectivity.inflight.data.remote.ibs.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a deregistration; tells whether it was the customer's last one.
 */
public class DeregisterSchema {

    @SerializedName("deletedAccount")
    private boolean deletedAccount;

    /**
     * Also false when the answer lacks the field.
     */
    public boolean isDeletedAccount() {
        return deletedAccount;
    }
}
