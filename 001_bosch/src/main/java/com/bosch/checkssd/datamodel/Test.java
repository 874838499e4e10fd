package com.bosch.checkssd.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Test Class is for ADD and clear List Test
 */
public class Test  {

    private final List<String> items = new ArrayList<>();

    public void clearA() {
        items.clear();
    }

    public void addAs(final List<String> itemsToAdd) {
        items.addAll(itemsToAdd);
    }

    /**
     * Returns a fresh list, so changes by the caller do not reach items.
     */
    public List<String> getA() {
        return new ArrayList<>(items);
    }


}
