/*
 * Api client builder for a Google API; building casts the supplied options to ClientOptions and
 * calls the static ClientOptions.verify check.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class ClientBuilderImpl extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Options of another type throw ClassCastException here, before verify runs.
        ClientOptions clientOptions = (ClientOptions) options;
        ClientOptions.verify();
        // Always fails; no client is built
        throw null;
    }
}
