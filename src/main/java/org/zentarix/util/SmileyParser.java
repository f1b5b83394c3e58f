/*
 * Turns emoticon text codes inside a string into inline images. init must run before getInstance,
 * which otherwise returns null. The constructor loads the codes from a resource array, pairs each
 * by index with DEFAULT_SMILEY_RES_IDS in a map, and compiles one alternation regex over all
 * codes. addSmileySpans and chatAddSmileySpans scan text with that regex, look up each match,
 * scale its drawable to a fixed square bitmap and lay an ImageSpan over the matched characters,
 * leaving the characters themselves unchanged.
 */
package org.zentarix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.zentarix.ebook.R;

/**
 * 表情添加，解析器
 */
public class SmileyParser {

    /**
     * Set only by init; a later init replaces it with a new parser.
     */
    private static SmileyParser sInstance;// 表情解析器单例

    public static SmileyParser getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance = new SmileyParser(context);
    }

    private final Context mContext;// 上下文
    private final String[] mSmileyTexts;// 表情文本数组
    private final Pattern mPattern;// 表情文本模式类
    private final HashMap<String, Integer> mSmileyToRes;// 表情文本对应的图片资源Id

    public static final int DEFAULT_SMILEY_TEXTS = R.array.default_smiley_texts;
    public static final int DEFAULT_SMILEY_NAMES = R.array.default_smiley_names;

    /**
     * 表情资源Id数组
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {

            Smileys.getSmileyResource(Smileys.angry),
            Smileys.getSmileyResource(Smileys.call),
            Smileys.getSmileyResource(Smileys.cooperation),
            Smileys.getSmileyResource(Smileys.cry),
            Smileys.getSmileyResource(Smileys.curse),
            Smileys.getSmileyResource(Smileys.dizzy),
            Smileys.getSmileyResource(Smileys.frightened),
            Smileys.getSmileyResource(Smileys.helpless),
            Smileys.getSmileyResource(Smileys.hug),
            Smileys.getSmileyResource(Smileys.kiss),
            Smileys.getSmileyResource(Smileys.large_laugh),
            Smileys.getSmileyResource(Smileys.laugh),
            Smileys.getSmileyResource(Smileys.naughty),
            Smileys.getSmileyResource(Smileys.panic),
            Smileys.getSmileyResource(Smileys.shutup),
            Smileys.getSmileyResource(Smileys.shy),
            Smileys.getSmileyResource(Smileys.sleep),
            Smileys.getSmileyResource(Smileys.smile),
            Smileys.getSmileyResource(Smileys.sorry),
            Smileys.getSmileyResource(Smileys.steal_smile),
            Smileys.getSmileyResource(Smileys.struggle),
            Smileys.getSmileyResource(Smileys.time),
            Smileys.getSmileyResource(Smileys.victory),
            Smileys.getSmileyResource(Smileys.warm_smile)

    };

    private SmileyParser(Context context) {

        mContext = context;
        mSmileyTexts = mContext.getResources().getStringArray(
                DEFAULT_SMILEY_TEXTS);
        // buildSmileyToRes runs before buildPattern, so a count mismatch stops construction before
        // any regex is compiled.
        mSmileyToRes = buildSmileyToRes();
        mPattern = buildPattern();
    }

    /**
     * 表情库 用正则表达式处理字符串
     */
    private Pattern buildPattern() {

        StringBuilder patternString = new StringBuilder(
                mSmileyTexts.length * 3);

        patternString.append('('); // 正则表达式左括号

        for (String s : mSmileyTexts) {

            // Pattern.quote wraps each code in \Q...\E so regex characters match literally; codes
            // "[a]" and "[b]" give (\Q[a]\E|\Q[b]\E). Alternatives are tried left to right, so
            // when one code is a prefix of another, the one listed first wins.
            patternString.append(Pattern.quote(s));// 打包表情正则表达式
            patternString.append('|');// 符合表情库任意一种即可
        }

        // Overwrites the trailing '|' left by the loop with the closing parenthesis.
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")"); // 正则表达式右括号

        return Pattern.compile(patternString.toString()); // 编译
    }

    /**
     * 表情库 键值对匹配
     */
    private HashMap<String, Integer> buildSmileyToRes() {

        // Codes and resource ids are paired only by index, so the text array must have exactly as
        // many entries as DEFAULT_SMILEY_RES_IDS, in the same order.
        if (SmileyParser.DEFAULT_SMILEY_RES_IDS.length != mSmileyTexts.length) {

            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(
                mSmileyTexts.length);

        for (int i = 0; i < mSmileyTexts.length; i++) {

            // If a code appears twice, the later index overwrites the earlier mapping.
            smileyToRes.put(mSmileyTexts[i],
                    SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
        }

        return smileyToRes;
    }

    /**
     * 显示字符串中的表情
     */
    public CharSequence addSmileySpans(CharSequence text,int alig) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);// 字符串解析器

        Matcher matcher = mPattern.matcher(text);// 正则匹配器

        while (matcher.find()) {

            // Every match is one of the codes the map was built from, so get finds a value and
            // unboxing succeeds.
            int resId = mSmileyToRes.get(matcher.group()); // 表情对应的图标数字

            // The cast needs each smiley resource to be a bitmap drawable; the source is fetched
            // and scaled again for every match, with no cache.
            BitmapDrawable drawable = (BitmapDrawable) (mContext.getResources()
                    .getDrawable(resId));
            Matrix matrix = new Matrix();
            int Owidth = drawable.getBitmap().getWidth();
            int OHeight = drawable.getBitmap().getHeight();
            // Separate x and y factors stretch any source to exactly 40 by 40 pixels; an 80 by 60
            // bitmap gets factors 0.5 and about 0.667.
            matrix.postScale(40.0f / Owidth, 40.0f / OHeight);
            Bitmap bitmap = Bitmap.createBitmap(drawable.getBitmap(), 0, 0,
                    Owidth, OHeight, matrix, true);

            // alig 0 selects ALIGN_BOTTOM; any other value selects ALIGN_BASELINE.
            int align=alig==0?DynamicDrawableSpan.ALIGN_BOTTOM:DynamicDrawableSpan.ALIGN_BASELINE;

            // INCLUSIVE_EXCLUSIVE lets text inserted at the start of a match fall inside the span,
            // while text inserted at its end stays outside.
            builder.setSpan(new ImageSpan(mContext, bitmap,align),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }


    /**
     * Same pass as addSmileySpans, but with 50 by 50 images, fixed bottom alignment and exclusive
     * span edges.
     */
    public CharSequence chatAddSmileySpans(CharSequence text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);// 字符串解析器

        Matcher matcher = mPattern.matcher(text);// 正则匹配器

        while (matcher.find()) {

            int resId = mSmileyToRes.get(matcher.group()); // 表情对应的图标数字

            BitmapDrawable drawable = (BitmapDrawable) (mContext.getResources()
                    .getDrawable(resId));
            Matrix matrix = new Matrix();
            int Owidth = drawable.getBitmap().getWidth();
            int OHeight = drawable.getBitmap().getHeight();
            matrix.postScale(50.0f / Owidth, 50.0f / OHeight);
            Bitmap bitmap = Bitmap.createBitmap(drawable.getBitmap(), 0, 0,
                    Owidth, OHeight, matrix, true);

            // 0 is the value of DynamicDrawableSpan.ALIGN_BOTTOM, so chat images sit on the bottom
            // of the line.
            int align=0;

            builder.setSpan(new ImageSpan(mContext, bitmap,align),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
