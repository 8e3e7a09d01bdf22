package personaldetails;

import dagger.a_2;

import app.auth.CredentialsPublisher;

public final class PersonalDetailsMembersInjector implements a_2<ArgumentDialog> {

    /**
     * This writes the package-private presenter field, so this class must share ArgumentDialog's
     * package.
     */
    public static void injectPresenter(ArgumentDialog instance, CredentialsPublisher presenter) {
        instance.presenter = presenter;
    }
}
