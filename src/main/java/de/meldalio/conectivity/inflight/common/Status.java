/*
 * Three-value enum: SUCCESS, ERROR and LOADING.
 */
package de.meldalio.conectivity.inflight.common;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
