/*
 * Retrofit declaration of customer endpoints keyed by app id and customer id. It covers
 * registration status, the voucher attribute list, single attributes, adding vouchers, and
 * deleting a customer, a registration or a voucher. Methods returning Call run only when the
 * caller executes or enqueues them. The two voucher deletions return an RxJava Completable, which
 * signals only completion or error.
 */
package remote;

import de.meldalio.conectivity.inflight.data.remote.ibs.response.DeregisterSchema;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.RegistrationStatus;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;

import java.util.List;

import io.reactivex.Completable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoucherApi {

    @GET("{appId}/customers/{customerId}/registrationstatus")
    Call<List<RegistrationStatus>> registrationStatusSync(@Path("appId") String appId, @Path("customerId") String customerId);

    @GET("{appId}/customers/{customerId}/attributes/")
    Call<VoucherList> getVouchersSync(@Path("appId") String appId, @Path("customerId") String customerId);

    /**
     * Reads the attribute named FreeVoucherAdded into VoucherAdded, whose 'added' field holds the
     * value as a string.
     */
    @GET("{appId}/customers/{customerId}/attributes/FreeVoucherAdded/")
    Call<VoucherAdded> checkIfFreeVoucherWasAdded(@Path("appId") String appId,
                                                                     @Path("customerId") String customerId);

    /**
     * voucherCode fills the attribute path segment, so this reads any single attribute by name.
     */
    @GET("{appId}/customers/{customerId}/attributes/{voucherCode}/")
    Call<VoucherCode> getVoucher(@Path("appId") String appId, @Path("customerId") String customerId,
                                 @Path("voucherCode") String voucherCode);

    /**
     * Posts the whole VoucherList to the same attributes path that getVouchersSync reads.
     */
    @POST("{appId}/customers/{customerId}/attributes/")
    Call<Void> addVoucherSync(@Path("appId") String appId, @Path("customerId") String customerId,
                              @Body VoucherList voucherBody);

    @DELETE("{appId}/customers/{customerId}")
    Call<Void> deleteCustomerSync(@Path("appId") String appId, @Path("customerId") String customerId);

    @DELETE("{appId}/customers/{customerId}/registrations/{registrationId}")
    Call<DeregisterSchema> deregisterSync(@Path("appId") String appId, @Path("customerId") String customerId,
                                      @Path("registrationId") String registrationId);

    /**
     * The two deletions differ only in path: deleteVoucherKey removes under attributes/vouchers/,
     * and deleteVoucher removes the attribute directly under attributes/.
     */
    @DELETE("{appId}/customers/{customerId}/attributes/vouchers/{voucherCode}/")
    Completable deleteVoucherKey(@Path("appId") String appId, @Path("customerId") String customerId,
                                 @Path("voucherCode") String voucherCode);

    @DELETE("{appId}/customers/{customerId}/attributes/{voucherCode}/")
    Completable deleteVoucher(@Path("appId") String appId, @Path("customerId") String customerId,
                              @Path("voucherCode") String voucherCode);
}
