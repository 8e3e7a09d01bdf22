/*
 * Queries aismApi for pax device info as an RxJava Single, stores the accounting IP from a
 * successful reply in the credentials provider and maps the reply's status text to a
 * PaxDeviceInfoResponse.Status. The request and the mapping run on the I/O scheduler, and
 * subscribers receive the result on the main thread.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import io.reactivex.Single;

import javax.inject.Inject;

import schedulers.SchedulerHolder;

import aism.AismApi;

public class FetchDeviceInfoUseCase {

  private final AismApi aismApi;
  private final SchedulerHolder schedulers;
  private final CredentialsProvider credentials;

  @Inject
  public FetchDeviceInfoUseCase(AismApi aismApi, SchedulerHolder schedulerHolder,
      CredentialsProvider credentialsProvider) {
    this.aismApi = aismApi;
    this.schedulers = schedulerHolder;
    credentials = credentialsProvider;
  }

  public Single<PaxDeviceInfoResponse.Status> fetchDeviceInfo() {
    return aismApi.fetchAismPaxDeviceInfo()
        .doOnError(e -> {
          new StringBuilder().append("FetchDeviceInfoAismUseCase - fetchAismStatus error ")
              .append(e.getLocalizedMessage()).toString();

        })
        .map(response -> {
          if (response != null && response.isSuccessful()) {
            new StringBuilder().append("FetchDeviceInfoAismUseCase - fetchAismStatus response!=null, status: ")
            .append(response.body().getStatus())
            .append("\n full response: ")
                .append(response.body().toString())
                .toString();
            // Stored as a side effect of each successful reply, before the status is converted.
            credentials.setAccountingIp(response.body().getAccountingIp());
            return PaxDeviceInfoResponse.Status
            .getFromString(response.body().getStatus());
          }
          // An unsuccessful HTTP reply does not become an error; subscribers get UNKNOWN.
          return PaxDeviceInfoResponse.Status.UNKNOWN;
        })
        .subscribeOn(schedulers.ioThread())
        .observeOn(schedulers.mainThread());
  }
}
