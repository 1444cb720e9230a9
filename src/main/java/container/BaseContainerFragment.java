package container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ai.dailycash.R;

/**
 * A drawer section: its screens stack inside container_fragment, in the child fragment manager.
 */
public class BaseContainerFragment extends Fragment {

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        begin(addToBackStack).replace(R.id.container_framelayout, fragment).commit();
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        begin(addToBackStack).add(R.id.container_framelayout, fragment).commit();
    }

    private FragmentTransaction begin(boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        return transaction;
    }

    /**
     * Returns whether there was a screen to pop. The pop itself runs with the next transactions.
     */
    public boolean popFragment() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
