package com.dornerio.clockios;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A screen of fragments shown one at a time in R.id.frame; a fragment put on the back stack goes
 * back to the one before it, and one shown without it clears the back stack.
 */
public class FrameActivity extends AppCompatActivity {

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        // The pops are queued before this commit, so they run before the replace.
        if (!addToBackStack) {
            // The count is read again on every pass while each pass queues one pop, so the loop
            // stops at the size the back stack has when each check runs.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                FragmentManager manager = getSupportFragmentManager();
                manager.popBackStack();
            }
        } else {
            // Back-stack entries are named by the fragment's tag.
            fragmentTransaction.addToBackStack(fragment.getTag());
        }
        fragmentTransaction.commit();
    }
}
