package com.inmobi.commons.core.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's error reporter: it keeps each error it is given.
 */
public final class c {
    private static final c INSTANCE = new c();
    public final List<b> errors = Collections.synchronizedList(new ArrayList<>());

    public static c a() {
        return INSTANCE;
    }

    public void a(b error) {
        this.errors.add(error);
    }
}
