package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The declaration order is the wire format. There are 184 constants, ordinals 0 to 183. The list
 * runs roughly by English language name, not by code; for example, LANGUAGE_HR (Croatian) sits
 * among the H entries. LANGUAGE_ZH_TW is ordinal 29, right after LANGUAGE_ZH. LANGUAGE_NON is last
 * at 183, so adding a language before it changes the NON value a peer expects. Any insertion also
 * shifts every later language.
 */
public enum EnumLanguage implements Parcelable{
	LANGUAGE_AA, //Afar
	LANGUAGE_AB, //Abkhazian
	LANGUAGE_AF, //Afrikaans
	LANGUAGE_AK, //Akan
	LANGUAGE_SQ, //Albanian
	LANGUAGE_AM, //Amharic
	LANGUAGE_AR, //Arabic
	LANGUAGE_AN, //Aragonese
	LANGUAGE_HY, //Armenian
	LANGUAGE_AS, //Assamese
	LANGUAGE_AV, //Avaric
	LANGUAGE_AE, //Avestan
	LANGUAGE_AY, //Aymara
	LANGUAGE_AZ, //Azerbaijani
	LANGUAGE_BA, //Bashkir
	LANGUAGE_BM, //Bambara
	LANGUAGE_EU, //Basque
	LANGUAGE_BE, //Belarusian
	LANGUAGE_BN, //Bengali
	LANGUAGE_BH, //Bihari languages
	LANGUAGE_BI, //Bislama
	LANGUAGE_BS, //Bosnian
	LANGUAGE_BR, //Breton
	LANGUAGE_BG, //Bulgarian
	LANGUAGE_MY, //Burmese
	LANGUAGE_CA, //Catalan; Valencian
	LANGUAGE_CH, //Chamorro
	LANGUAGE_CE, //Chechen
	LANGUAGE_ZH, //Chinese
	/**
	 * This constant shares the comment "Chinese" with LANGUAGE_ZH but is a separate value, ordinal
	 * 29.
	 */
	LANGUAGE_ZH_TW, //Chinese
	LANGUAGE_CU, //Church Slavic; Old Slavonic; Church Slavonic; Old Bulgarian; Old Church Slavonic
	LANGUAGE_CV, //Chuvash
	LANGUAGE_KW, //Cornish
	LANGUAGE_CO, //Corsican
	LANGUAGE_CR, //Cree
	LANGUAGE_CS, //Czech
	LANGUAGE_DA, //Danish
	LANGUAGE_DV, //Divehi; Dhivehi; Maldivian
	LANGUAGE_NL, //Dutch; Flemish
	LANGUAGE_DZ, //Dzongkha
	LANGUAGE_EN, //English
	LANGUAGE_EO, //Esperanto
	LANGUAGE_ET, //Estonian
	LANGUAGE_EE, //Ewe
	LANGUAGE_FO, //Faroese
	LANGUAGE_FJ, //Fijian
	LANGUAGE_FI, //Finnish
	LANGUAGE_FR, //French
	LANGUAGE_FY, //Western Frisian
	LANGUAGE_FF, //Fulah
	LANGUAGE_KA, //Georgian
	LANGUAGE_DE, //German
	LANGUAGE_GD, //Gaelic; Scottish Gaelic
	LANGUAGE_GA, //Irish
	LANGUAGE_GL, //Galician
	LANGUAGE_GV, //Manx
	LANGUAGE_EL, //Greek, Modern (1453-)
	LANGUAGE_GN, //Guarani
	LANGUAGE_GU, //Gujarati
	LANGUAGE_HT, //Haitian; Haitian Creole
	LANGUAGE_HA, //Hausa
	LANGUAGE_HE, //Hebrew
	LANGUAGE_HZ, //Herero
	LANGUAGE_HI, //Hindi
	LANGUAGE_HO, //Hiri Motu
	LANGUAGE_HR, //Croatian
	LANGUAGE_HU, //Hungarian
	LANGUAGE_IG, //Igbo
	LANGUAGE_IS, //Icelandic
	LANGUAGE_IO, //Ido
	LANGUAGE_II, //Sichuan Yi; Nuosu
	LANGUAGE_IU, //Inuktitut
	LANGUAGE_IE, //Interlingue; Occidental
	LANGUAGE_IA, //Interlingua (International Auxiliary Language Association)
	LANGUAGE_ID, //Indonesian
	LANGUAGE_IK, //Inupiaq
	LANGUAGE_IT, //Italian
	LANGUAGE_JV, //Javanese
	LANGUAGE_JA, //Japanese
	LANGUAGE_KL, //Kalaallisut; Greenlandic
	LANGUAGE_KN, //Kannada
	LANGUAGE_KS, //Kashmiri
	LANGUAGE_KR, //Kanuri
	LANGUAGE_KK, //Kazakh
	LANGUAGE_KM, //Central Khmer
	LANGUAGE_KI, //Kikuyu; Gikuyu
	LANGUAGE_RW, //Kinyarwanda
	LANGUAGE_KY, //Kirghiz; Kyrgyz
	LANGUAGE_KV, //Komi
	LANGUAGE_KG, //Kongo
	LANGUAGE_KO, //Korean
	LANGUAGE_KJ, //Kuanyama; Kwanyama
	LANGUAGE_KU, //Kurdish
	LANGUAGE_LO, //Lao
	LANGUAGE_LA, //Latin
	LANGUAGE_LV, //Latvian
	LANGUAGE_LI, //Limburgan; Limburger; Limburgish
	LANGUAGE_LN, //Lingala
	LANGUAGE_LT, //Lithuanian
	LANGUAGE_LB, //Luxembourgish; Letzeburgesch
	LANGUAGE_LU, //Luba-Katanga
	LANGUAGE_LG, //Ganda
	LANGUAGE_MK, //Macedonian
	LANGUAGE_MH, //Marshallese
	LANGUAGE_ML, //Malayalam
	LANGUAGE_MI, //Maori
	LANGUAGE_MR, //Marathi
	LANGUAGE_MS, //Malay
	LANGUAGE_MG, //Malagasy
	LANGUAGE_MT, //Maltese
	LANGUAGE_MN, //Mongolian
	LANGUAGE_NA, //Nauru
	LANGUAGE_NV, //Navajo; Navaho
	LANGUAGE_NR, //Ndebele, South; South Ndebele
	LANGUAGE_ND, //Ndebele, North; North Ndebele
	LANGUAGE_NG, //Ndonga
	LANGUAGE_NE, //Nepali
	LANGUAGE_NO, //Norwegian
	LANGUAGE_NY, //Chichewa; Chewa; Nyanja
	LANGUAGE_OC, //Occitan (post 1500); Provencal
	LANGUAGE_OJ, //Ojibwa
	LANGUAGE_OR, //Oriya
	LANGUAGE_OM, //Oromo
	LANGUAGE_OS, //Ossetian; Ossetic
	LANGUAGE_PA, //Panjabi; Punjabi
	LANGUAGE_FA, //Persian
	LANGUAGE_PI, //Pali
	LANGUAGE_PL, //Polish
	LANGUAGE_PT, //Portuguese
	LANGUAGE_PS, //Pushto; Pashto
	LANGUAGE_QU, //Quechua
	LANGUAGE_RM, //Romansh
	LANGUAGE_RO, //Romanian; Moldavian; Moldovan
	LANGUAGE_RN, //Rundi
	LANGUAGE_RU, //Russian
	LANGUAGE_SG, //Sango
	LANGUAGE_SA, //Sanskrit
	LANGUAGE_SI, //Sinhala; Sinhalese
	LANGUAGE_SK, //Slovak
	LANGUAGE_SL, //Slovenian
	LANGUAGE_SE, //Northern Sami
	LANGUAGE_SM, //Samoan
	LANGUAGE_SN, //Shona
	LANGUAGE_SD, //Sindhi
	LANGUAGE_SO, //Somali
	LANGUAGE_ST, //Sotho, Southern
	LANGUAGE_ES, //Spanish; Castilian
	LANGUAGE_SC, //Sardinian
	LANGUAGE_SR, //Serbian
	LANGUAGE_SS, //Swati
	LANGUAGE_SU, //Sundanese
	LANGUAGE_SW, //Swahili
	LANGUAGE_SV, //Swedish
	LANGUAGE_TY, //Tahitian
	LANGUAGE_TA, //Tamil
	LANGUAGE_TT, //Tatar
	LANGUAGE_TE, //Telugu
	LANGUAGE_TG, //Tajik
	LANGUAGE_TL, //Tagalog
	LANGUAGE_TH, //Thai
	LANGUAGE_BO, //Tibetan
	LANGUAGE_TI, //Tigrinya
	LANGUAGE_TO, //Tonga (Tonga Islands)
	LANGUAGE_TN, //Tswana
	LANGUAGE_TS, //Tsonga
	LANGUAGE_TK, //Turkmen
	LANGUAGE_TR, //Turkish
	LANGUAGE_TW, //Twi
	LANGUAGE_UG, //Uighur; Uyghur
	LANGUAGE_UK, //Ukrainian
	LANGUAGE_UR, //Urdu
	LANGUAGE_UZ, //Uzbek
	LANGUAGE_VE, //Venda
	LANGUAGE_VI, //Vietnamese
	LANGUAGE_VO, //Volapuk
	LANGUAGE_CY, //Welsh
	LANGUAGE_WA, //Walloon
	LANGUAGE_WO, //Wolof
	LANGUAGE_XH, //Xhosa
	LANGUAGE_YI, //Yiddish
	LANGUAGE_YO, //Yoruba
	LANGUAGE_ZA, //Zhuang; Chuang
	LANGUAGE_ZU, //Zulu
	/**
	 * LANGUAGE_NON has ordinal 183 and must keep the same position on both ends.
	 */
	LANGUAGE_NON;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the ordinal is written, never the code or name.
		dest.writeInt(this.ordinal());
	}
	public static final Parcelable.Creator<EnumLanguage> CREATOR
	                                = new Parcelable.Creator<EnumLanguage>() {
		@Override
		public EnumLanguage createFromParcel(Parcel source) {
			// values() returns a fresh array on each call. An int outside 0 to 183 throws
			// ArrayIndexOutOfBoundsException.
			return EnumLanguage.values()[source.readInt()];
		}

		@Override
		public EnumLanguage[] newArray(int size) {
			return new EnumLanguage[size];
		}
	};
}
