/*
 * Decides whether a code point may start a name or continue one. Code points up to 12588 are
 * looked up in two 394-word bitmaps that the static initializer fills once, and higher code points
 * are tested against fixed numeric ranges. The start table is filled first and then copied into
 * the name table, which gains extra bits afterwards, so every start character is also a name
 * character. setBit and setBitRange write single bits and inclusive ranges, and describeChar
 * formats a code for messages.
 */
package unnamed;

public abstract class XmlNameChars
{
    // Bitmaps of name-start and name characters for code points up to 12588
    public static final int[] nameStartBits;
    /**
     * Starts as a full copy of nameStartBits and only gains bits after that. Both arrays are
     * public and mutable, so any write from outside changes every later lookup.
     */
    public static final int[] nameBits;

    static
    {
        // 394 words of 32 bits cover indices 0 through 12607. The highest code point set in either
        // table, 12588, falls in word 393 at bit 12 (393 * 32 = 12576), so the array is just long
        // enough. New int arrays start at zero, so any code point never set here reads as false.
        nameStartBits = new int[394];
        // Both ends share a word: 65 >> 5 and 90 >> 5 are both 2, so bits 1 through 26 of word 2
        // are set and no other word changes.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 65, 90);
        // 95 maps to word 2, bit 31, so this stores 1 << 31, the sign bit. Word 2 becomes
        // negative, which does not matter because the lookups test with a mask.
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 95);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 97, 122);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 192, 214);
        // Crosses one word boundary: 216 is word 6 bit 24 and 246 is word 7 bit 22. Word 6 gets
        // bits 24 to 31, the middle loop runs zero times, and word 7 gets bits 0 to 22.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 216, 246);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 248, 255);
        // 256 starts word 8 at bit 0, so the first loop fills all 32 bits of word 8; 305 is word 9
        // bit 17, which gives bits 0 to 17 there.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 256, 305);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 308, 318);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 321, 328);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 330, 382);
        // Uses all three loops: 384 is word 12 bit 0 and 451 is word 14 bit 3. Word 12 is filled
        // bit by bit, the middle loop sets word 13 to -1, and word 14 gets bits 0 to 3.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 384, 451);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 461, 496);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 500, 501);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 506, 535);
        // 592 is word 18 bit 16 and 680 is word 21 bit 8, so words 19 and 20 are both set to -1
        // between the two partial words.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 592, 680);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 699, 705);
        // A single point uses setBit: 902 is word 28, bit 6 (902 - 896).
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 902);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 904, 906);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 908);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 910, 929);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 931, 974);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 976, 982);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 986);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 988);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 990);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 992);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 994, 1011);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1025, 1036);
        // 1038 is word 32 bit 14 and 1103 is word 34 bit 15, so word 33 is filled whole.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1038, 1103);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1105, 1116);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1118, 1153);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1168, 1220);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1223, 1224);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1227, 1228);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1232, 1259);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1262, 1269);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1272, 1273);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1329, 1366);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 1369);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1377, 1414);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1488, 1514);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1520, 1522);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1569, 1594);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1601, 1610);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1649, 1719);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1722, 1726);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1728, 1742);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1744, 1747);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 1749);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 1765, 1766);
        // Nothing from 1767 to 2308 is set in the start table, so those words stay zero unless
        // nameBits adds bits to them later.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2309, 2361);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2365);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2392, 2401);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2437, 2444);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2447, 2448);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2451, 2472);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2474, 2480);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2482);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2486, 2489);
        // These two adjacent setBit calls leave the same bits as a single setBitRange call from
        // 2524 to 2525.
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2524);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2525);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2527, 2529);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2544);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2545);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2565, 2570);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2575);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2576);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2579, 2600);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2602, 2608);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2610);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2611);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2613);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2614);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2616);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2617);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2649, 2652);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2654);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2674, 2676);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2693, 2699);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2701);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2703, 2705);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2707, 2728);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2730, 2736);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2738, 2739);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2741, 2745);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2749);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2784);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2821, 2828);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2831);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2832);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2835, 2856);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2858, 2864);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2866);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2867);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2870, 2873);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2877);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2908);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2909);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2911, 2913);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2949, 2954);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2958, 2960);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2962, 2965);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2969, 2970);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2972);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2974);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2975);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2979);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 2980);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2984, 2986);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2990, 2997);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 2999, 3001);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3077, 3084);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3086, 3088);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3090, 3112);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3114, 3123);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3125, 3129);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3168);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3169);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3205, 3212);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3214, 3216);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3218, 3240);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3242, 3251);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3253, 3257);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3294);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3296);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3297);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3333, 3340);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3342, 3344);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3346, 3368);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3370, 3385);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3424);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3425);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3585, 3630);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3632);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3634);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3635);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3648, 3653);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3713);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3714);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3716);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3719);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3720);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3722);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3725);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3732, 3735);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3737, 3743);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3745, 3747);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3749);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3751);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3754);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3755);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3757);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3758);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3760);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3762);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3763);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 3773);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3776, 3780);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3904, 3911);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 3913, 3945);
        // 4256 is exactly 133 * 32, so this range starts at bit 0 of word 133 and ends at bit 5 of
        // word 134 (4293 - 4288).
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4256, 4293);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4304, 4342);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4352);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4354, 4355);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4357, 4359);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4361);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4363, 4364);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4366, 4370);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4412);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4414);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4416);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4428);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4430);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4432);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4436, 4437);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4441);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4447, 4449);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4451);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4453);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4455);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4457);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4461, 4462);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4466, 4467);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4469);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4510);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4520);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4523);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4526, 4527);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4535, 4536);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4538);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 4540, 4546);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4587);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4592);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 4601);
        // 7680 is word 240 bit 0 and 7835 is word 244 bit 27, so words 241 through 243 are set to
        // -1 and only the end word is partial.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 7680, 7835);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 7840, 7929);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 7936, 7957);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 7960, 7965);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 7968, 8005);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8008, 8013);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8016, 8023);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8025);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8027);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8029);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8031, 8061);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8064, 8116);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8118, 8124);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8126);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8130, 8132);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8134, 8140);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8144, 8147);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8150, 8155);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8160, 8172);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8178, 8180);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8182, 8188);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8486);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8490, 8491);
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 8494);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 8576, 8578);
        // 12353 is word 386 bit 1 and 12436 is word 388 bit 20, so word 387 is filled with -1.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 12353, 12436);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 12449, 12538);
        // This range writes the last word of the array: 12549 is word 392 bit 5 and 12588 is word
        // 393 bit 12. 12588 is also the limit both lookup methods test against.
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 12549, 12588);
        // This bit is set after higher ranges. Every write is an OR, so the order of these calls
        // does not change the final bitmap. 12295 is word 384, bit 7.
        XmlNameChars.setBit(XmlNameChars.nameStartBits, 12295);
        XmlNameChars.setBitRange(XmlNameChars.nameStartBits, 12321, 12329);
        // Same 394-word length as nameStartBits, so the full copy fits and the shared lookup limit
        // of 12588 applies to both tables.
        nameBits = new int[394];
        // The copy must follow every write to nameStartBits above. A start bit added after this
        // line would be missing from nameBits and break the rule that every start character is
        // also a name character.
        System.arraycopy(XmlNameChars.nameStartBits, 0, XmlNameChars.nameBits, 0, 394);
        // From here on only nameBits changes. 45 and 46 fall in word 1 at bits 13 and 14 (45 - 32
        // = 13).
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 45, 46);
        // 48 to 57 are bits 16 to 25 of word 1, the same word as the previous range, and the OR
        // keeps both sets of bits.
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 48, 57);
        // 183 is word 5, bit 23 (183 - 160).
        XmlNameChars.setBit(XmlNameChars.nameBits, 183);
        // 768 starts word 24 at bit 0 and 837 is word 26 bit 5, so word 25 becomes -1.
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 768, 837);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 864, 865);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1155, 1158);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1425, 1441);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1443, 1465);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1467, 1469);
        XmlNameChars.setBit(XmlNameChars.nameBits, 1471);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1473, 1474);
        XmlNameChars.setBit(XmlNameChars.nameBits, 1476);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1611, 1618);
        XmlNameChars.setBit(XmlNameChars.nameBits, 1648);
        // This call and the next two are adjacent and together mark 1750 through 1764 with no gap:
        // bits 22 to 31 of word 54 and, since 1760 is 55 * 32, bits 0 to 4 of word 55.
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1750, 1756);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1757, 1759);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1760, 1764);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1767, 1768);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1770, 1773);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2305, 2307);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2364);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2366, 2380);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2381);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2385, 2388);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2402);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2403);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2433, 2435);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2492);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2494);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2495);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2496, 2500);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2503);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2504);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2507, 2509);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2519);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2530);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2531);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2562);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2620);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2622);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2623);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2624, 2626);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2631);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2632);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2635, 2637);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2672);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2673);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2689, 2691);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2748);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2750, 2757);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2759, 2761);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2763, 2765);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2817, 2819);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2876);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2878, 2883);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2887);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2888);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2891, 2893);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2902);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2903);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2946);
        XmlNameChars.setBit(XmlNameChars.nameBits, 2947);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3006, 3010);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3014, 3016);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3018, 3021);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3031);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3073, 3075);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3134, 3140);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3142, 3144);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3146, 3149);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3157, 3158);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3202, 3203);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3262, 3268);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3270, 3272);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3274, 3277);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3285, 3286);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3330, 3331);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3390, 3395);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3398, 3400);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3402, 3405);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3415);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3633);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3636, 3642);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3655, 3662);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3761);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3764, 3769);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3771, 3772);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3784, 3789);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3864, 3865);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3893);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3895);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3897);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3902);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3903);
        // 3953 is word 123 bit 17 and 3972 is word 124 bit 4, a two-word range with no middle
        // fill.
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3953, 3972);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3974, 3979);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3984, 3989);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3991);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3993, 4013);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 4017, 4023);
        XmlNameChars.setBit(XmlNameChars.nameBits, 4025);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 8400, 8412);
        XmlNameChars.setBit(XmlNameChars.nameBits, 8417);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 12330, 12335);
        XmlNameChars.setBit(XmlNameChars.nameBits, 12441);
        XmlNameChars.setBit(XmlNameChars.nameBits, 12442);
        // The ranges from here on are not in ascending order relative to those above, and the OR
        // writes make that irrelevant. 1632 is 51 * 32, so this sets bits 0 to 9 of word 51.
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1632, 1641);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 1776, 1785);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2406, 2415);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2534, 2543);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2662, 2671);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2790, 2799);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 2918, 2927);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3047, 3055);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3174, 3183);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3302, 3311);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3430, 3439);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3664, 3673);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3792, 3801);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 3872, 3881);
        // 183 was already set above, and OR-ing the same bit again leaves nameBits unchanged.
        XmlNameChars.setBit(XmlNameChars.nameBits, 183);
        XmlNameChars.setBit(XmlNameChars.nameBits, 720);
        XmlNameChars.setBit(XmlNameChars.nameBits, 721);
        XmlNameChars.setBit(XmlNameChars.nameBits, 903);
        XmlNameChars.setBit(XmlNameChars.nameBits, 1600);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3654);
        XmlNameChars.setBit(XmlNameChars.nameBits, 3782);
        // 12293 is word 384 bit 5, the same word that holds start bit 12295 at bit 7.
        XmlNameChars.setBit(XmlNameChars.nameBits, 12293);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 12337, 12341);
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 12445, 12446);
        // 12540 to 12542 are bits 28 to 30 of word 391 (12540 - 12512 = 28).
        XmlNameChars.setBitRange(XmlNameChars.nameBits, 12540, 12542);
    }

    /**
     * Sets one bit at word n >> 5 (n / 32 for non-negative n) and bit n & 0x1F (n % 32); for 1000
     * that is word 31, bit 8. An index at or above 394 * 32 throws ArrayIndexOutOfBoundsException.
     */
    public static void setBit(final int[] array, final int n) {
        final int n2 = n >> 5;
        array[n2] |= 1 << (n & 0x1F);
    }

    /**
     * Sets every bit from n through n2 inclusive and expects non-negative values with n <= n2. The
     * loops only OR bits in, so existing bits are never cleared.
     */
    public static void setBitRange(final int[] array, final int n, final int n2) {
        // n3 and n4 are the bit positions of the two ends within their words, and i and n5 are the
        // word indices.
        final int n3 = n & 0x1F;
        final int n4 = n2 & 0x1F;
        int i = n >> 5;
        final int n5 = n2 >> 5;
        // When both ends share a word, only bits n3 through n4 change; for example, 248 to 255
        // sets bits 24 to 31 of word 7.
        if (i == n5) {
            for (int j = n3; j <= n4; ++j) {
                final int n6 = i;
                array[n6] |= 1 << j;
            }
        }
        else {
            // The start word is filled from its first bit up to bit 31, and k = 31 shifts into the
            // sign bit.
            for (int k = n3; k <= 31; ++k) {
                final int n7 = i;
                array[n7] |= 1 << k;
            }
            // The pre-increment skips the start word. Each word strictly between the two ends is
            // set to -1, all 32 bits, because no bit in it lies outside the range.
            while (++i < n5) {
                array[i] = -1;
            }
            // The end word gets bits 0 through n4, which completes the range.
            for (int l = 0; l <= n4; ++l) {
                array[n5] |= 1 << l;
            }
        }
    }

    /**
     * Formats a code for messages. The cast to char keeps only the low 16 bits, so for codes above
     * 65535 the quoted character and the control check use the truncated value, while the printed
     * number stays n.
     */
    public static String describeChar(final int n) {
        final char c = (char)n;
        // Control characters are not quoted; the code and the two text pieces are passed to
        // ValueUtils.concatWithInt.
        if (Character.isISOControl(c)) {
            return ValueUtils.concatWithInt(n, "(CTRL-CHAR, code ", ")");
        }
        // Above 255 the lowercase hex form from Integer.toHexString is added, so 300 ends in
        // "(code 300 / 0x12c)".
        if (n > 255) {
            return new StringBuilder("'").append(c).append("' (code ").append(n).append(" / 0x").append(Integer.toHexString(n)).append(')').toString();
        }
        // Codes up to 255 that are not control characters get only the decimal form.
        return new StringBuilder("'").append(c).append("' (code ").append(n).append(')').toString();
    }

    // Above the bitmaps only the CJK ideograph and Hangul syllable blocks count
    public static final boolean isNameChar(final int n) {
        // Looks up bit n & 0x1F of word n >> 5, so 1000 tests bit 8 of word 31. A negative n also
        // passes this test, and its negative n >> 5 throws ArrayIndexOutOfBoundsException.
        if (n <= 12588) {
            return (1 << (n & 0x1F) & XmlNameChars.nameBits[n >> 5]) != 0x0;
        }
        // This test comes before the lower block, so 44032 to 55203 return true and anything above
        // 55203 returns false with no further test; 60000 gives false here.
        if (n >= 44032) {
            return n <= 55203;
        }
        // Only 12589 to 44031 reach this line. 30000 is inside 19968 to 40869 and gives true,
        // while 15000 and 42000 give false.
        return n >= 19968 && n <= 40869;
    }

    public static final boolean isNameStartChar(final int n) {
        // Reads nameStartBits instead of nameBits, so a code set only in nameBits, such as 183,
        // returns true from isNameChar but false here.
        if (n <= 12588) {
            return (1 << (n & 0x1F) & XmlNameChars.nameStartBits[n >> 5]) != 0x0;
        }
        if (n >= 44032) {
            return n <= 55203;
        }
        // Uses the same limits above 12588 as isNameChar, so in that region both methods always
        // give the same answer.
        return n >= 19968 && n <= 40869;
    }
}
