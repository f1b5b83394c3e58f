package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the launch intent. Extra keys here must match the keys read in
 * NoteEditActivity_.injectExtras_.
 */
public class NoteEditActivity_$IntentBuilder_ extends ActivityIntentBuilder<NoteEditActivity_$IntentBuilder_> {
  private android.support.v4.app.Fragment fragmentSupport_;
  private Fragment fragment_;

  public NoteEditActivity_$IntentBuilder_(Context context) {
    super(context, NoteEditActivity_.class);
  }

  public NoteEditActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
    // The host activity is used as the context, and the fragment is kept so a result returns to
    // the fragment.
    super(supportFragment.getActivity(), NoteEditActivity_.class);
    fragmentSupport_ = supportFragment;
  }

  public NoteEditActivity_$IntentBuilder_(Fragment fragment) {
    super(fragment.getActivity(), NoteEditActivity_.class);
    fragment_ = fragment;
  }

  @Override
  public void startForResult(int requestCode) {
    // Order of preference: a support fragment, then a framework fragment, then the context.
    if (fragmentSupport_ != null) {
      fragmentSupport_.startActivityForResult(intent, requestCode);
    } else {
      if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else {
        super.startForResult(requestCode);
      }
    }
  }

  public NoteEditActivity_$IntentBuilder_ quote(String quote) {
    return super.extra("quote", quote);
  }

  public NoteEditActivity_$IntentBuilder_ info(String info) {
    return super.extra("info", info);
  }

  public NoteEditActivity_$IntentBuilder_ noteId(String noteId) {
    // The note id travels under the key "id", not "noteId".
    return super.extra("id", noteId);
  }

}
