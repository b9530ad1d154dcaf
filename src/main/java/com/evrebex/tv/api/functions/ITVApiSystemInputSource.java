/*
 * Declares input source selection: the full list and the current source come back as
 * EntityInputSource, while the setters for current source, name, boot source and lock address a
 * source by an int id.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The SystemInputSource functions that the platform implements and MiddleWareApi hands to TVApiSystemInputSourceService.
 */
@ResetAction(reset = "eventSystemInputSourceReset")
public interface ITVApiSystemInputSource {
    List<EntityInputSource> eventSystemInputSourceGetList();

    EntityInputSource eventSystemInputSourceGetInputSource();

    boolean eventSystemInputSourceSetInputSource(int id);

    boolean eventSystemInputSourceSetInputSourceName(int id, String newName);

    /**
     * The boot source is set by id but read back as a whole EntityInputSource through the getter
     * below.
     */
    boolean eventSystemInputSourceSetBootInputSource(int id);

    EntityInputSource eventSystemInputSourceGetBootInputSource();

    boolean eventSystemInputSourceSetLock(int id, boolean lock);

    boolean eventSystemInputSourceReset(EnumResetLevel enumResetLevel);
}
