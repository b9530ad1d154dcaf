/*
 * Serves the LVDS/FRC AIDL interface by forwarding every call, one to one, to the
 * ITVApiSystemLvdsFrc implementation fetched from MiddleWareApi each time a method runs. Most
 * calls form setter and getter pairs: the LVDS mapping, the colour depth, the port channel, and
 * two sets of SSC span and step values. Version, upgrade and reset calls complete the set. When
 * the lookup returns null, each method throws a RemoteException carrying TVAPI_NOFOUND_ERROR;
 * otherwise it returns the delegate's result untouched. Nothing is cached here, so a getter always
 * reports the delegate's current answer.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumColorDepth;
import com.evrebex.tv.api.aidl.EnumLvdsMap;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl;
import com.evrebex.tv.api.functions.ITVApiSystemLvdsFrc;

public class TVApiSystemLvdsFrcService extends ITVApiSystemLvdsFrcAidl.Stub {
    /**
     * Has the same value as the constants in the other service classes but is declared separately,
     * so changing it here alters only this interface's failure message.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The mapping enum is forwarded unchecked, null included, and
     * eventSystemLvdsFrcMappingGetValue reads the stored value back from the same delegate.
     */
    @Override
    public boolean eventSystemLvdsFrcMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcMappingSetValue(enumLvdsMap);
        }
    }

    @Override
    public EnumLvdsMap eventSystemLvdsFrcMappingGetValue() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcMappingGetValue();
        }
    }

    /**
     * Colour depth follows the same set-and-get pattern, and the boolean result is the delegate's
     * verdict on the new depth.
     */
    @Override
    public boolean eventSystemLvdsFrcColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcColorDepthSetValue(enumColorDepth);
        }
    }

    @Override
    public EnumColorDepth eventSystemLvdsFrcColorDepthGetValue() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcColorDepthGetValue();
        }
    }

    /**
     * The channel is not compared with eventSystemLvdsFrcPortSwapGetMaxChannelNum here. Any bound
     * is left to the delegate, since even an out-of-range value reaches it unchanged.
     */
    @Override
    public boolean eventSystemLvdsFrcPortMapSetChannel(int channel) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcPortMapSetChannel(channel);
        }
    }

    /**
     * Reports the channel limit from the delegate. Nothing in this class uses it; it is only
     * passed back to the caller.
     */
    @Override
    public int eventSystemLvdsFrcPortSwapGetMaxChannelNum() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcPortSwapGetMaxChannelNum();
        }
    }

    @Override
    public int eventSystemLvdsFrcPortSwapGetChannel() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcPortSwapGetChannel();
        }
    }

    /**
     * Returned as the delegate builds it, so null or empty strings pass through.
     */
    @Override
    public String eventSystemLvdsFrcGetVersion() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcGetVersion();
        }
    }

    /**
     * This method returns a value, so it is a two-way binder call, and the remote caller stays
     * blocked until the delegate's upgrade call returns.
     */
    @Override
    public boolean eventSystemLvdsFrcDoUpgrade() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcDoUpgrade();
        }
    }

    /**
     * Span and step are forwarded as raw ints with no range check. The SSC pair and the DDR SSC
     * pair below call separate delegate methods and are not linked in this class.
     */
    @Override
    public boolean eventSystemLvdsFrcSSCSetSpan(int span) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcSSCSetSpan(span);
        }
    }

    /**
     * This getter and the others like it query the delegate every time, so no stale copy can build
     * up in this class.
     */
    @Override
    public int eventSystemLvdsFrcSSCGetSpan() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcSSCGetSpan();
        }
    }

    @Override
    public boolean eventSystemLvdsFrcSSCSetStep(int step) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcSSCSetStep(step);
        }
    }

    @Override
    public int eventSystemLvdsFrcSSCGetStep() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcSSCGetStep();
        }
    }

    /**
     * Mirrors the SSC span setter above but calls its own delegate method, so the two span values
     * are set independently here.
     */
    @Override
    public boolean eventSystemLvdsFrcDDRSSCSetSpan(int span) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcDDRSSCSetSpan(span);
        }
    }

    @Override
    public int eventSystemLvdsFrcDDRSSCGetSpan() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcDDRSSCGetSpan();
        }
    }

    @Override
    public boolean eventSystemLvdsFrcDDRSSCSetStep(int step) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcDDRSSCSetStep(step);
        }
    }

    @Override
    public int eventSystemLvdsFrcDDRSSCGetStep() throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcDDRSSCGetStep();
        }
    }

    /**
     * The reset acts only through the delegate, since this class holds no LVDS state of its own to
     * clear.
     */
    @Override
    public boolean eventSystemLvdsFrcReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemLvdsFrc itvApiSystemLvdsFrc = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLvdsFrc.class);
        if(itvApiSystemLvdsFrc == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLvdsFrc.eventSystemLvdsFrcReset(enumResetLevel);
        }
    }
}
