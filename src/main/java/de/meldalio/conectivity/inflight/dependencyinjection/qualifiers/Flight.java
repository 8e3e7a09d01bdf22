/*
 * Qualifier annotation distinguishing a binding from others of its type. It is kept at runtime and
 * documented.
 */
package de.meldalio.conectivity.inflight.dependencyinjection.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Flight {
}
