package org.zentarix.login.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class ForgetPasswordFragment_$FragmentBuilder_ extends FragmentBuilder<ForgetPasswordFragment_$FragmentBuilder_, ForgetPasswordFragment> {

	@Override
	public ForgetPasswordFragment build() {
		ForgetPasswordFragment_ fragment_ = new ForgetPasswordFragment_();
		fragment_.setArguments(args);
		return fragment_;
	}

}
