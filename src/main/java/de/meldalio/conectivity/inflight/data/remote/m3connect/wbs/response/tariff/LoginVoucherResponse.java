package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff;

/**
 * Answer to a voucher login.
 */
public class LoginVoucherResponse {
}
