/*
 * Declares the operations of a binder-based measurement service, since it extends IInterface. Most
 * calls take a zzo describing the calling app; four take plain strings instead.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzon;

import java.util.List;

public interface IAppMeasurementService extends IInterface {
    public void logEvent(zzbf event, zzo appInfo);

    public void resetData(zzo appInfo);

    public void setUserProperty(zzon property, zzo appInfo);

    public void fetchConfig(zzo appInfo);

    /**
     * Returns a List built from two strings, a boolean and the app's zzo.
     */
    public List getUserProperties(String first, String second, boolean flag, zzo appInfo);

    /**
     * Unlike most calls here, this one passes no zzo, only a time and three strings.
     */
    public void logEventAt(long timestamp, String first, String second, String third);

    public void storeBundle(Bundle bundle, zzo appInfo);

    public void beginSession(zzo appInfo);

    public List queryConditionalProperties(String first, String second, String third);

    public List fetchBundleData(Bundle bundle, zzo appInfo);

    public List getUserPropertyValues(String first, String second, String third, boolean flag);

    public void uploadBatches(zzo appInfo);

    public void resetSessionState(zzo appInfo);

    public List getConditionalProperties(String first, String second, zzo appInfo);

    public void storeConditionalUserProperty(zzae property, zzo appInfo);

    public String getAppInstanceId(zzo appInfo);

    public void clearStoredData(zzo appInfo);

    /**
     * Identifies the app by an id string rather than a zzo and returns raw bytes for the event.
     */
    public byte[] getEventBytes(zzbf event, String appId);

    public void refreshConfig(zzo appInfo);

    public zzaj getAppMetadata(zzo appInfo);
}
