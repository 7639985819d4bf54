// Stand-in for Mojang's authlib class com.mojang.authlib.properties.PropertyMap (plain, in-memory; see README "Host stand-in").
package com.mojang.authlib.properties;

import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

/** A profile's properties by name, as the real one: a Guava multimap. */
public class PropertyMap extends ForwardingMultimap<String, Property> {

    private final Multimap<String, Property> properties = LinkedHashMultimap.create();

    @Override
    protected Multimap<String, Property> delegate() {
        return this.properties;
    }

    /** Adds a property under a name; a null or empty name names nothing and adds nothing. */
    @Override
    public boolean put(String name, Property property) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        return super.put(name, property);
    }
}
