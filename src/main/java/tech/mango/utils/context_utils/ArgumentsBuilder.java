/*
 * Fills one Bundle with Serializable values for a fragment's arguments; build returns that same
 * Bundle, and a repeated key keeps only the last value.
 */
package tech.mango.utils.context_utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a fragment's arguments: new ArgumentsBuilder.Builder().put(key, value).build().
 */
public class ArgumentsBuilder {

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder put(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
