// Stand-in for fastjson's ASMDeserializerFactory (fastjson is not in the build): only its Context,
// which hands out local-variable slots by name, made public.
package com.alibaba.fastjson.parser.deserializer;

import java.util.HashMap;
import java.util.Map;

public class ASMDeserializerFactory {
    public static class Context {
        private final Map<String, Integer> variables = new HashMap<>();
        private int variantIndex = 9;

        /** The slot of the named local, a new one on first use. */
        public int var(String name) {
            Integer index = variables.get(name);
            if (index == null) {
                index = variantIndex++;
                variables.put(name, index);
            }
            return index;
        }
    }
}
