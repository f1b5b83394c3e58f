package org.zentarix.mycenter.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class ReplyMyFragment_$FragmentBuilder_
    extends FragmentBuilder<ReplyMyFragment_$FragmentBuilder_, ReplyMyFragment>
{


    @Override
    public ReplyMyFragment build() {
        // Builds the subclass so that views and clicks get bound.
        ReplyMyFragment_ fragment_ = new ReplyMyFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
