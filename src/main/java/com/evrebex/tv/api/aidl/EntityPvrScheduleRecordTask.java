/*
 * Carries one scheduled PVR recording task across a Parcel. writeToParcel writes six fields in a
 * fixed order, and readFromParcel reads them back in that same order, so the two methods must be
 * changed together. Both the Parcel constructor and CREATOR go through readFromParcel. equals and
 * hashCode cover the same six fields.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class EntityPvrScheduleRecordTask implements Parcelable
{
    /* 定时录制任务类型 */
    public EnumPvrScheduleTaskType taskType;
    
    /* PVR定时录制任务输入源信号种类 */
    public EnumInputSourceCategory tvCategory;
    
    /* 录制频道ID */
    public int channelId;
    
    /* 录制开始时间，循环定时录制时表示开始时间以当前时间为周期计算下次录制时间，非循环录制时表示具体开始录制时间 */
    public EntityCycleTime startTimeCycle;
    
    /* 录制时长，单位：秒 */
    public int durationTime;
    
    /* 系列录制标识 */
    public boolean seriesRecord;
    
    public EntityPvrScheduleRecordTask()
    {
        
    }
    
    public EntityPvrScheduleRecordTask(Parcel in)
    {
        // Fills every field from the Parcel, which must be positioned at data written by
        // writeToParcel.
        readFromParcel(in);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The enums are written with writeSerializable rather than as Parcelables, so
        // readFromParcel must read them with readSerializable and cast them in the same slot
        // order.
        out.writeSerializable(taskType);
        
        out.writeSerializable(tvCategory);
        
        out.writeInt(channelId);
        
        // The nested cycle time is written as a Parcelable with a literal flag. The read side
        // needs EntityCycleTime's class loader to rebuild it.
        out.writeParcelable(startTimeCycle, 1);
        
        out.writeInt(durationTime);
        
        // The boolean takes one byte: true is written as 1 and false as 0. readFromParcel treats
        // any nonzero byte as true.
        out.writeByte((byte)(seriesRecord == true ? 1 : 0));
    }
    
    public void readFromParcel(Parcel in)
    {
        this.taskType = (EnumPvrScheduleTaskType)in.readSerializable();
        
        this.tvCategory = (EnumInputSourceCategory)in.readSerializable();
        
        this.channelId = in.readInt();
        
        // The class loader lets readParcelable find the EntityCycleTime CREATOR when this runs in
        // another process.
        this.startTimeCycle = in.readParcelable(EntityCycleTime.class.getClassLoader());
        
        this.durationTime = in.readInt();
        
        this.seriesRecord = (in.readByte() == 0 ? false : true);
    }
    
    public static final Parcelable.Creator<EntityPvrScheduleRecordTask> CREATOR = new Creator<EntityPvrScheduleRecordTask>()
    {
        
        @Override
        public EntityPvrScheduleRecordTask createFromParcel(Parcel in)
        {
            return new EntityPvrScheduleRecordTask(in);
        }
        
        @Override
        public EntityPvrScheduleRecordTask[] newArray(int size)
        {
            return new EntityPvrScheduleRecordTask[size];
        }
    };
    
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof EntityPvrScheduleRecordTask))
        {
            return false;
        }
        EntityPvrScheduleRecordTask task = (EntityPvrScheduleRecordTask)obj;
        // The enums are compared by identity, which works because enum constants are singletons.
        // startTimeCycle uses Objects.equals, so two null cycle times count as equal.
        return taskType == task.taskType && tvCategory == task.tvCategory && channelId == task.channelId
            && Objects.equals(startTimeCycle, task.startTimeCycle) && durationTime == task.durationTime
            && seriesRecord == task.seriesRecord;
    }
    
    @Override
    public int hashCode()
    {
        // The hash uses exactly the fields that equals compares, so equal tasks always hash alike.
        return Objects.hash(taskType, tvCategory, channelId, startTimeCycle, durationTime, seriesRecord);
    }
}
