package payments;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import session.PaymentUseCase;

/**
 * Fills in the on-board session on portal calls that were built without one
 * ("authorization=session=null").
 */
public class PaymentRepository implements Interceptor {

    private final PaymentUseCase paymentUseCase;

    public PaymentRepository(PaymentUseCase paymentUseCase) {
        this.paymentUseCase = paymentUseCase;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody form = (FormBody) request.body();
        int field = -1;
        for (int i = 0; i < form.size(); i++) {
            if ("authorization".equals(form.name(i))
                    && ("session=null".equals(form.value(i)) || "session=".equals(form.value(i)))) {
                field = i;
            }
        }
        String session = field < 0 ? null : paymentUseCase.currentSession();
        if (session == null) {
            return chain.proceed(request);
        }
        FormBody.Builder filled = new FormBody.Builder();
        for (int i = 0; i < form.size(); i++) {
            if (i == field) {
                filled.add("authorization", "session=" + session);
            } else {
                filled.addEncoded(form.encodedName(i), form.encodedValue(i));
            }
        }
        return chain.proceed(request.newBuilder().method(request.method(), filled.build()).build());
    }
}
