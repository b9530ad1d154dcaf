/*
 * Describes one subtitle choice: its selection index, its language, and three stream flags. It
 * crosses a Parcel as an int, a Serializable enum and three single-byte booleans, always in that
 * order. readFromParcel must mirror writeToParcel exactly.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EntitySubtitleLanguageOption implements Parcelable
{
    /* 字幕位置的Index，由网络传输下来用于进行选择 */
    public int optionId;
    
    /* 字幕语言，用以通知TV APP输出ISO639码信息由TV APP显示相关内容 */
    public EnumLanguage language;
    
    /* 是否为高清R视所支持的字幕流 */
    public boolean bHD;
    
    /* 是否是针对听力障碍的字幕流 */
    public boolean bHOH;
    
    /* 是否为TTX Subtitle，如果为TTX_Subt则需要TV APP调用TTX相关接口支持字幕（包括加载、卸载、关闭、打开TTX框架） */
    public boolean bTTX;
    
    public EntitySubtitleLanguageOption()
    {
        
    }
    
    public EntitySubtitleLanguageOption(Parcel in)
    {
        // CREATOR reaches this constructor, which fills all fields from the Parcel.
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
        // optionId goes first, so readFromParcel must read it first too.
        out.writeInt(optionId);
        
        out.writeSerializable(language);
        
        // The three flags each take one byte, 1 for true and 0 for false, in the order bHD, bHOH,
        // bTTX.
        out.writeByte((byte)(bHD == true ? 1 : 0));
        
        out.writeByte((byte)(bHOH == true ? 1 : 0));
        
        out.writeByte((byte)(bTTX == true ? 1 : 0));
    }
    
    public void readFromParcel(Parcel in)
    {
        this.optionId = in.readInt();
        
        // The enum comes back through readSerializable and a cast to EnumLanguage.
        this.language = (EnumLanguage)in.readSerializable();
        
        // Any nonzero byte becomes true. The three reads must keep the same order as the writes,
        // or the flags would be swapped.
        this.bHD = (in.readByte() == 0 ? false : true);
        
        this.bHOH = (in.readByte() == 0 ? false : true);
        
        this.bTTX = (in.readByte() == 0 ? false : true);
    }
    
    public static final Parcelable.Creator<EntitySubtitleLanguageOption> CREATOR = new Creator<EntitySubtitleLanguageOption>()
    {
        
        @Override
        public EntitySubtitleLanguageOption createFromParcel(Parcel in)
        {
            return new EntitySubtitleLanguageOption(in);
        }
        
        @Override
        public EntitySubtitleLanguageOption[] newArray(int size)
        {
            return new EntitySubtitleLanguageOption[size];
        }
    };
}
