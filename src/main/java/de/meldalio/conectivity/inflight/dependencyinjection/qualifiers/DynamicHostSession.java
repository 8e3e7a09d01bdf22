/*
 * Qualifier annotation used to select a particular same-typed binding at injection sites. It is
 * retained at runtime.
 */
package de.meldalio.conectivity.inflight.dependencyinjection.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicHostSession {
}
