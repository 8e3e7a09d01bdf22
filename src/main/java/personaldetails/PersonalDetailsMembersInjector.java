/*
 * Dagger members injector for ArgumentDialog. injectMembers sets nothing; the presenter field is
 * filled only by the static injectPresenter.
 */
package personaldetails;

import dagger.MembersInjector;

import app.auth.CredentialsPublisher;

public final class PersonalDetailsMembersInjector implements MembersInjector<ArgumentDialog> {
    @Override
    public void injectMembers(ArgumentDialog instance) {
        // Fields are injected through the static methods below
    }

    public static void injectPresenter(ArgumentDialog instance, CredentialsPublisher presenter) {
        instance.presenter = presenter;
    }
}
