package integrity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.meldalio.smartcredentials.core.rootdetector.RootDetectionOption;

import javax.inject.Inject;

import security.RootDetector;

/**
 * Runs the credentials SDK's root checks (test-keys build, su binary, superuser app) once; the
 * result is held in a LiveData that the splash screen reads.
 */
public class RootDetectorImpl implements RootDetector {
    private final MutableLiveData<Boolean> rootCheck = new MutableLiveData<>();

    @Inject
    public RootDetectorImpl() {
        rootCheck.setValue(isRooted());
    }

    @Override
    public boolean isRooted() {
        return RootDetectionOption.isRooted(RootDetectionOption.ALL);
    }

    public LiveData<Boolean> getRootCheck() {
        return rootCheck;
    }
}
