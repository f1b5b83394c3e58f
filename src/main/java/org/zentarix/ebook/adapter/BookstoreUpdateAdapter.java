/*
 * Binds updated bookstore items to cells showing cover, title and author, using the creator
 * callbacks of the generic adapter. Each new cell gets a BookHolder from getViewHolder, initView
 * fills its view references, and updateView writes the item's data on every bind.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.Book;
import org.zentarix.ebook.views.HorizontalListView;
import org.zentarix.util.Utils;

/**
 * Adapter for updated bookstore items, bound through the ZentaRixBaseAdapter creator callbacks.
 */
public class BookstoreUpdateAdapter extends BaseImageAdapter<Book> {

    private Context mContext;

    /**
     * The list view argument is not kept; only the context is stored for image loading.
     */
    public BookstoreUpdateAdapter(Context mContext, HorizontalListView mListView) {
        super(mContext, R.drawable.no_cover);
        this.setViewCreator(this);
        this.mContext = mContext;
    }

    @Override
    public View createView(LayoutInflater inflater, int position, Book item) {
        return inflater.inflate(R.layout.bookstore_item, null);
    }

    @Override
    public ViewHolder getViewHolder() {
        return new BookHolder();
    }

    @Override
    public void initView(View view, ViewHolder holder, Book item) {
        BookHolder bookholder = (BookHolder) holder;
        bookholder.bookCover = (ImageView) view.findViewById(R.id.book_store_cover);
        bookholder.bookName = (TextView) view.findViewById(R.id.book_store_name);
        bookholder.bookAuthor = (TextView) view.findViewById(R.id.book_store_author);
    }

    @Override
    public void updateView(ViewHolder holder, int position, Book item) {
        BookHolder bookHolder = (BookHolder) holder;
        bookHolder.bookName.setText(item.getBname());
        // getAuthor must not return null, since equals is called on it; an empty author hides the
        // author text instead of showing a blank.
        if (!item.getAuthor().equals("")) {
            bookHolder.bookAuthor.setText(item.getAuthor());
        } else {
            bookHolder.bookAuthor.setVisibility(View.GONE);
        }
        // The cover name is appended to a fixed URL prefix, with the no-cover drawable as
        // placeholder.
        Utils.loadImageToView(mContext, R.drawable.no_cover, "http://covers.example/cover/w90/"
                + item.getCover(), bookHolder.bookCover);
    }

    @Override
    protected void beforeUpdateView() {
    }

    public class BookHolder extends ViewHolder {

        ImageView bookCover;
        TextView bookName;
        TextView bookAuthor;
    }
}
