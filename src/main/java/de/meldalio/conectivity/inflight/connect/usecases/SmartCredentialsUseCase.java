/*
 * Injectable use case whose constructor takes a credentials provider, preferences and a voucher
 * API without storing any of them.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import javax.inject.Inject;

import remote.VoucherApi;

public class SmartCredentialsUseCase {
	//region constructors

	@Inject
	public SmartCredentialsUseCase(
			final CredentialsProvider credentialsProvider,
			final AppPreferences settings,
			final VoucherApi voucherApi) {
	}

	//endregion
}
