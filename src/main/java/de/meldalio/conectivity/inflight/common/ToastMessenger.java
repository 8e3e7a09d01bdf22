/*
 * Shows short toasts with fixed string resources, using the Context passed to the constructor.
 * Each call creates and shows a new Toast.
 */
package de.meldalio.conectivity.inflight.common;

import android.content.Context;
import android.widget.Toast;

import de.meldalio.conectivity.inflight.R;

public class ToastMessenger {
    private final Context context;

    public ToastMessenger(Context context) {
        this.context = context;
    }

    public void showVoucherCopiedToast() {
        Toast.makeText(this.context, R.string.voucher_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }


    public void showChoosePaymentToast() {
        Toast.makeText(this.context, R.string.choose_payment, Toast.LENGTH_SHORT).show();
    }
}
