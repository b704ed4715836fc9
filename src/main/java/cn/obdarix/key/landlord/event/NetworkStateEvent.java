/*
 * Event type that only passes its int code to Params.
 */
package cn.obdarix.key.landlord.event;

import wind.thousand.com.common.params.Params;

public class NetworkStateEvent extends Params{

    public NetworkStateEvent(int eventType) {
        super(eventType);
    }
}
