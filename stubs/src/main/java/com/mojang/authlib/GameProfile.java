// Stand-in for Mojang's authlib class com.mojang.authlib.GameProfile (plain, in-memory; see README "Host stand-in").
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

/** A player's profile: id, name and properties (such as a skin's "textures"). */
public class GameProfile {

    private final UUID id;
    private final String name;
    private final PropertyMap properties;

    public GameProfile(UUID id, String name) {
        // Here only an empty name counts as missing, here and in isComplete; authlib treats a name
        // of only whitespace as blank and refuses it with a null id.
        if (id == null && (name == null || name.isEmpty())) {
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        }
        this.id = id;
        this.name = name;
        this.properties = new PropertyMap();
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public PropertyMap getProperties() {
        return this.properties;
    }

    public boolean isComplete() {
        return this.id != null && this.name != null && !this.name.isEmpty();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof GameProfile)) {
            return false;
        }
        GameProfile other = (GameProfile) object;
        return (this.id == null ? other.id == null : this.id.equals(other.id))
                && (this.name == null ? other.name == null : this.name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * (this.id == null ? 0 : this.id.hashCode()) + (this.name == null ? 0 : this.name.hashCode());
    }

    @Override
    public String toString() {
        return "GameProfile{id=" + this.id + ", name=" + this.name + ", properties=" + this.properties + "}";
    }
}
