package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class StoreActivity_$IntentBuilder_ extends ActivityIntentBuilder<StoreActivity_$IntentBuilder_> {
  private Fragment fragment_;
  private android.support.v4.app.Fragment fragmentSupport_;
  
  public StoreActivity_$IntentBuilder_(Context context) {
    super(context, StoreActivity_.class);
  }
  
  public StoreActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
    // The context is the fragment's activity, so the fragment must be attached when this is built.
    super(supportFragment.getActivity(), StoreActivity_.class);
    this.fragmentSupport_ = supportFragment;
  }
  
  public StoreActivity_$IntentBuilder_(Fragment fragment) {
    super(fragment.getActivity(), StoreActivity_.class);
    this.fragment_ = fragment;
  }
  
  /**
   * When built from a fragment, the result goes back to that fragment, with the support fragment
   * checked first. Otherwise it goes to the context's activity.
   */
  @Override
  public void startForResult(int requestCode) {
    if (fragmentSupport_!= null) {
      fragmentSupport_.startActivityForResult(intent, requestCode);
    }else if (fragment_ != null) {
      fragment_.startActivityForResult(intent, requestCode);
    } else{
      super.startForResult(requestCode);
    }
  }
  
}
