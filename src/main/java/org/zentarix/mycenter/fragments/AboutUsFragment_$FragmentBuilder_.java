package org.zentarix.mycenter.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class AboutUsFragment_$FragmentBuilder_
    extends FragmentBuilder<AboutUsFragment_$FragmentBuilder_, AboutUsFragment>
{


    /**
     * Builds the subclass so bindings apply. Arguments collected by the builder become the
     * fragment's arguments.
     */
    @Override
    public AboutUsFragment build() {
        AboutUsFragment_ fragment_ = new AboutUsFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
