// Stand-in for the Bukkit API type org.bukkit.metadata.LazyMetadataValue (plain, in-memory; see README "Host stand-in").
package org.bukkit.metadata;

import java.util.concurrent.Callable;

import org.bukkit.plugin.Plugin;

public class LazyMetadataValue extends MetadataValueAdapter {
    private Callable<Object> lazyValue;
    private Object internalValue;
    private boolean computed;

    public LazyMetadataValue(Plugin owningPlugin, Callable<Object> lazyValue) {
        super(owningPlugin);
        this.lazyValue = lazyValue;
    }

    protected LazyMetadataValue(Plugin owningPlugin) {
        super(owningPlugin);
    }

    @Override
    public Object value() {
        if (!this.computed && this.lazyValue != null) {
            try {
                this.internalValue = this.lazyValue.call();
            } catch (Exception e) {
                // A failing callable raises IllegalStateException here, while Bukkit raises its
                // MetadataEvaluationException.
                throw new IllegalStateException("Unable to compute metadata value", e);
            }
            this.computed = true;
        }
        return this.internalValue;
    }

    @Override
    public void invalidate() {
        if (this.lazyValue != null) {
            this.computed = false;
        }
    }
}
