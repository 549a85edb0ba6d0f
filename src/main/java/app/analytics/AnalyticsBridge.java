/*
 * Implements MeasurementApi by forwarding every call to the single j1_2 held in service. Each void
 * method builds a task object from the service and its arguments, hands it to service.f and
 * returns without a result. The four String getters share one pattern: they make a fresh w0_2,
 * pass it inside a q1_2 to service.f, then read its m result and cast it to String through
 * w0_2.i0. The remaining methods return the result of service.a, b, d or e directly.
 */
package app.analytics;

import measurement.MeasurementApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.w0_2;

import java.util.List;
import java.util.Map;

public final class AnalyticsBridge implements MeasurementApi {
  /**
   * Set once by the constructor and read by every method; nothing here checks it for null.
   */
  public final j1_2 service;

  public AnalyticsBridge(j1_2 delegate){
    this.service=delegate;
  }

   @Override
   public final void startExposure(String eventName){
   j1_2 client= service;
    // startExposure and stopExposure build the same p1_2 shape and differ only in the final int,
    // which is 0 here and 1 in stopExposure.
    client.f(new p1_2(client,eventName,0));
  }

  @Override
  public final void clearProperty(String eventName, Bundle bundle, String destination){
    j1_2 client= service;
    client.f(new n1_2(client, eventName, destination, bundle,1));
  }

  @Override
  public final int maxPropertyCount(String triggerEventName){
    return this.service.a(triggerEventName);
  }


  @Override
  public final void putProperty(Bundle conditionalUserProperty){
    j1_2 client= this.service;
    client.f(new k1_2(client,conditionalUserProperty,0));
  }

  @Override
  public final String getScreenName (){
    j1_2 service= this.service;
    w0_2 receiver= new w0_2();
    // The getters differ only in the int given to q1_2 (2 for screen name, 4 for screen class, 0
    // for cached instance id, 1 for app id) and in the value passed to m.
    service.f(new q1_2(service,receiver,2));
    String str= (String)w0_2.i0(String.class, receiver.m(500L));
    return str;
  }

  @Override
  public final String getScreenClass (){
    j1_2 service= this.service;
    w0_2 receiver= new w0_2();
    service.f(new q1_2(service,receiver,4));
    String str= (String)w0_2.i0(String.class, receiver.m(500L));
    return str;
  }

  @Override
  public final String getCachedInstanceId (){
    j1_2 service= this.service;
    w0_2 receiver= new w0_2();
    service.f(new q1_2(service,receiver,0));
    // Only this getter passes 50 to m; the other three pass 500.
    String str= (String)w0_2.i0(String.class, receiver.m(50L));
    return str;
  }

  @Override
  public final long nextEventId(){
    return this.service.b();
  }

  @Override
  public final String getAppId(){
    j1_2 service= this.service;
    w0_2 receiver= new w0_2();
    service.f(new q1_2(service,receiver,1));
    String str= (String)w0_2.i0(String.class, receiver.m(500L));
    return str;
  }

  @Override
  public final void stopExposure(String userId){
    j1_2 client= this.service;
    client.f(new p1_2(client,userId,1));
  }

  @Override
  public final void recordEvent(String experimentId, Bundle expiredEvents, String previousEventName){
    j1_2 client= this.service;
    // The argument order differs from the parameter list: previousEventName goes before the
    // Bundle, and the final flag is fixed at true.
    client.f(new t1_2(client,experimentId, previousEventName, expiredEvents, true));
  }

  @Override
  public final List listProperties(String packageName, String sinceBundle){

    return this.service.d( packageName, sinceBundle);

  }

  @Override
  public final Map mapProperties(String origin, String name, boolean collectionEnabled){

    return this.service.e( origin, name, collectionEnabled);

  }

}
