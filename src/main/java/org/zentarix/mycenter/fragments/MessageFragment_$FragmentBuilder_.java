package org.zentarix.mycenter.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class MessageFragment_$FragmentBuilder_
    extends FragmentBuilder<MessageFragment_$FragmentBuilder_, MessageFragment>
{


    /**
     * Returns the binding subclass with the builder's arguments set.
     */
    @Override
    public MessageFragment build() {
        MessageFragment_ fragment_ = new MessageFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
