package org.zentarix.mycenter.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingFragment_$FragmentBuilder_
    extends FragmentBuilder<SettingFragment_$FragmentBuilder_, SettingFragment>
{


    @Override
    public SettingFragment build() {
        // Builds the subclass so views and clicks get bound.
        SettingFragment_ fragment_ = new SettingFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
