package api;

/**
 * A call to run against a service client; it completes the task completion source it is given.
 */
public interface RemoteOperation {
    void run(Object client, Object source);
}
