/*
 * Maps a smiley index to its drawable resource id through one private array. The public int fields
 * name the indices 0 to 23 in the same order as the entries of sIconIds, so reordering one side
 * without the other pairs names with the wrong images.
 */
package org.zentarix.util;
import org.zentarix.ebook.R;

/**
 * 表情图片数组
 */
class Smileys {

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
     * Position i holds the image for the field whose value is i; its 24 entries match the 24
     * indices.
     */
    private static final int[] sIconIds = {

            R.drawable.smiley_angry, R.drawable.smiley_call,
            R.drawable.smiley_cooperation, R.drawable.smiley_cry,
            R.drawable.smiley_curse, R.drawable.smiley_dizzy,
            R.drawable.smiley_frightened, R.drawable.smiley_helpless,
            R.drawable.smiley_hug, R.drawable.smiley_kiss,
            R.drawable.smiley_large_laugh, R.drawable.smiley_laugh,
            R.drawable.smiley_naughty, R.drawable.smiley_panic,
            R.drawable.smiley_shutup, R.drawable.smiley_shy,
            R.drawable.smiley_sleep, R.drawable.smiley_smile,
            R.drawable.smiley_sorry, R.drawable.smiley_steal_smile,
            R.drawable.smiley_struggle, R.drawable.smiley_time,
            R.drawable.smiley_victory, R.drawable.smiley_warm_smile

    };

    /**
     * 获取表情图片资源Id
     */
    public static int getSmileyResource(int id) {

        // Any id outside 0 to 23 throws ArrayIndexOutOfBoundsException, as no bounds check comes
        // first.
        return sIconIds[id];
    }
}
