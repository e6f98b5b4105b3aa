/*
 * Reaches android.media.AudioManager's static getService method and static sService field, both
 * typed as IInterface rather than a concrete service type.
 */
package black.android.media;

import android.os.IInterface;

import top.drararen.blackreflection.annotation.BClassName;
import top.drararen.blackreflection.annotation.BStaticField;
import top.drararen.blackreflection.annotation.BStaticMethod;

@BClassName("android.media.AudioManager")
public interface AudioManager {
    @BStaticMethod
    IInterface getService();

    @BStaticField
    IInterface sService();
}
