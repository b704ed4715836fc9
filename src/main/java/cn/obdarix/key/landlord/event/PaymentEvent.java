/*
 * Event type that only passes its int code to Params.
 */
package cn.obdarix.key.landlord.event;

import wind.thousand.com.common.params.Params;

public class PaymentEvent extends Params{

    public PaymentEvent(int eventType) {
        super(eventType);
    }
}
