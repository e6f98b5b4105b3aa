/*
 * Turns each context lifecycle callback into a broadcast with a fixed action and no extras.
 * onAttach and onResume send through the context they receive. onPause, onDestroy and release send
 * through BlackBoxCore's context instead, so the first two ignore their argument and release needs
 * none.
 */
package app.camera.bridge;

import android.content.Context;
import android.content.Intent;

import base.common.support.kit.platform.ContextLifecycle;

import io.github.prototypez.appjoint.core.ServiceProvider;

import top.drararen.blackbox.BlackBoxCore;

@ServiceProvider
public class WhatsAppBroadcaster implements ContextLifecycle {

    @Override
    public void onAttach(Context context) {
        context.sendBroadcast(new Intent("com.bc.wapausereceiver"));
    }

    @Override
    public void onResume(Context context) {
        context.sendBroadcast(new Intent("com.bc.waresumereceiver"));
    }

    @Override
    public void onPause(Context context) {
        Intent intent = new Intent("com.bc.videocallenterreceiver");
        BlackBoxCore.getContext().sendBroadcast(intent);
    }

    @Override
    public void onDestroy(Context context) {
        Intent intent = new Intent("com.bc.videocallexitreceiver");
        BlackBoxCore.getContext().sendBroadcast(intent);
    }

    @Override
    public void release() {
        Intent intent = new Intent("com.bc.waerrorreceiver");
        BlackBoxCore.getContext().sendBroadcast(intent);
    }
}
