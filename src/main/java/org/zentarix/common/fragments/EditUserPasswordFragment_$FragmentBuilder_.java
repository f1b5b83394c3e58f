package org.zentarix.common.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class EditUserPasswordFragment_$FragmentBuilder_
    extends org.androidannotations.api.builder.FragmentBuilder<EditUserPasswordFragment_$FragmentBuilder_, EditUserPasswordFragment>
{
    @Override
    public EditUserPasswordFragment build() {
        EditUserPasswordFragment_ fragment_ = new EditUserPasswordFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
