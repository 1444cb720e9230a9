/*
 * Hosts the point history screen in a container: it inflates the shared container layout, and on
 * the first onActivityCreated it passes a new PointHistoryFragment to replaceFragment with false.
 */
package container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ai.dailycash.R;

import fragment.PointHistoryFragment;

public class PointHIstoryContainerFragment extends BaseContainerFragment {

  private boolean mIsViewInited;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.container_fragment, null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The check guards against later onActivityCreated calls on the same instance, which would
    // otherwise stack another PointHistoryFragment.
    if (!mIsViewInited) {
      mIsViewInited = true;
      initView();
    }
  }

  private void initView() {
    Fragment fragment = new PointHistoryFragment();
    replaceFragment(fragment, false);
  }
}
