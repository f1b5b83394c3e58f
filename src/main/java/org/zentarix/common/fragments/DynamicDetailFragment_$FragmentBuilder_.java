package org.zentarix.common.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class DynamicDetailFragment_$FragmentBuilder_ extends FragmentBuilder<DynamicDetailFragment_$FragmentBuilder_, DynamicDetailFragment> {

	@Override
	public DynamicDetailFragment build() {
		DynamicDetailFragment_ fragment = new DynamicDetailFragment_();
		// Builder arguments become the fragment arguments on the generated subclass.
		fragment.setArguments(args);
		return fragment;
	}
}
