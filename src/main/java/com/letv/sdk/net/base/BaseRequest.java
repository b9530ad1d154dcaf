/*
 * An abstract base that only forwards a Context and a SysPlayerCore to the PlayerBase constructor.
 */
package com.letv.sdk.net.base;

import android.content.Context;

import com.letv.core.player.PlayerBase;
import com.letv.core.player.SysPlayerCore;

public abstract class BaseRequest extends PlayerBase
{
    public BaseRequest(Context context,
            SysPlayerCore playerCore)
    {
       super(context, playerCore);
    }
}
