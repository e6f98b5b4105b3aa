/*
 * Moves event objects across processes as Bundle data. writeToBundle stores the object's JSON
 * under leb_ipc_value and its canonical class name under leb_ipc_class_name, and always returns
 * true. createFromBundle reads both keys back, resolves the class through loadEventClass, and
 * parses the JSON into it.
 */
package com.prilaren.whatsappbeautycam.viewmodel;

import android.os.Bundle;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.jeremyliao.liveeventbus.ipc.core.Processor;

import app.face.geom.JsonUtil;

public class JacksonProcessor implements Processor {

    @Override
    public Object createFromBundle(Bundle bundle) throws ClassNotFoundException {
        String value = bundle.getString("leb_ipc_value");
        String className = bundle.getString("leb_ipc_class_name");
        Class clazz = null;
        try {
            // If the class loads but lacks an IpcConfig naming this processor, it is treated as
            // not found, so it also gets the retry below.
            clazz = loadEventClass(className);
        } catch (ClassNotFoundException e) {
            // canonical names of nested classes use '.', binary names use '$'
            int i = className.lastIndexOf('.');
            if (i != -1) {
                String rootName = className.substring(0,i);
                String childName = className.substring(i+1);
                // Example: pkg.Outer.Inner becomes pkg.Outer$Inner. A failure on this second try
                // propagates to the caller.
                String cName = rootName + "$" + childName;

                clazz = loadEventClass(cName);
            }
        }
        return JsonUtil.fromJson(value, clazz);
    }

    private static Class<?> loadEventClass(String name) throws ClassNotFoundException {
        // Passing false loads the class without running its static initializers.
        Class<?> clazz = Class.forName(name, false, JacksonProcessor.class.getClassLoader());
        IpcConfig config = clazz.getAnnotation(IpcConfig.class);
        if (config == null || config.processor() != JacksonProcessor.class) {
            throw new ClassNotFoundException(name);
        }
        return clazz;
    }

    @Override
    public boolean writeToBundle(Bundle bundle, Object value) {
        bundle.putString("leb_ipc_value", JsonUtil.toJson(value));
        bundle.putString("leb_ipc_class_name", value.getClass().getCanonicalName());
        return true;
    }
}
