/*
 * Integer codes that the BabyVideoStatus implementations return from getStatusId.
 */
package com.valtara.babyVideoStatus;

public interface BabyVideoStatus_id {
	/**
	 * Implicitly public static final; the 31 codes cover 0x1001 through 0x101f exactly once each,
	 * listed out of numeric order, so a new code must lie outside that range.
	 */
	int IDLE_1 = 0x1001;
	int IDLE_2 = 0x1002;
	int IDLE_3 = 0x1003;
	int CRYING = 0x1004;
	int CRYING_BEGIN = 0x100b;
	int CRYING_END =0x100c; 
	int MORE_CRY= 0x1005;
	int MORE_CRY_END= 0x100d;
	int HAPPYING = 0x100A;
	int HAPPY_BEGIN =  0x1008;
	int HAPPY_END = 0x1009;
	int TOY = 0x1016;
	int TOY_BEGIN = 0x1014;
	int TOY_END = 0x1015;
	int SLEEP = 0x1011;
	int SLEEP_BEGIN = 0x1012;
	int SLEEP_END = 0x1013;
	int PACIFY = 0x1010;
	int PACIFY_BEGIN = 0x100e;
	int PACIFY_END = 0x100f;
	int WET = 0x1017;
	int WET_BEGIN = 0x1018;
	int FEED_BEGIN = 0x1006;
	int FEED_END = 0x1007;
    int NAPPY_UNTIED = 0x1019;
    int NAPPY_UNTIED_BEGIN = 0x101a;
    int NAPPY_UNTIED_END = 0x101b;
    int NAPPY_FIRST = 0x101c;
    int NAPPY_FIRST_END = 0x101d;
    int NAPPY_SECOND = 0x101e;
    int NAPPY_SECOND_END = 0x101f;
}
