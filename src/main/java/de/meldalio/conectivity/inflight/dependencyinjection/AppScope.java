package de.meldalio.conectivity.inflight.dependencyinjection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance for the life of the application component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
