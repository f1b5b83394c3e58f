/*
 * Binds search results to rows with cover, title and author, and colours each occurrence of the
 * static search text in the title and author. The adapter registers itself as view creator, so row
 * creation, holder wiring and binding run through createView, initView and updateView. searchTxt
 * must be set before rows are bound, because the highlighting reads it for every row.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.SearchBook;
import org.zentarix.util.Utils;

public class BookstoreSearchResultAdapter extends BaseImageAdapter<SearchBook> {

    /**
     * Static and shared by every instance; it is the text highlighted in all result rows.
     */
    public static String searchTxt;

    private Context mContext;

    public BookstoreSearchResultAdapter(Context mContext) {
        super(mContext, R.drawable.no_cover);
        this.setViewCreator(this);
        this.mContext = mContext;
    }

    @Override
    public View createView(LayoutInflater inflater, int position, SearchBook item) {
        return inflater.inflate(R.layout.bookstore_search_list_item, null);
    }

    @Override
    public ViewHolder getViewHolder() {
        return new SearchHolder();
    }

    @Override
    public void initView(View view, ViewHolder holder, SearchBook item) {
        SearchHolder bookHolder = (SearchHolder) holder;
        bookHolder.bookCoverBg = (ImageView) view.findViewById(R.id.book_search_cover_bg);
        bookHolder.bookName = (TextView) view.findViewById(R.id.book_search_name);
        bookHolder.bookAuthor = (TextView) view.findViewById(R.id.book_search_author);
    }

    @Override
    public void updateView(ViewHolder holder, int position, SearchBook item) {
        SearchHolder bookHolder = (SearchHolder) holder;
        Utils.loadImageToView(mContext, R.drawable.no_cover, "http://covers.example/cover/w70/"
                + item.getCover(), bookHolder.bookCoverBg);
        bookHolder.bookName.setText(highLight(item.getBname()));
        bookHolder.bookAuthor.setText(highLight(item.getAuthor()));
    }

    @Override
    protected void beforeUpdateView() {
    }

    public class SearchHolder extends ViewHolder {

        ImageView bookCoverBg;
        TextView bookName;
        TextView bookAuthor;
    }

    // Colours every occurrence of the search text in the given content
    private SpannableString highLight(String content) {
        SpannableString sp = new SpannableString(content);
        // Pattern.quote makes the search text match literally; for search text "a+b" and content
        // "xa+by" the span covers characters 1 to 4.
        Pattern p = Pattern.compile(Pattern.quote(searchTxt));
        Matcher m = p.matcher(sp);
        // find continues after each match, so every non-overlapping occurrence gets its own colour
        // span.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#e36600")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
