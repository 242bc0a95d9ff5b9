package com.baidu.live.arch.frame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live room's store: a dispatched action runs through the reducers, and subscribers see the new state. */
@RunWith(RobolectricTestRunner.class)
public class AbsStoreTest {

    static class CountState implements State {
        final int count;

        CountState(int count) {
            this.count = count;
        }
    }

    static class Increase implements Action {
    }

    @Test
    public void dispatchReducesStateAndNotifiesSubscribers() {
        AbsStore<CountState> store = new AbsStore<>(new CountState(0), new ArrayList<>(), new ArrayList<>());
        store.addReducer((state, action) -> action instanceof Increase ? new CountState(state.count + 1) : state);
        List<Integer> seen = new ArrayList<>();
        store.subscribe(state -> seen.add(state.count));

        store.dispatch(new Increase());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, store.getState().count);
        assertEquals(Arrays.asList(0, 1), seen);
    }
}
