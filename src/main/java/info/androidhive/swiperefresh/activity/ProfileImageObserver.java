/*
 * Image-load observer for Profile_new whose success and error callbacks do nothing, so image
 * results trigger no follow-up.
 */
package info.androidhive.swiperefresh.activity;

import com.eltabex.swiperefresh.activity.Profile_new;
import com.eltabex.swiperefresh.adapter.FeedImageView;

class ProfileImageObserver
  implements FeedImageView.ResponseObserver
{
  ProfileImageObserver(Profile_new profile)
  {
  }

  public void onError()
  {
  }

  public void onSuccess()
  {
  }
}
