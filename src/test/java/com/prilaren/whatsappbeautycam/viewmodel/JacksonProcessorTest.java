/*
 * Checks that an event posted across processes on the LiveEventBus reaches an in-process observer
 * as a BeautyIntensityUpdateEvent with its fields intact. TestBus.reset first binds the bus to the
 * current test application. An observer then collects events on the channel named by the class's
 * toString, the event is posted, and the main looper is drained before the assertions.
 */
package com.prilaren.whatsappbeautycam.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JacksonProcessorTest {

    @Test
    public void eventPostedAcrossProcessesArrivesAsItsClass() throws Exception {
        TestBus.reset(RuntimeEnvironment.getApplication());
        List<BeautyIntensityUpdateEvent> received = new ArrayList<>();
        // The channel key is the text of Class.toString(), and the post below must use the same
        // key or the observer hears nothing.
        LiveEventBus.<BeautyIntensityUpdateEvent>get(BeautyIntensityUpdateEvent.class.toString())
                .observeForever(received::add);

        LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString())
                .postAcrossProcess(new BeautyIntensityUpdateEvent(3, Map.of(3, 0.5)));
        // Runs the work queued on the main looper, where the delivery lands; without it the list
        // is still empty at the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one: a duplicate receiver registration would deliver the post twice.
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).updatedId);
        // A delta of 0 demands the map value back exactly, so 0.5 must survive the trip unchanged.
        assertEquals(0.5, received.get(0).beautyMap.get(3), 0);
    }
}
