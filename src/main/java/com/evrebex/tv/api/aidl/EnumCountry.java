/*
 * Lets a fixed set of country constants cross an Android Binder boundary inside a Parcel. Each
 * value is written as its ordinal int and read back by indexing values() with that int, so the
 * declaration order is itself the wire format. Both ends of a transaction must be built from the
 * same constant order: inserting, removing or moving a constant shifts the meaning of every int
 * after it.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumCountry implements Parcelable{
    /**
     * First constant, so it travels as 0; the order below is not sorted by suffix, and only this
     * order decides each int.
     */
    COUNTRY_AO,			
    COUNTRY_AF,			
    COUNTRY_AL,			
    COUNTRY_DZ,			
    COUNTRY_AD,			
    COUNTRY_AI,			
    COUNTRY_AG,			
    COUNTRY_AR,			
    COUNTRY_AM,			
    COUNTRY_AU,			
    COUNTRY_AT,			
    COUNTRY_AZ,			
    COUNTRY_BS,			

    /**
     * COUNTRY_BS is 12, this constant 13 and COUNTRY_BD 14; blank lines between constants do not
     * change ordinals.
     */
    COUNTRY_BH,			

    COUNTRY_BD,			
    COUNTRY_BB,			
    COUNTRY_BY,			
    COUNTRY_BE,			
    COUNTRY_BZ,			
    COUNTRY_BJ,			
    COUNTRY_BM,			
    COUNTRY_BO,			
    COUNTRY_BW,			
    COUNTRY_BR,			
    COUNTRY_BN,			
    COUNTRY_BG,			
    COUNTRY_BF,			
    COUNTRY_MM,			
    COUNTRY_BI,			
    COUNTRY_CM,			
    COUNTRY_CA,			
    COUNTRY_CF,			
    COUNTRY_TD,			
    COUNTRY_CL,			
    COUNTRY_CN,			
    COUNTRY_CO,			
    COUNTRY_CG,			
    COUNTRY_CK,			
    COUNTRY_CR,			
    COUNTRY_CU,			
    COUNTRY_CY,			
    COUNTRY_CZ,			
    COUNTRY_DK,			
    COUNTRY_DJ,			
    COUNTRY_DO,			
    COUNTRY_EC,			
    COUNTRY_EG,			
    COUNTRY_SV,			
    COUNTRY_EE,			
    COUNTRY_ET,			
    COUNTRY_FJ,			
    COUNTRY_FI,			
    COUNTRY_FR,			
    COUNTRY_GF,			
    COUNTRY_GA,			
    COUNTRY_GM,			
    COUNTRY_GE,			
    COUNTRY_DE,			
    COUNTRY_GH,			
    COUNTRY_GI,			
    COUNTRY_GR,			
    COUNTRY_GD,			
    COUNTRY_GU,			
    COUNTRY_GT,			
    COUNTRY_GN,			
    COUNTRY_GY,			
    COUNTRY_HT,			
    COUNTRY_HN,			
    COUNTRY_HK,			
    COUNTRY_HU,			
    COUNTRY_IS,			
    COUNTRY_IN,			
    COUNTRY_ID,			
    COUNTRY_IR,			
    COUNTRY_IQ,			
    COUNTRY_IE,			
    COUNTRY_IL,			
    COUNTRY_IT,			
    COUNTRY_JM,			
    COUNTRY_JP,			
    COUNTRY_JO,			
    COUNTRY_KH,			
    COUNTRY_KZ,			
    COUNTRY_KE,			
    COUNTRY_KR,			
    COUNTRY_KW,			
    COUNTRY_KG,			
    COUNTRY_LA,			
    COUNTRY_LV,			
    COUNTRY_LB,			
    COUNTRY_LS,			
    COUNTRY_LR,			
    COUNTRY_LY,			
    COUNTRY_LI,			
    COUNTRY_LT,			
    COUNTRY_LU,			
    COUNTRY_MO,			
    COUNTRY_MG,			
    COUNTRY_MW,			
    COUNTRY_MY,			
    COUNTRY_MV,			
    COUNTRY_ML,			
    COUNTRY_MT,			
    COUNTRY_MU,			
    COUNTRY_MX,			
    COUNTRY_MD,			
    COUNTRY_MC,			
    COUNTRY_MN,			
    COUNTRY_MS,			
    COUNTRY_MA,			
    COUNTRY_MZ,			
    COUNTRY_NA,			
    COUNTRY_NR,			
    COUNTRY_NP,			
    COUNTRY_NL,			
    COUNTRY_NZ,			
    COUNTRY_NI,			
    COUNTRY_NE,			
    COUNTRY_NG,			
    COUNTRY_KP,			
    COUNTRY_NO,			
    COUNTRY_OM,			
    COUNTRY_PK,			
    COUNTRY_PA,			
    COUNTRY_PG,			
    COUNTRY_PY,			
    COUNTRY_PE,			
    COUNTRY_PH,			
    COUNTRY_PL,			
    COUNTRY_PF,			
    COUNTRY_PT,			
    COUNTRY_PR,			
    COUNTRY_QA,			
    COUNTRY_RO,			
    COUNTRY_RU,			
    COUNTRY_LC,			
    COUNTRY_VC,			
    COUNTRY_SM,			
    COUNTRY_ST,			
    COUNTRY_SA,			
    COUNTRY_SN,			
    COUNTRY_SC,			
    COUNTRY_SL,			
    COUNTRY_SG,			
    COUNTRY_SK,			
    COUNTRY_SI,			
    COUNTRY_SB,			
    COUNTRY_SO,			
    COUNTRY_ZA,			
    COUNTRY_ES,			
    COUNTRY_LK,			
    COUNTRY_SD,			
    COUNTRY_SR,			
    COUNTRY_SZ,			
    COUNTRY_SE,			
    COUNTRY_CH,			
    COUNTRY_SY,			
    COUNTRY_TW,			
    COUNTRY_TJ,			
    COUNTRY_TZ,			
    COUNTRY_TH,			
    COUNTRY_TG,			
    COUNTRY_TO,			
    COUNTRY_TT,			
    COUNTRY_TN,			
    COUNTRY_TR,			
    COUNTRY_TM,			
    COUNTRY_UG,			
    COUNTRY_UA,			
    COUNTRY_AE,			
    COUNTRY_GB,			
    /**
     * Sent as 171, which decodes to the same constant only if the receiver declares the same 171
     * constants before it.
     */
    COUNTRY_US,			
    COUNTRY_UY,			
    COUNTRY_UZ,			
    COUNTRY_VE,			
    COUNTRY_VN,			
    COUNTRY_YE,			
    COUNTRY_YU,			
    COUNTRY_ZW,			
    COUNTRY_ZR,			
    /**
     * Last of 181 constants, sent as 180, so createFromParcel can decode only 0 through 180.
     */
    COUNTRY_ZM;			

    @Override
    public int describeContents() {
        // Zero marks the parceled form as holding no file descriptors; it is a single int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the ordinal and ignores flags, so the constant's name never reaches the
        // Parcel.
        dest.writeInt(this.ordinal());
    }
    public static final Parcelable.Creator<EnumCountry> CREATOR
                                    = new Parcelable.Creator<EnumCountry>() {
        @Override
        public EnumCountry createFromParcel(Parcel source) {
            // Reads the int at the position writeToParcel used and indexes the array from
            // values(); a negative int or one above 180 throws ArrayIndexOutOfBoundsException
            // instead of returning null.
            return EnumCountry.values()[source.readInt()];
        }

        @Override
        public EnumCountry[] newArray(int size) {
            // Returns an array of nulls of the requested size, to be filled element by element
            // when an array is read.
            return new EnumCountry[size];
        }
    };
}
