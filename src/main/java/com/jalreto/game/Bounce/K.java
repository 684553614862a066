/*
 * Maps each embedded asset name to a small id and records, for that id, where the asset's bytes
 * start and how many there are within one packed byte range. An id is used directly as the index
 * into OFFSETS and SIZES, so the constants and both arrays must stay aligned entry for entry. The
 * entries are contiguous: each offset equals the previous offset plus the previous size, starting
 * from 0.
 */
package com.jalreto.game.Bounce;

/**
 * <b>K</b> : Liste des assets embarqués
 */
public final class K {
	/**
	 * Ids run densely from 0x0 to 0x78 with no gaps, which is what lets them index the arrays
	 * directly. Adding an asset therefore needs its id, an OFFSETS entry and a SIZES entry at the
	 * same position, and every later offset then has to move by the new size.
	 */
	public final static byte DATA_0 = 0x0;
	public final static byte DATA_1 = 0x1;
	public final static byte DATA_2 = 0x2;
	public final static byte DATA_3 = 0x3;
	public final static byte DATA_4 = 0x4;
	public final static byte DATA_5 = 0x5;
	public final static byte DATA_6 = 0x6;
	public final static byte DATA_7 = 0x7;
	public final static byte DATA_8 = 0x8;
	public final static byte DATA_9 = 0x9;
	/**
	 * Example for GFX_ADD: id 0xa is index 10, where OFFSETS[10] is 5020 and SIZES[10] is 8655.
	 * Its bytes therefore span 5020 up to 13675, which is exactly OFFSETS[11], where GFX_ARROW
	 * begins.
	 */
	public final static byte GFX_ADD = 0xa;
	public final static byte GFX_ARROW = 0xb;
	public final static byte GFX_BALL = 0xc;
	public final static byte GFX_BONUS = 0xd;
	public final static byte GFX_BONUS2 = 0xe;
	public final static byte GFX_HOME_OFF = 0xf;
	public final static byte GFX_HOME_ON = 0x10;
	/**
	 * The GFX_MENU ids run contiguously from 0x17 to 0x4f. Where a button has an _OFF and an _ON
	 * image, the _ON id is usually one higher, but not for GFX_MENU_SHARE, whose OFF2 id sits
	 * between its OFF and ON ids.
	 */
	public final static byte GFX_MENU_BALLCOLOR_OFF = 0x17;
	public final static byte GFX_MENU_BALLCOLOR_ON = 0x18;
	public final static byte GFX_MENU_BONUS = 0x19;
	public final static byte GFX_MENU_BONUS1_OFF = 0x1a;
	public final static byte GFX_MENU_BONUS1_ON = 0x1b;
	public final static byte GFX_MENU_BONUS2_OFF = 0x1c;
	public final static byte GFX_MENU_BONUS2_ON = 0x1d;
	public final static byte GFX_MENU_BOX_OFF = 0x1e;
	public final static byte GFX_MENU_BOX_ON = 0x1f;
	public final static byte GFX_MENU_BRUSH = 0x20;
	public final static byte GFX_MENU_BRUSH_OFF = 0x21;
	public final static byte GFX_MENU_BRUSH_ON = 0x22;
	public final static byte GFX_MENU_BULLE = 0x23;
	public final static byte GFX_MENU_CAMERA_OFF = 0x24;
	public final static byte GFX_MENU_CAMERA_ON = 0x25;
	public final static byte GFX_MENU_CELL_OFF = 0x26;
	public final static byte GFX_MENU_CELL_ON = 0x27;
	public final static byte GFX_MENU_CHECKBOX_GREY = 0x28;
	public final static byte GFX_MENU_CHECKBOX_OFF = 0x29;
	public final static byte GFX_MENU_CHECKBOX_ON = 0x2a;
	public final static byte GFX_MENU_DELETE_OFF = 0x2b;
	public final static byte GFX_MENU_DELETE_ON = 0x2c;
	public final static byte GFX_MENU_EDITOR = 0x2d;
	public final static byte GFX_MENU_EMPTY_OFF = 0x2e;
	public final static byte GFX_MENU_EMPTY_ON = 0x2f;
	public final static byte GFX_MENU_ERASE_OFF = 0x30;
	public final static byte GFX_MENU_ERASE_ON = 0x31;
	public final static byte GFX_MENU_FACEBOOK_OFF = 0x32;
	public final static byte GFX_MENU_FACEBOOK_ON = 0x33;
	public final static byte GFX_MENU_HELP_OFF = 0x34;
	public final static byte GFX_MENU_HELP_ON = 0x35;
	public final static byte GFX_MENU_LOGO = 0x36;
	public final static byte GFX_MENU_MOREGAMES_OFF = 0x37;
	public final static byte GFX_MENU_MOREGAMES_ON = 0x38;
	public final static byte GFX_MENU_PANEL1 = 0x39;
	public final static byte GFX_MENU_PANEL2 = 0x3a;
	public final static byte GFX_MENU_PAUSE = 0x3b;
	public final static byte GFX_MENU_PLAY_OFF = 0x3c;
	public final static byte GFX_MENU_PLAY_ON = 0x3d;
	public final static byte GFX_MENU_SAVE_OFF = 0x3e;
	public final static byte GFX_MENU_SAVE_ON = 0x3f;
	public final static byte GFX_MENU_SETTINGS_OFF = 0x40;
	public final static byte GFX_MENU_SETTINGS_ON = 0x41;
	public final static byte GFX_MENU_SHARE_OFF = 0x42;
	public final static byte GFX_MENU_SHARE_OFF2 = 0x43;
	public final static byte GFX_MENU_SHARE_ON = 0x44;
	public final static byte GFX_MENU_SHARE_ON2 = 0x45;
	public final static byte GFX_MENU_SIZE1_OFF = 0x46;
	public final static byte GFX_MENU_SIZE1_ON = 0x47;
	public final static byte GFX_MENU_SIZE2_OFF = 0x48;
	public final static byte GFX_MENU_SIZE2_ON = 0x49;
	public final static byte GFX_MENU_SIZE3_OFF = 0x4a;
	public final static byte GFX_MENU_SIZE3_ON = 0x4b;
	public final static byte GFX_MENU_TAB_BOTTOM = 0x4c;
	public final static byte GFX_MENU_TAB_OFF = 0x4d;
	public final static byte GFX_MENU_TAB_ON = 0x4e;
	public final static byte GFX_MENU_WORLD_LOCK = 0x4f;
	/**
	 * Declaration order is not id order. GFX_NEXT_OFF through GFX_SPINNER take 0x11 to 0x16,
	 * between GFX_HOME_ON and the GFX_MENU block, so an id cannot be read from its position in
	 * this list.
	 */
	public final static byte GFX_NEXT_OFF = 0x11;
	public final static byte GFX_NEXT_ON = 0x12;
	public final static byte GFX_PARTICULE_1 = 0x50;
	public final static byte GFX_PARTICULE_2 = 0x51;
	public final static byte GFX_PARTICULE_3 = 0x52;
	public final static byte GFX_SEARCH = 0x13;
	public final static byte GFX_SELECTION = 0x14;
	public final static byte GFX_SMALLADD = 0x15;
	public final static byte GFX_SPINNER = 0x16;
	/**
	 * HERO ids follow the text order of their names (0, 1, 10 to 19, 2, 20 to 23, 3 to 9), not
	 * numeric order. So HERO_0 plus n is not HERO_n: for instance HERO_1 is 0x54 but HERO_2 is
	 * 0x5f.
	 */
	public final static byte HERO_0 = 0x53;
	public final static byte HERO_1 = 0x54;
	public final static byte HERO_10 = 0x55;
	public final static byte HERO_11 = 0x56;
	public final static byte HERO_12 = 0x57;
	public final static byte HERO_13 = 0x58;
	public final static byte HERO_14 = 0x59;
	public final static byte HERO_15 = 0x5a;
	public final static byte HERO_16 = 0x5b;
	public final static byte HERO_17 = 0x5c;
	public final static byte HERO_18 = 0x5d;
	public final static byte HERO_19 = 0x5e;
	public final static byte HERO_2 = 0x5f;
	public final static byte HERO_20 = 0x60;
	public final static byte HERO_21 = 0x61;
	public final static byte HERO_22 = 0x62;
	public final static byte HERO_23 = 0x63;
	public final static byte HERO_3 = 0x64;
	public final static byte HERO_4 = 0x65;
	public final static byte HERO_5 = 0x66;
	public final static byte HERO_6 = 0x67;
	public final static byte HERO_7 = 0x68;
	public final static byte HERO_8 = 0x69;
	public final static byte HERO_9 = 0x6a;
	/**
	 * The sound entries take the last ids, 0x6b to 0x78, so they map to the final fourteen offsets
	 * and sizes.
	 */
	public final static byte SFX_CLICK = 0x6b;
	public final static byte SFX_DEAD = 0x6c;
	public final static byte SFX_ENDING = 0x6d;
	public final static byte SFX_ERASER = 0x6e;
	public final static byte SFX_MUSIC = 0x6f;
	public final static byte SFX_MUSIC2 = 0x70;
	public final static byte SFX_MUSIC3 = 0x71;
	public final static byte SFX_NEWLEVEL = 0x72;
	public final static byte SFX_PLOC1 = 0x73;
	public final static byte SFX_PLOC2 = 0x74;
	public final static byte SFX_PLOC3 = 0x75;
	public final static byte SFX_STAR1 = 0x76;
	public final static byte SFX_STAR2 = 0x77;
	/**
	 * 0x78 (120) is the highest id, so OFFSETS and SIZES each hold 121 entries. Ids are declared
	 * as byte, whose largest value is 127, so only seven more assets fit before the constants need
	 * a wider type.
	 */
	public final static byte SFX_TRANSITION = 0x78;

