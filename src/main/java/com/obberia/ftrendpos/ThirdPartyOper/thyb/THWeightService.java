/*
 * Reads a weight from a bound remote service when asked over EventBus and posts the answer back.
 * The instance is passed to bindService as the ServiceConnection. Connecting stores the binder
 * proxy and registers for events. A THGetWRequest event then triggers getWeight. A non-null result
 * is posted as THGetWResult. Disconnecting unregisters the instance.
 */
package com.obberia.ftrendpos.ThirdPartyOper.thyb;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.thyb.weightservice.IWeight;
import com.thyb.weightservice.Weight;

import de.greenrobot.event.EventBus;

public class THWeightService implements ServiceConnection {
    /**
     * Static, so every instance shares the proxy from the latest connection.
     */
    static IWeight iWeight;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        iWeight = IWeight.Stub.asInterface(service);
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        EventBus.getDefault().unregister(this);
    }
    /**
     * The onEventMainThread name makes EventBus 2 deliver on the main thread, so the binder call
     * below runs there.
     */
    public void onEventMainThread(EventEntity eventEntity){
        if(eventEntity != null && eventEntity.getEventType() == EventEntity.EVENT_TYPE.THGetWRequest){
            try {

                    Weight weight = iWeight.getWeight();
                    // A null weight posts nothing, so the requester receives no reply.
                    if(weight != null){
                        Log.i("weight",""+weight.toString());
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.THGetWResult,weight));
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
