/*
 * Event type that only passes its int code to Params.
 */
package cn.obdarix.key.landlord.event;

import wind.thousand.com.common.params.Params;

public class ToastEvent extends Params{

    public ToastEvent(int eventType) {
        super(eventType);
    }
}
