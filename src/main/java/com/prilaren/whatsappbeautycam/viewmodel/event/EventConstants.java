/*
 * Holds string event keys. EVENT_SELECTED_FILTER's value is spelled the same as its own name.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

public class EventConstants {

    /**  选中的滤镜有变化 */
    public static final String EVENT_SELECTED_FILTER = "EVENT_SELECTED_FILTER";
}