	/**
	 * Start position of each asset, indexed by id and counted in the same units as SIZES. Every
	 * size is positive, so these values rise strictly from one entry to the next.
	 */
	public final static int[] OFFSETS = new int[] {
			0,
			629,
			1060,
			1475,
			1955,
			2511,
			2951,
			3433,
			3966,
			4477,
			5020,
			13675,
			14268,
			71025,
			72748,
			74468,
			80196,
			85942,
			88795,
			91517,
			97536,
			100020,
			101230,
			102996,
			113149,
			121210,
			123903,
			128799,
			133534,
			138641,
			143695,
			144297,
			144812,
			146128,
			151906,
			155792,
			160231,
			163154,
			164368,
			167287,
			169416,
			172611,
			174759,
			178433,
			180446,
			182389,
			185970,
			190422,
			194795,
			197235,
			198233,
			201377,
			204501,
			208394,
			210246,
			309721,
			315066,
			320205,
			324616,
			329324,
			332731,
			336069,
			339353,
			342024,
			344648,
			350606,
			356584,
			361936,
			367368,
			372875,
			378455,
			379251,
			380156,
			381135,
			382250,
			383292,
			384462,
			384950,
			385832,
			386970,
			388914,
			389204,
			389293,
			389382,
			394421,
			402678,
			413778,
			421441,
			431391,
			447143,
			456071,
			468429,
			480985,
			486602,
			505810,
			517816,
			532664,
			546033,
			560421,
			566998,
			579611,
			587743,
			602252,
			605412,
			610689,
			615649,
			619463,
			631137,
			643227,
			674652,
			710986,
			728261,
			1638608,
			2294202,
			2610513,
			2649781,
			2672510,
			2694054,
			2715751,
			2730346,
			2744181,
	};
	/**
	 * Length of each asset, indexed by id. The last asset, id 0x78, ends at 2744181 + 14958 =
	 * 2759139, the full length that the offsets cover.
	 */
	public final static int[] SIZES = new int[] {
			629,
			431,
			415,
			480,
			556,
			440,
			482,
			533,
			511,
			543,
			8655,
			593,
			56757,
			1723,
			1720,
			5728,
			5746,
			2853,
			2722,
			6019,
			2484,
			1210,
			1766,
			10153,
			8061,
			2693,
			4896,
			4735,
			5107,
			5054,
			602,
			515,
			1316,
			5778,
			3886,
			4439,
			2923,
			1214,
			2919,
			2129,
			3195,
			2148,
			3674,
			2013,
			1943,
			3581,
			4452,
			4373,
			2440,
			998,
			3144,
			3124,
			3893,
			1852,
			99475,
			5345,
			5139,
			4411,
			4708,
			3407,
			3338,
			3284,
			2671,
			2624,
			5958,
			5978,
			5352,
			5432,
			5507,
			5580,
			796,
			905,
			979,
			1115,
			1042,
			1170,
			488,
			882,
			1138,
			1944,
			290,
			89,
			89,
			5039,
			8257,
			11100,
			7663,
			9950,
			15752,
			8928,
			12358,
			12556,
			5617,
			19208,
			12006,
			14848,
			13369,
			14388,
			6577,
			12613,
			8132,
			14509,
			3160,
			5277,
			4960,
			3814,
			11674,
			12090,
			31425,
			36334,
			17275,
			910347,
			655594,
			316311,
			39268,
			22729,
			21544,
			21697,
			14595,
			13835,
			14958,
	};
}
