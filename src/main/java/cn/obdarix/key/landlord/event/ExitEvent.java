/*
 * Event type that only passes its int code to Params.
 */
package cn.obdarix.key.landlord.event;

import wind.thousand.com.common.params.Params;

public class ExitEvent extends Params{

    public ExitEvent(int eventType) {
        super(eventType);
    }
}
