/*
 * Maps style and theme names to int identifiers as public static final int constants, with no
 * methods or state; Java inlines each value into the classes that use it.
 */
package org.zentarix.ebook;

public final class R$style {
    /**
     * AppBaseTheme 0x7f080002 and AppTheme 0x7f080003 hold consecutive values.
     */
    public static final int AppBaseTheme=0x7f080002;
    /**
Application theme.
    */
    public static final int AppTheme=0x7f080003;
    public static final int BookNoTitleTheme=0x7f080007;
    public static final int PSmallScoreRatingBar=0x7f080005;
    public static final int SmallScoreRatingBar=0x7f080004;
    /**
     * Theme_UMDialog 0x7f08001f and Theme_UMDefault 0x7f080020 sit between the umeng_socialize_
     * styles, which take 0x7f080017 to 0x7f08001e and 0x7f080021 to 0x7f080023.
     */
    public static final int Theme_UMDefault=0x7f080020;
    public static final int Theme_UMDialog=0x7f08001f;
    public static final int activityAnimation=0x7f080008;
    public static final int largeScoreRatingBar=0x7f080006;
    public static final int mycheckbox=0x7f080009;
    public static final int mystyle=0x7f08000a;
    /** 进度条dialog */
    public static final int my_progress_dialog_style=0x7f08000b;
    /**
     * operationDialog 0x7f080000 and shareMyDialog 0x7f080001 hold the lowest values in this
     * class, although they appear mid-list.
     */
    public static final int operationDialog=0x7f080000;
    public static final int shareMyDialog=0x7f080001;
    public static final int umeng_socialize_action_bar_item_im=0x7f080018;
    public static final int umeng_socialize_action_bar_item_tv=0x7f080019;
    public static final int umeng_socialize_action_bar_itemlayout=0x7f080017;
    public static final int umeng_socialize_dialog_anim_fade=0x7f08001d;
    public static final int umeng_socialize_dialog_animations=0x7f08001c;
    public static final int umeng_socialize_divider=0x7f080021;
    public static final int umeng_socialize_edit_padding=0x7f080023;
    public static final int umeng_socialize_list_item=0x7f080022;
    public static final int umeng_socialize_popup_dialog=0x7f08001b;
    public static final int umeng_socialize_popup_dialog_anim=0x7f08001a;
    public static final int umeng_socialize_shareboard_animation=0x7f08001e;
    /**
     * The eleven Animations fields fill 0x7f08000c to 0x7f080016 exactly once, following neither
     * name nor value order; the bare Animations_PopDownMenu, 0x7f08000d, sits near the block's
     * end.
     */
    public static final int Animations=0x7f08000c;
    public static final int Animations_PopDownMenu_Center=0x7f08000e;
    public static final int Animations_PopDownMenu_Reflect=0x7f080011;
    public static final int Animations_PopDownMenu_Right=0x7f080010;
    public static final int Animations_PopUpMenu=0x7f080012;
    public static final int Animations_PopUpMenu_Center=0x7f080013;
    public static final int Animations_PopUpMenu_Left=0x7f080014;
    public static final int Animations_PopUpMenu_Reflect=0x7f080016;
    public static final int Animations_PopUpMenu_Right=0x7f080015;
    public static final int Animations_PopDownMenu=0x7f08000d;
    public static final int Animations_PopDownMenu_Left=0x7f08000f;
}
