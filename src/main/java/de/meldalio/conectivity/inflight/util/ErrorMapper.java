/*
 * Turns failures into RequestErrorType values and error resources into snackbar states. mapError
 * returns defaultType unless the throwable is a RetrofitException whose body parses as an
 * ErrorType.
 */
package de.meldalio.conectivity.inflight.util;

import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.RetrofitException;

import javax.inject.Inject;

public class ErrorMapper {

    @Inject
    ErrorMapper() {
    }

    public RequestErrorType mapError(Throwable throwable, RequestErrorType defaultType) {
        RequestErrorType errorType = defaultType;
        try {
            // A throwable that is not a RetrofitException throws ClassCastException here, and a
            // null throwable fails on the next line. Both are caught, so the default is returned.
            RetrofitException exception = (RetrofitException) throwable;
            ErrorType errorBody = exception.getErrorBodyAs(ErrorType.class);
            errorType = RequestErrorType.fromErrorType(errorBody, defaultType);
        } catch (Exception ignored) {
        }
        return errorType;
    }

    public SnackbarState toSnackbarState(ErrorResourceProvider error) {
        // Only the title and message are copied; text stays null and dismissable stays false.
        SnackbarState.SnackbarStateBuilder builder = SnackbarState.builder();
        builder.setTitleRes(error.getTitleRes());
        builder.setMessageRes(error.getMessageRes());
        return new SnackbarState(builder);
    }

}
