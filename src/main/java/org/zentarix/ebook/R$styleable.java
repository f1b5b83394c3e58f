/*
 * Pairs int arrays of attribute identifiers with index constants selecting a position in the
 * matching array; RoundAngleImageView_roundHeight, 1, selects 0x7f010007.
 */
package org.zentarix.ebook;

public final class R$styleable {
    public static final int[] RoundAngleImageView = new int[] {
        0x7f010006, 0x7f010007
    };
    public static final int RoundAngleImageView_roundWidth = 0;
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int[] RoundProgressBar = new int[] {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005
    };
    /**
     * Indexes 0 to 5 cover the six RoundProgressBar entries: max picks 0x7f010000, Inside_Interval
     * picks 0x7f010005.
     */
    public static final int RoundProgressBar_Inside_Interval = 5;
    public static final int RoundProgressBar_Paint_Color = 3;
    public static final int RoundProgressBar_Paint_Width = 2;
    public static final int RoundProgressBar_Show_Bottom = 4;
    public static final int RoundProgressBar_fill = 1;
    public static final int RoundProgressBar_max = 0;
}
