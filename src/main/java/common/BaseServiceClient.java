package common;

import com.google.android.gms.common.api.Api;

/**
 * A client of a remote service: getService() hands out that service's interface.
 */
public abstract class BaseServiceClient implements Api.Client {
    public abstract Object getService();
}
