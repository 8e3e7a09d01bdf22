/*
 * Qualifier annotation marking a separate binding of a shared type so Dagger injects the matching
 * one. It is kept at runtime.
 */
package de.meldalio.conectivity.inflight.dependencyinjection.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresAuthentication {
}
