/*
 * Concrete subclass that drives the annotated fragment through its lifecycle. onCreate runs
 * initInject under this instance's own change notifier. onCreateView inflates the layout when the
 * parent supplies no view. onViewCreated then triggers onViewChanged, which binds each view field,
 * sends the listed views' clicks to clickEvent and finally calls init. findViewById searches only
 * the current content view, and a nested builder creates instances with arguments attached.
 */
package org.zentarix.bookrack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class BookrackFragment_
    extends BookrackFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier; onViewChanged runs only when this notifier fires in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initInject();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ attaches to it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it gives one; otherwise the bookshelf layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bookrack, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view reference makes later findViewById calls return null instead of
        // searching a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookrackCollectBtn = ((RadioButton) hasViews.findViewById(R.id.bookrack_edit_button_radio_collect));
        bookrackRackfBtn = ((RadioButton) hasViews.findViewById(R.id.bookrack_edit_button_radio_rackf));
        bookrackEditHead = ((FrameLayout) hasViews.findViewById(R.id.bookrack_edit_head));
        bookrackpurchaseBtn = ((RadioButton) hasViews.findViewById(R.id.bookrack_edit_button_radio_purchase));
        bookrackEditSelectOrDeleteBtn = ((Button) hasViews.findViewById(R.id.bookrack_edit_delete_button));
        bookrackEditBtn = ((ImageView) hasViews.findViewById(R.id.bookrack_edit_button));
        bookrackRackTableBtn = ((ImageView) hasViews.findViewById(R.id.bookrack_edit_table));
        bookrackHead = ((FrameLayout) hasViews.findViewById(R.id.bookrack_head));
        // Each null check lets a layout without that id skip its listener instead of failing.
        if (bookrackRackfBtn != null) {
            bookrackRackfBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (bookrackCollectBtn != null) {
            bookrackCollectBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (bookrackpurchaseBtn != null) {
            bookrackpurchaseBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (bookrackRackTableBtn != null) {
            bookrackRackTableBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (bookrackEditBtn != null) {
            bookrackEditBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.bookrack_edit_done);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickEvent(view);
                    }

                }
                );
            }
        }
        if (bookrackEditSelectOrDeleteBtn != null) {
            bookrackEditSelectOrDeleteBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        // init runs last, so every view field is already bound when it checks the first tab and
        // adds the grid child.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, which leads to field binding, click wiring and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookrackFragment_.FragmentBuilder_, BookrackFragment>
    {


        @Override
        public BookrackFragment build() {
            // Builds this subclass rather than the base class, so instances get the lifecycle
            // wiring above, with the builder's arguments attached.
            BookrackFragment_ fragment_ = new BookrackFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
