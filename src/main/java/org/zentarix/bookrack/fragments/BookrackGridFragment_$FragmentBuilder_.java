package org.zentarix.bookrack.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class BookrackGridFragment_$FragmentBuilder_ extends FragmentBuilder<BookrackGridFragment_$FragmentBuilder_, BookrackGridFragment> {

	@Override
	public BookrackGridFragment build() {
		// Builds the bound subclass so the view bindings and the injection callback take effect.
		BookrackGridFragment_ fragment_ = new BookrackGridFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}

}
