/*
 * Fetches a free voucher code on a background thread and reports the result to listeners on the UI
 * thread. requestFreeVoucher posts fetchAndRedeemVoucher, which calls the API synchronously for
 * Settings.portNumber. For a logged-in user it also adds the code through the voucher service. On
 * an HTTP error, the JSON error body's partner error id is mapped to a string resource for
 * onError. IO and JSON exceptions are only printed, so no listener hears about them.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import de.meldalio.conectivity.inflight.R;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Status;

import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;

import app.text.CollectionUtils;

import purchase.VoucherService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import freevoucher.FreeVoucherApi;
import freevoucher.FreeVoucherResponse;

public class AddFreeVoucherUseCase {
	private final FreeVoucherApi voucherApi;
	private final VoucherService voucherManager;
	private final BackgroundThreadPoster backgroundPoster;
	private final UiThreadPoster uiPoster;
	private final AppPreferences preferences;
	/**
	 * Read from the UI-thread runnables while add and remove can be called from other code.
	 */
	private final Set<FreeVoucherListener> listeners = CollectionUtils.newConcurrentSet();

	@Inject
	public AddFreeVoucherUseCase(
			final FreeVoucherApi voucherApi,
			final VoucherService voucherManager,
			final BackgroundThreadPoster backgroundPoster,
			final UiThreadPoster uiPoster,
			final AppPreferences preferences
	) {
		this.voucherApi = voucherApi;
		this.voucherManager = voucherManager;
		this.backgroundPoster = backgroundPoster;
		this.uiPoster = uiPoster;
		this.preferences = preferences;
	}

	/**
	 * Returns at once; the result arrives later through the listener callbacks.
	 */
	public void requestFreeVoucher() {
		backgroundPoster.post(this::fetchAndRedeemVoucher);
	}

	public void addListener(final FreeVoucherListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final FreeVoucherListener listener) {
		listeners.remove(listener);
	}

	@WorkerThread
	private void fetchAndRedeemVoucher() {
		final Call<FreeVoucherResponse> freeVoucherCall = voucherApi
				.fetchFreeVoucherCode(Settings.portNumber);
		try {
			final Response<FreeVoucherResponse> response = freeVoucherCall.execute();
			// A successful HTTP response whose body is null or reports no success produces no
			// callback at all.
			if (response != null && response.isSuccessful()) {
				FreeVoucherResponse freeVoucherResponse = response.body();
				if (freeVoucherResponse != null && freeVoucherResponse.isSuccess()) {

					final String code = freeVoucherResponse.getCode();
					// A guest has no account to add the voucher to: the result screen shows its code.
					final Status status = !preferences.isUserLoggedIn() ? Status.SUCCESS
							: voucherManager.addVoucher(code, "FlyNet\u00ae Mail & Surf (Full Flight)", true, false);
					// Any other status from addVoucher ends quietly, without onError.
					if (status == Status.SUCCESS) {
						uiPoster.post(() -> {
							for (AddFreeVoucherUseCase.FreeVoucherListener listener : listeners) {
								listener.onVoucherRedeemed(code);
							}
						});
					}
				}
			} else if (response != null && response.errorBody() != null) {
				// The error body must contain partnerErrorMessage.id; a missing key throws a
				// JSONException, which the catch below handles.
				JSONObject jObjError = new JSONObject(response.errorBody().string());
				final JSONObject partnerErrorMessage =
						jObjError.getJSONObject("partnerErrorMessage");
				final String partnerErrorMessageId = partnerErrorMessage.getString("id");
				final int errorDescriptionId;
				// "getCode-005" maps to the vouchers-unavailable message; an empty id or any other
				// id maps to the generic redeem error.
				if(TextUtils.isEmpty(partnerErrorMessageId) || !partnerErrorMessageId.equals(DcsErrorType.NUMBER_OF_CODES_EXCEEDED.mErrorCode)) {
					errorDescriptionId = R.string.error_redeem;
				} else {
					errorDescriptionId = R.string.dcs_vouchers_unavailable_error_description;
				}
				uiPoster.post(() -> {
					for (AddFreeVoucherUseCase.FreeVoucherListener listener : listeners) {
						listener.onError(errorDescriptionId);
					}
				});
			}
		} catch (final IOException | JSONException exception) {
			// Swallowed here, so listeners get neither onError nor onVoucherRedeemed.
			exception.printStackTrace();
		}
	}

	public interface FreeVoucherListener {
		void onError(@StringRes int errorMessage);

		void onVoucherRedeemed(String code);
	}

	/**
	 * Pairs each service error id with its text; the matching above compares the id strings.
	 */
	public enum DcsErrorType {
		NO_MATCHING_PARTNER_ID_FOUND("getCode-001", "No Matching Partner-ID found."),
		PARTNER_IS_NOT_VALID_FOR_THIS_CAMPAIGN("getCode-003", "Partner is not valid for this campaign."),
		NO_BATCH_FOUND("getCode-004", "No batch found."),
		NUMBER_OF_CODES_EXCEEDED("getCode-005", "Number of codes exceeded. Only 'availableAmountOfCodes' codes available."),
		VALUE_OF_AMOUNTOFCODE_IS_NOT_VALID("getCode-006", "Value of amountOfCodes is not valid.");

		/**
		 * Private, but the enclosing class reads it directly, because Java lets an outer class see
		 * its nested types' private members.
		 */
		private final String mErrorCode;
		private final String mErrorMessage;

		DcsErrorType(final String errorCode, final String errorMessage) {
			this.mErrorCode = errorCode;
			this.mErrorMessage = errorMessage;
		}
	}
}
