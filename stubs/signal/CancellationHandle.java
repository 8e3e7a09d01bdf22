/* Stand-in for the credentials SDK's cancellation handle of a sensor read. */
package signal;

public class CancellationHandle {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
