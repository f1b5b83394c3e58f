package org.zentarix.util;

/**
 * 表情图片数组
 */
class Smileys {

    /**
     * Each field is an index into sIconIds, 0 to 23. The fields are not final, but SmileyParser
     * reads them once when its class loads, so later assignments do not change its table.
     */
    public static int angry = 0;
    public static int call = 1;
    public static int cooperation = 2;
    public static int cry = 3;
    public static int curse = 4;
    public static int dizzy = 5;
    public static int frightened = 6;
    public static int helpless = 7;
    public static int hug = 8;
    public static int kiss = 9;
    public static int large_laugh = 10;
    public static int laugh = 11;
    public static int naughty = 12;
    public static int panic = 13;
    public static int shutup = 14;
    public static int shy = 15;
    public static int sleep = 16;
    public static int smile = 17;
    public static int sorry = 18;
    public static int steal_smile = 19;
    public static int struggle = 20;
    public static int time = 21;
    public static int victory = 22;
    public static int warm_smile = 23;

    /**
     * Entry i is the image for the name whose field holds i; keep 24 entries in this order.
     */
    private static final int[] sIconIds = {

            2130837763, 2130837680,
            2130837681, 2130837697,
            2130837860, 2130837513,
            2130837765, 2130838176,
            2130838073, 2130838061,
            2130837737, 2130838055,
            2130838056, 2130838057,
            2130838060, 2130837751,
            2130838072, 2130837824,
            2130837762, 2130838175,
            2130837753, 2130837678,
            2130838088, 2130837647

    };

    /**
     * 获取表情图片资源Id
     */
    public static int getSmileyResource(int id) {

        // An index outside 0..23 throws ArrayIndexOutOfBoundsException.
        return sIconIds[id];
    }
}
