/*
 * Lists the books of a category, binding each to a row with a cover, name, author, price and an
 * online-read button. The adapter registers itself through setViewCreator to supply the
 * createView, getViewHolder, initView and updateView callbacks, and the constructor passes
 * cover_default to the base class. initView looks up the row's views once into a BookHolder, and
 * updateView fills them from one ClassifyBook.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.ClassifyBook;
import org.zentarix.util.Utils;

public class ClassifyBookAdapter extends BaseImageAdapter<ClassifyBook> {

    public ClassifyBookAdapter(Context mContext, Handler mHandler) {
        // 默认封面图
        super(mContext, R.drawable.cover_default);
        setViewCreator(this);
        this.mContext = mContext;
        this.mHandler = mHandler;

    }

    public Context mContext;

    public Handler mHandler;

    @Override
    protected void beforeUpdateView() {

    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           ClassifyBook entity) {
        return inflater.inflate(R.layout.classification_seeker_item, null);
    }

    @Override
    public ViewHolder getViewHolder() {
        return new BookHolder();
    }

    @Override
    public void initView(View convertView, ViewHolder holder, ClassifyBook entity) {
        BookHolder bookHolder = (BookHolder) holder;

        bookHolder.classBookCover = (ImageView) convertView.findViewById(R.id.classification_book_cover);
        bookHolder.classBookName = (TextView) convertView.findViewById(R.id.classification_book_name);
        bookHolder.classBookAuthor = (TextView) convertView.findViewById(R.id.classification_book_author);
        bookHolder.classBookPrice = (TextView) convertView.findViewById(R.id.classification_book_price);
        bookHolder.classBookOnLineRendBtn = (Button) convertView.findViewById(R.id.classification_online_read_btn);
    }

    @Override
    public void updateView(ViewHolder holder, int position,
                           final ClassifyBook book) {
        BookHolder bookHolder = (BookHolder) holder;

        bookHolder.classBookName.setText(book.getBname());
        // Only an exactly empty author string is replaced with 佚名; a name made of spaces is shown
        // as it is.
        if (book.getAuthor().equals("")) {
            bookHolder.classBookAuthor.setText("佚名");
        } else {
            bookHolder.classBookAuthor.setText(book.getAuthor());
        }
        // A null price or the exact text "0" shows 免费; anything else gets the yuan sign, so "12"
        // shows as ￥12 and "0.00" as ￥0.00.
        if (book.getPrice() == null || book.getPrice().equals("0")) {
            bookHolder.classBookPrice.setText("免费");
        } else {
            bookHolder.classBookPrice.setText("￥" + book.getPrice());
        }

        // The cover URL is the fixed cover path followed by the book's cover name, with
        // cover_default passed as the default image.
        Utils.loadImageToView(mContext, R.drawable.cover_default, "http://book.example/cover/w150/" + book.getCover(), bookHolder.classBookCover);

        // A new listener is set on each bind so the button refers to the book of the current row;
        // it builds a Bundle holding the book id, as text, under the key vid.
        bookHolder.classBookOnLineRendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putCharSequence("vid", book.getId() + "");
            }
        });
    }

    public class BookHolder extends ViewHolder {

        TextView classBookAuthor;
        ImageView classBookCover;
        TextView classBookName;
        Button classBookOnLineRendBtn;
        TextView classBookPrice;
    }

}
