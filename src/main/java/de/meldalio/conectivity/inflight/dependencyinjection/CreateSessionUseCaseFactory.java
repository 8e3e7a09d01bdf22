/*
 * Creates a new CreateSessionUseCase on each get() from six collaborators. These are the session
 * API, the clock, the credentials provider, the preferences, an error mapper and Gson. Unlike the
 * module-backed factories here, it calls the constructor directly without a null check, so a null
 * from any provider reaches the use case.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.ErrorMapperFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import session.SessionApi;

/**
 * Dagger factory for CreateSessionUseCase; builds a new one on every get().
 */
public final class CreateSessionUseCaseFactory implements Factory<CreateSessionUseCase> {
  private final Provider<SessionApi> sessionApiProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<CredentialsProvider> credentialsProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Held as a factory rather than a Provider; its get() is called once per use case built.
   */
  private final ErrorMapperFactory errorMapperFactory;

  private final Provider<Gson> gsonProvider;

  public CreateSessionUseCaseFactory(Provider<SessionApi> sessionApiProvider, Provider<Clock> clockProvider,
      Provider<CredentialsProvider> credentialsProvider, Provider<AppPreferences> preferencesProvider,
      ErrorMapperFactory errorMapperFactory, Provider<Gson> gsonProvider) {
    this.sessionApiProvider = sessionApiProvider;
    this.clockProvider = clockProvider;
    this.credentialsProvider = credentialsProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorMapperFactory = errorMapperFactory;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CreateSessionUseCase get() {
    // The providers are resolved left to right, and the error mapper's result is cast to
    // ErrorMapper. If that factory returns another type, the cast throws a ClassCastException.
    return new CreateSessionUseCase(sessionApiProvider.get(), clockProvider.get(), credentialsProvider.get(),
        preferencesProvider.get(), (ErrorMapper) errorMapperFactory.get(), gsonProvider.get());
  }
}
