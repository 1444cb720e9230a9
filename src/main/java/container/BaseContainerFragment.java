package container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ai.dailycash.MainActivity;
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
     * A pop back to the section's first screen puts the main screen back in its menu state.
     */
    public boolean popFragment() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getChildFragmentManager().popBackStack();
            if (count == 1) {
                ((MainActivity) getActivity()).mainFragment();
            }
            return true;
        }
        return false;
    }
}
