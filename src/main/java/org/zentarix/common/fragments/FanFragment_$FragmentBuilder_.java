package org.zentarix.common.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class FanFragment_$FragmentBuilder_
    extends org.androidannotations.api.builder.FragmentBuilder<FanFragment_$FragmentBuilder_, FanFragment>
{
    @Override
    public FanFragment build() {
        FanFragment_ fragment_ = new FanFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
